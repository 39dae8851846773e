/*
 * Shows one camera's cloud-stored videos for a single day, in the device's own time zone, and lets
 * the user change the day, pick a device, select rows to delete or download, and play a row.
 * onCreateView picks the device from the "uid" argument or the first stored device. In
 * single-device mode it shows a date bar; otherwise it shows a title bar with the editing buttons.
 * onResume and onTabSelected start CloudDeviceLoader on a new thread, and the day is fetched
 * through loadDay and loadCloudSaveList, whose answer goes to CloudSaveListHandler. Handlers and
 * loaders share the cloudFiles, localFiles and localSyncDone fields and the day fields through the
 * static helpers near the top and bottom. applyLocalFiles merges the local cache only after
 * startLocalSync's scan has set localSyncDone, and dayStartSeconds must come from computeDayStart
 * before the day buttons or shiftDate move it.
 */
package com.cysatec.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.guide.GuideDialogFragment;
import app.guide.Highlight;
import app.guide.NotchHelper;

import com.cloud.api.ApiRequestManager;
import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.LiveVideoCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.dialog.DialogHelper;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.LiveViewTemp;
import cn.sylato.activity.MainActivity;
import cn.sylato.activity.Mp4PlayActivity;
import cn.sylato.activity.my.cloudservice.DeviceServiceListActivity;
import cn.sylato.base.BaseActivity;
import cn.sylato.base.BaseFragment;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.FileInfo;
import cn.sylato.bean.json.CalendarJsonBean;
import cn.sylato.bean.json.CloudSaveListJsonBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.DateUtil;
import cn.sylato.util.PermissionUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.CloudVideoAdapter;
import cn.sylato.widget.DeviceSelAdapter;
import cn.sylato.widget.DialogUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Receives clicks from its own views, per-row select and swipe-delete callbacks from
 * CloudVideoAdapter, and list taps; it is also declared Serializable.
 */
public final class CloudListFragment extends BaseFragment
implements View.OnClickListener,
AdapterView.OnItemClickListener, CloudVideoAdapter.onSelectListener, CloudVideoAdapter.onSwipeListener,
Serializable {
    private TextView eventDateTv;
    private TextView openServiceTv;
    ListView videoListView;
    ProgressBar progressBar;
    DialogHelper dialogHelper;
    private ImageView lastDayBtn;
    private ImageView nextDayBtn;
    com.othershe.calendarview.bean.DateBean calendarPicker;
    ProgressDialog progressDialog;
    View rootView;
    /**
     * Start of the window last sent to the server, in epoch seconds, stored by loadCloudSaveList
     * together with endTimestamp and deviceUids.
     */
    int startTimestamp;
    int endTimestamp;
    String[] deviceUids;
    int totalPages;
    int totalCount;
    boolean isFromLiveView;
    /**
     * Time of the last accepted click in onClick, used for its 500 ms debounce.
     */
    private long lastClickTime;
    /**
     * Epoch second at which the shown day starts at the device's local midnight. computeDayStart
     * sets it; the day buttons and shiftDate move it in 86400-second steps.
     */
    private int dayStartSeconds;
    public LinearLayout centerLayout;
    /**
     * Milliseconds for the shown date, first parsed from dateText. It moves in step with
     * dayStartSeconds so that the label formatted from it matches the day being queried.
     */
    private long dayStartMillis;
    /**
     * Copy of dayStartMillis taken in computeDayStart (the device's current day); it is handed to
     * the calendar dialog as its reference day.
     */
    private long baseDayMillis;
    /**
     * Row index of the last tap in onItemClick. applyLocalFiles reuses it as the player's start
     * position once a download finishes.
     */
    int clickedPosition;
    DeviceServiceJsonBean.Data.SList serviceInfo;
    public LinearLayout leftLayout;
    public LinearLayout noServiceLayout;
    public String deviceUid;
    public CloudVideoAdapter videoAdapter;
    public ImageView fileHiddenIcon;

    /**
     * Rows of the shown day. It is cleared by loadDay before each new request, and the adapter's
     * selection holds indices into it.
     */
    List<FileInfo> cloudFiles;
    /**
     * Locally cached copies found by LocalCloudVideoLoader. applyLocalFiles matches them to
     * cloudFiles by file name.
     */
    List<FileInfo> localFiles;
    private ImageView backBtn;
    private ImageView dateBtn;
    private TextView titleTv;
    private TextView leftTv;
    private TextView selectAllTv;
    private TextView deleteTv;
    private TextView downloadTv;
    private RelativeLayout bottomLayout;
    DeviceInfo deviceInfo;

    /**
     * Connection for the chosen device. Its deviceInfo supplies timeDiff and enableDST, and the
     * day buttons, loadCloudSaveList and loadCalendarDays read it without a null check, so it must
     * be set before they run.
     */
    CameraConnection deviceHolder;
    int year;
    int month;
    int day;
    /**
     * Shown date as text that splits on "-" into year, 1-based month and day; shiftDate and
     * computeDayStart both parse it that way.
     */
    String dateText;
    SwipeRefreshLayout swipeRefresh;
    TextView videoTipTv;

    /**
     * Builds the shared state before any view exists. The two Handlers use the Handler(Callback)
     * constructor, so they post to the looper of whichever thread constructs the fragment.
     */
    public CloudListFragment() {
        deviceInfo = null;
        cloudFiles = new ArrayList<>();
        localFiles = new ArrayList<>();
        localSyncDone = false;
        lock = new Object();
        requestSender = ApiRequestManager.getInstance();
        logTag = "guo..CloudList";
        pageNo = 1;
        retryCount = 0;
        isLoading = false;
        isShown = true;
        // Given to each clicked file's download object in onItemClick, so download progress and
        // completion messages reach CloudVideoMessageHandler.
        ossHandler = new Handler(new CloudVideoMessageHandler(this));
        // Messages sent here from this class are 1 when a list request or download starts, 0 after
        // the player is opened, and 4 when the device lacks playback permission.
        loadHandler = new Handler(new com.cysatec.fragment.CloudVideoUiHandler(this));
        currentClickTime = 0;
        previousClickTime = 0;
    }

    /**
     * 设备选择提示框
     */
    com.xujiaji.happybubble.BubbleDialog devicePopup;
    List<com.haibin.calendarview.Calendar> calendarDays;//存储需要绘制标记的日期
    /**
     * False while a local-cache scan runs. applyLocalFiles merges nothing until markLocalSyncDone
     * sets it back to true.
     */
    boolean localSyncDone;
    private final Object lock;
    ApiRequestManager requestSender;
    String logTag;
    /**
     * Page number sent with the list request; loadDay and resetPageNo put it back to 1 for a new
     * day.
     */
    int pageNo;
    int retryCount;
    /** Index just past the last visible row, kept by CloudVideoScrollListener. */
    int pendingCount;

    boolean isLoading;

    public boolean isShown;
    Handler ossHandler;
    Handler loadHandler;
    /**
     * Together with previousClickTime this gives onItemClick its own 1-second debounce, separate
     * from the one in onClick.
     */
    private long currentClickTime;
    private long previousClickTime;

    /**
     * These static methods let other classes in the package change private state or call private
     * methods; each one only sets a field or forwards its call.
     */
    static boolean markLocalSyncDone(CloudListFragment fragment) {
        fragment.localSyncDone = true;
        return true;
    }

    /**
     * Returns the shifted dayStartSeconds, so the caller can pass it straight to loadDay.
     */
    static int applySelectedDate(CloudListFragment fragment, String year, String month, String day) {
        return fragment.shiftDate(year, month, day);
    }

    static void requestDeviceService(CloudListFragment fragment, String deviceUid) {
        fragment.loadDeviceList(deviceUid);
    }

    static void refreshBottomButtons(CloudListFragment fragment, int selectSize) {
        fragment.updateBottomButtons(selectSize);
    }

    static int resetPageNo(CloudListFragment fragment) {
        fragment.pageNo = 1;
        return 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            // The inflated view is kept across view recreation. It must be detached from its old
            // parent first, because addView on a view that still has a parent throws
            // IllegalStateException.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup)rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            } else {
                // Only on the first call: the view is inflated, the device is chosen and every
                // view is wired; later calls only reuse rootView.
                rootView = inflater.inflate(R.layout.cloud_save_video_list, null);
                Log.d("guo..oss","cloudListFragment ..onCreateView.");
                Bundle bundle = getArguments();
                try {
                    //  跟着单个设备直播界面进来的
                    if (bundle != null) {
                        deviceUid = bundle.getString("uid");
                        deviceHolder = new DeviceDatabase(getActivity()).getDevice(deviceUid);
                        this.deviceInfo = deviceHolder.deviceInfo;
                        isFromLiveView = true;
                    } else {
                        // Without arguments the first stored device is used. With no stored
                        // devices, deviceHolder and deviceInfo stay null, and any exception here
                        // is only logged.
                        DeviceDatabase database = new DeviceDatabase(getActivity());
                        if (database.getAllDevices().size() > 0) {
                            deviceHolder = (CameraConnection) database.getAllDevices().get(0);
                            if (deviceHolder != null) {
                                deviceInfo = deviceHolder.deviceInfo;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialogHelper = new DialogHelper();
                lastDayBtn = rootView.findViewById(R.id.last_day);
                lastDayBtn.setOnClickListener(this);
                nextDayBtn = rootView.findViewById(R.id.next_day);
                nextDayBtn.setOnClickListener(this);
                fileHiddenIcon = rootView.findViewById(R.id.file_hidden);
                progressDialog = new ProgressDialog(getActivity());
                // Style 0 is ProgressDialog.STYLE_SPINNER.
                progressDialog.setProgressStyle(0);
                progressDialog.setMessage(getString(R.string.delete_file_wait));
                titleTv = rootView.findViewById(R.id.title);
                titleTv.setText(R.string.cloud_all);
                rootView.findViewById(R.id.title_img).setVisibility(View.VISIBLE);
                backBtn = rootView.findViewById(R.id.back);
                backBtn.setVisibility(View.GONE);
                leftTv = rootView.findViewById(R.id.left_tv);
                leftTv.setText(R.string.select);
                leftTv.setVisibility(View.VISIBLE);
                selectAllTv = rootView.findViewById(R.id.select_all_tv);
                deleteTv = rootView.findViewById(R.id.delete_tv);
                downloadTv = rootView.findViewById(R.id.download_tv);
                leftLayout = rootView.findViewById(R.id.left_ll);
                bottomLayout = rootView.findViewById(R.id.bottom_rl);
                noServiceLayout = rootView.findViewById(R.id.no_service_ll);
                noServiceLayout.setOnClickListener(this);

                dateBtn = rootView.findViewById(R.id.right_image);
                dateBtn.setBackgroundResource(R.mipmap.cloud_date);
                dateBtn.setVisibility(View.VISIBLE);

                eventDateTv = rootView.findViewById(R.id.event_date);
                openServiceTv = rootView.findViewById(R.id.open_service_tv);
                openServiceTv.setOnClickListener(this);
                videoTipTv = rootView.findViewById(R.id.video_tip_txt);
                videoListView = rootView.findViewById(R.id.video_list);
                centerLayout = rootView.findViewById(R.id.center_ll);
                progressBar = rootView.findViewById(R.id.MyprogressBar);
                Log.d("guo..oss","mDevUID .." + deviceUid);
                // With no fixed device, the title bar with the device picker, the date button and
                // the select, delete and download buttons is wired up. With a fixed device, only
                // the date bar and its label react to taps.
                if (deviceUid == null) {
                    //自定义的方法，修改标题
                    setTitleText(getString(R.string.cloud_all));
                    rootView.findViewById(R.id.top_title).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.event_date_rl).setVisibility(View.GONE);
                    dateBtn.setOnClickListener(this);
                    leftTv.setOnClickListener(this);
                    leftLayout.setOnClickListener(this);
                    centerLayout.setOnClickListener(this);
                    titleTv.setOnClickListener(this);
                    selectAllTv.setOnClickListener(this);
                    deleteTv.setOnClickListener(this);
                    downloadTv.setOnClickListener(this);
                } else {
                    rootView.findViewById(R.id.event_date_rl).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.top_title).setVisibility(View.GONE);
                    eventDateTv.setOnClickListener(this);
                    if (deviceHolder != null) {
                        // The label starts from the device's timeDiff. computeDayStart later
                        // replaces it with the device's current date.
                        dateText = DateUtil.formatToEventDateStyle(deviceHolder.deviceInfo.timeDiff);
                        eventDateTv.setText(dateText);
                    }
                    // The hidden-file icon is shown only when the view is first built in
                    // landscape.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fileHiddenIcon.setVisibility(View.VISIBLE);
                    }
                }

                swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout);
                // A pull-to-refresh gesture is handed to CloudRefreshListener.
                swipeRefresh.setOnRefreshListener(new CloudRefreshListener(this));
            }

            return rootView;
        }
    }

    @Override
    public final void onResume() {
        Log.d("guo..oss","cloudListFragment ..onResume.");
        // A global flag forces one reload; it is cleared before the load so that the reload
        // happens only once per request.
        if (UbiaApplication.isGetCloudList) {
            UbiaApplication.isGetCloudList = false;
            loadCloudList();
        } else {
            // A day that is already loaded is only redrawn; an empty list is fetched again.
            if (cloudFiles.size() > 0) {
                videoAdapter.notifyDataSetChanged();
            } else {
                loadCloudList();
            }

            // Refreshes the title from MainCameraFragment's device entry so that it shows the
            // current nickname.
            if (deviceUid != null) {
                CameraConnection deviceConn = MainCameraFragment.findDeviceByUid(deviceUid);
                if (deviceConn != null) {
                    setTitleText(deviceConn.deviceInfo.nickName);
                }
            }
        }

        super.onResume();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        Log.d("guo..oss","cloudListFragment ..onActivityCreated.");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 在UI线程上修改标题
     * @param title
     */
    public final void setTitleText(String title) {
        // Posted to the UI thread so that loaders and handlers can call this from background
        // threads. When the fragment is detached, getActivity() is null, and the resulting
        // exception is caught and logged.
        try {
            getActivity().runOnUiThread(new SetTitleTask(this, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载设备列表
     */
    public final void loadCloudList() {
            (new Thread(new com.cysatec.fragment.CloudDeviceLoader(this))).start();
        }

    /**
     * Asks for the account's devices with the stored token. DeviceServiceHandler gets the uid so
     * it can treat that device's answer.
     */
    private void  loadDeviceList(String deviceUid) {
            DeviceListJsonBean req = new DeviceListJsonBean();
        req.setToken(getHelper().getConfig("TOKEN"));
        requestSender.sendRequest(getActivity(), req, new DeviceServiceHandler(this, deviceUid));
    }

    //切换为编辑模式，与执行完功能后重置
    final void toggleEditMode() {
        // Runs only inside MainActivity, because it shows and hides that activity's tab bar.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity)getActivity();
            //可以编辑的时候
            if (cloudFiles.size() > 0) {
                // Leaving edit mode clears the selection and resets the button labels (the count
                // is 0 here), brings back the tab bar and re-enables pull-to-refresh.
                if (videoAdapter.isEditing) {
                    //可编辑状态，点击是取消编辑
                    swipeRefresh.setEnabled(true);
                    leftTv.setText(R.string.select);
                    bottomLayout.setVisibility(View.GONE);
                    videoAdapter.isEditing = false;
                    videoAdapter.isDownloading = false;
                    videoAdapter.deletemImageInfos.clear();
                    updateBottomButtons(videoAdapter.deletemImageInfos.size());
                    activity.mTabBar.setVisibility(View.VISIBLE);
                } else {
                    //可编辑状态，点击是可编辑
                    swipeRefresh.setEnabled(false);
                    leftTv.setText(R.string.cancel);
                    videoAdapter.isEditing = true;
                    videoAdapter.notifyDataSetChanged();
                    bottomLayout.setVisibility(View.VISIBLE);
                    activity.mTabBar.setVisibility(View.GONE);
                    // Each new edit session starts unselected, so the first select-all tap
                    // selects.
                    videoAdapter.isAllSelect = false;
                    selectAllTv.setText(R.string.select_all);
                }
            }
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores indices into cloudFiles, so a selection is only valid while the list is unchanged.
     * For example, rows with getCloud() values [1, 0, 1] give the selection [0, 2] and the label
     * "Delete(2)"; tapping again clears it.
     */
    private void toggleSelectAll() {
        videoAdapter.deletemImageInfos.clear();
        if (videoAdapter.isAllSelect) {
            videoAdapter.isAllSelect = false;
            selectAllTv.setText(R.string.select_all);
        } else {
            //全选的时候将可以全部删除的加入
            for (int i = 0; i < cloudFiles.size(); i++) {
                if (cloudFiles.get(i).getCloud() == 1) {
                    videoAdapter.deletemImageInfos.add(i);
                }
            }

            selectAllTv.setText(R.string.select_inverse);
            videoAdapter.isAllSelect = true;
        }

        updateBottomButtons(videoAdapter.deletemImageInfos.size());
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * The cloud tab was chosen. The pager keeps every tab resumed, so the reload that onResume
     * does is repeated here, and the first-run guide is offered.
     */
    public final void onTabSelected() {
        if (UbiaApplication.isGetCloudList || cloudFiles.size() == 0) {
            UbiaApplication.isGetCloudList = false;
            loadCloudList();
        }
        showGuide();
    }

    /**
     * Does nothing until the adapter exists; otherwise it sets swipe-to-delete on the adapter and
     * redraws the rows.
     */
    public final void setSwipeEnabled(boolean isSwipeEnable) {
        if (videoAdapter != null) {
            videoAdapter.isSwipeEnable = isSwipeEnable;
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onClick(View view) {
        // Buttons share a 500 ms debounce. For example, taps at 1000, 1300 and 1600 ms: the second
        // is ignored (300 < 500) and the third runs (600 ≥ 500), because only accepted taps update
        // lastClickTime.
        long newTick = System.currentTimeMillis();
        if (newTick - lastClickTime < 500) {
            return;
        }
        lastClickTime = newTick;
        switch(view.getId()) {
            case R.id.back2:
            case R.id.left2_ll:
                getActivity().finish();
                break;
            // Opens a bubble under the title that lists every stored device for picking. It is
            // refused while a download runs, and does nothing before the adapter exists.
            case R.id.center_ll:
            case R.id.title:
                if (videoAdapter != null) {
                    if (videoAdapter.isDownloading) {
                        getHelper().showMessage(R.string.download_ing_tip);
                        return;
                    }

                    TextView anchorView = (TextView)rootView.findViewById(R.id.title);
                    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_device_sel, null);
                    ListView deviceSelLv = (ListView)contentView.findViewById(R.id.device_sel_lv);
                    DeviceSelAdapter adapter = new DeviceSelAdapter(getActivity());
                    deviceSelLv.setAdapter(adapter);
                    // The picker listener gets the same list the adapter shows, so a tapped index
                    // maps to the same device.
                    List<CameraConnection> deviceList = new ArrayList<CameraConnection>();
                    deviceList.addAll((new DeviceDatabase(getActivity())).getAllDevices());
                    adapter.setData(deviceList);
                    deviceSelLv.setOnItemClickListener(new DevicePickerItemListener(this, deviceList));
                    com.xujiaji.happybubble.BubbleDialog popup = (new com.xujiaji.happybubble.BubbleDialog(getActivity())).addContentView(contentView).setClickedView(anchorView);
                    if (popup.getWindow() != null) {
                        // Flag 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND; clearing it keeps
                        // the screen behind the bubble undimmed.
                        popup.getWindow().clearFlags(2);
                    }

                    devicePopup = popup.setPosition(com.xujiaji.happybubble.BubbleDialog.Position.BOTTOM);
                    devicePopup.show();
                }
                break;
            case R.id.delete_tv:
                if (videoAdapter.isDownloading) {
                    getHelper().showMessage(R.string.download_ing_tip);
                    return;
                }

                // Asks for confirmation only when something is selected; the confirm button goes
                // to CloudClearClickListener.
                if (videoAdapter.deletemImageInfos.size() > 0) {
                    dialogHelper.showConfirmDialog(this.getActivity(), this.getString(R.string.delete_file_tip)
                            , this.getString(R.string.delete), null, new CloudClearClickListener(this));
                }
                break;
            case R.id.download_tv:
                // Starts a download of the selected rows only when none is running.
                if (videoAdapter.deletemImageInfos.size() > 0 && !videoAdapter.isDownloading) {
                    getHelper().showMessage(R.string.download_start);
                    videoAdapter.downloadFile();
                }
                break;
            case R.id.event_date:
            case R.id.right_image:
                if (videoAdapter != null) {
                    if (videoAdapter.isDownloading) {
                        getHelper().showMessage(R.string.download_ing_tip);
                        return;
                    }

                    // The picker's date object is created once and then reused each time the
                    // calendar opens.
                    if (calendarPicker == null) {
                        calendarPicker = new com.othershe.calendarview.bean.DateBean();
                    }

                    Log.d("guo..oss","当前  mMonth=" + this.month);
                    if (deviceHolder != null) {
                        // The dialog opens at the device's current day (baseDayMillis) and month,
                        // and the days to mark for that year and month are requested right after.
                        dialogHelper.showCalendarDialog(this.getActivity(), this.baseDayMillis, this.calendarPicker, this.month, new CalendarSelectListener(this));
                        loadCalendarDays();
                    }
                }
                break;
            case R.id.last_day:
                Log.d("guo..", "last_day response");
                //检测设备是否启用了云存储功能(PERMISSION_PLAYBACK)
                if (PermissionUtil.isPermission(deviceHolder.deviceInfo, PermissionUtil.permission_playback)) {
                    dayStartSeconds -= 86400;
                    dayStartMillis -= 86400000L;
                    dateText = DateUtil.formatToEventDateStyle(dayStartMillis);
                    eventDateTv.setText(dateText);
                    loadDay(dayStartSeconds);
                }
                break;
            case R.id.left_ll:
            case R.id.left_tv:
                toggleEditMode();
                break;
            case R.id.next_day:
                Log.d("guo..", "next_day response");
                //检测设备是否启用了云存储功能(PERMISSION_PLAYBACK)
                if (PermissionUtil.isPermission(deviceHolder.deviceInfo, PermissionUtil.permission_playback)) {
                    // The condition reduces to dayStartSeconds < now. For example, if the shown
                    // day began an hour ago, 86400 - 3600 = 82800 < 86400 and the step is allowed;
                    // once the shown day starts after now, further steps are refused.
                    if (dayStartSeconds + 86400 - (System.currentTimeMillis()/1000) < 86400) {
                        //当当前时间超过设备所在时区，则禁止点击
                        dayStartSeconds += 86400;
                        dayStartMillis += 86400000L;
                        dateText = DateUtil.formatToEventDateStyle(dayStartMillis);
                        eventDateTv.setText(dateText);
                        loadDay(dayStartSeconds);
                    }
                }
                break;
            case R.id.no_service_ll:
            case R.id.open_service_tv:
                // With a device this asks the server about that device's service; without one it
                // needs at least one registered device before opening the service list.
                if (deviceHolder != null) {
                    loadDeviceList(deviceHolder.uid);
                } else {
                    if (DeviceRegistry.devices.size() == 0) {
                        getHelper().showMessage(R.string.no_device);
                        return;
                    }

                    startActivity(new Intent(getActivity(), DeviceServiceListActivity.class));
                }
                break;
            // Last case, so it needs no break; it is refused while a download runs.
            case R.id.select_all_tv:
                if (videoAdapter.isDownloading) {
                    getHelper().showMessage(R.string.download_ing_tip);
                    return;
                }

                toggleSelectAll();
        }

    }

    /**
     * Shifts the shown day by the calendar gap between dateText and the picked date, both set to
     * 00:00:00 in the phone's default time zone. For example, picking the day after the shown one
     * gives diffTime 86400, adding 86400 to dayStartSeconds and 86,400,000 to dayStartMillis. A
     * gap that crosses a daylight-saving change in the phone's zone differs by 3600. On a parse
     * failure the values are unchanged.
     */
    private int shiftDate(String year, String month, String day) {
        int diffTime = 0;
        try {
            Calendar cr = Calendar.getInstance();
            // Calendar 的月份从0开始
            cr.set(Integer.valueOf(dateText.split("-")[0]), Integer.valueOf(dateText.split("-")[1]) - 1, Integer.valueOf(dateText.split("-")[2]), 0, 0, 0);
            long oldTime = cr.getTimeInMillis() / 1000L;
            Calendar cr2 = Calendar.getInstance();
            cr2.set(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day), 0, 0, 0);
            long surrentTime = cr2.getTimeInMillis() / 1000L;
            diffTime = (int)(surrentTime - oldTime);
            // The label is written as the picked parts were given, with no padding added.
            eventDateTv.setText(year + "-" + month + "-" + day);
            dayStartSeconds = (int)((long)this.dayStartSeconds + (long)diffTime);
            dayStartMillis += (long)diffTime * 1000L;
            Log.d("guo..", "diffTime=" + diffTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dayStartSeconds;
    }

    /**
     * Deletes one row with a request of type 1, holding one-element id and uuid arrays taken from
     * cloudFiles[pos]; CloudVideoDeleteHandler receives pos.
     */
    public final void deleteCloudItem(int pos) {
        CloudSaveListJsonBean.DeleteCloud req = (new CloudSaveListJsonBean()).new DeleteCloud();
        req.setToken(getHelper().getConfig("TOKEN"));
        req.setType(1);
        int[] id = new int[1];
        String[] uuid = new String[1];
        id[0] = cloudFiles.get(pos).getId();
        uuid[0] = cloudFiles.get(pos).getUuid();
        req.setId(id);
        req.setUuid(uuid);
        requestSender.sendRequest(getActivity(), req, new CloudVideoDeleteHandler(this, pos));
    }

    /**
     * For example, with 3 selected the buttons read "Delete(3)" and "Download(3)" in colour
     * file_bottom_2; with 0 they show the plain labels in file_bottom_1.
     */
    private void updateBottomButtons(int mListSize) {
        if (mListSize == 0) {
            deleteTv.setText(R.string.delete);
            deleteTv.setTextColor(getResources().getColor(R.color.file_bottom_1));
            selectAllTv.setTextColor(getResources().getColor(R.color.file_bottom_1));
            downloadTv.setText(R.string.download);
            downloadTv.setTextColor(getResources().getColor(R.color.file_bottom_1));
        } else {
            String format = this.getString(R.string.delete) + "(%s)";
            deleteTv.setText(String.format(format, String.valueOf(mListSize)));
            deleteTv.setTextColor(getResources().getColor(R.color.file_bottom_2));
            selectAllTv.setTextColor(getResources().getColor(R.color.file_bottom_2));
            format = this.getString(R.string.download) + "(%s)";
            downloadTv.setText(String.format(format, String.valueOf(mListSize)));
            downloadTv.setTextColor(getResources().getColor(R.color.file_bottom_2));
        }
    }

    @Override
    public final void onSelect(int mSelectSize) {
            updateBottomButtons(mSelectSize);
        }

    /**
     * Runs LoadAdapterTask on the UI thread, and is skipped when the fragment is no longer
     * attached.
     */
    final void refreshList() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new LoadAdapterTask(this));
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * * 计算每天0点的偏移时间
     * @return
     */
    public final int computeDayStart() {
        // Formats now as a UTC string and parses it back, giving now in whole seconds; the hour,
        // minute and second give today's UTC midnight. currCelTime adds the device offset
        // (timeDiff, plus 3600 with DST), so its UTC clock reads the device's wall time, and
        // comparing it with the two midnights picks the device's date. For example, at 22:00 UTC
        // with timeDiff 28800, currCelTime reads 06:00 of the next UTC day, so the next midnight
        // is taken, and subtracting 28800 gives 16:00 UTC, the device's local midnight.
        try {
            if (deviceHolder != null) {
                SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                form.setTimeZone(TimeZone.getTimeZone("UTC"));
                String dateTimeString = form.format(new Date());
                Log.d("guo..", "timeStamp dateTimeString=" + dateTimeString);
                long timestampUtc2 = form.parse(dateTimeString).getTime();
                Log.d("guo..", "timeStamp utc=" + timestampUtc2);
                Log.d("guo..", "timeStamp utc=" + new Date(timestampUtc2));
                String time = dateTimeString.split(" ")[1];
                String date = dateTimeString.split(" ")[0];
                int hour = Integer.valueOf(time.split(":")[0]);
                int minute = Integer.valueOf(time.split(":")[1]);
                int second = Integer.valueOf(time.split(":")[2]);
                int ts = (int)(timestampUtc2 / 1000L);
                int currTimestamp = ts - (hour * 3600 + minute * 60 + second);
                int currTimestampNext = currTimestamp + 86400;
                Log.d("guo..", "timeStamp utc 00：00=" + currTimestamp);
                long currCelTime = (ts + deviceHolder.deviceInfo.timeDiff + deviceHolder.deviceInfo.enableDST * 3600);
                // A value exactly equal to the next midnight still counts as the same day, because
                // only a strictly greater value moves forward.
                if (currCelTime >= currTimestamp) {//在0点至24点之间，直接返回当天时间戳
                    if (!(currCelTime > currTimestampNext)) {
                        dayStartSeconds = currTimestamp;
                    } else {//在24点之后，则需要用第二天的0点做为时间戳
                        dayStartSeconds = currTimestampNext;
                    }
                } else {//跨天，0点之前，需要用前一天的0点作为时间戳
                    dayStartSeconds = currTimestamp - 86400;
                }
                {
                    // Turns the chosen midnight on the device's wall clock back into a real epoch
                    // second by removing the same offset that was added.
                    dayStartSeconds = dayStartSeconds - deviceHolder.deviceInfo.timeDiff - (deviceHolder.deviceInfo.enableDST * 3600);
                }
                String gmtOffset;
                Log.d("guo..", "currCelTime=" + dayStartMillis);
                // The sign of the offset string is chosen from timeDiff alone, while its size
                // includes the DST hour.
                if (deviceHolder.deviceInfo.timeDiff > 0) {
                    gmtOffset = "GMT+" + DateUtil.secondToTime(deviceHolder.deviceInfo.timeDiff + deviceHolder.deviceInfo.enableDST * 3600);
                } else {
                    gmtOffset = "GMT-" + DateUtil.secondToTime(-(deviceHolder.deviceInfo.timeDiff + deviceHolder.deviceInfo.enableDST * 3600));
                }
                dateText = DateUtil.formatToEventDateStyleGMT(gmtOffset);
                // formatToCloudSaveDateStyleMs returns seconds here, which is why the result is
                // multiplied by 1000.
                dayStartMillis = DateUtil.formatToCloudSaveDateStyleMs(dateText) * 1000L;
                baseDayMillis = dayStartMillis;
                Log.d("guo..", "currCelTime=" + dayStartMillis);
                Log.d("guo..", "GMT=" + gmtOffset);

                month = Integer.valueOf(dateText.split("-")[1]);
                year = Integer.valueOf(dateText.split("-")[0]);
                day = Integer.valueOf(dateText.split("-")[2]);
                eventDateTv.setText(dateText);
                Log.d("guo..", "currTime=" + dayStartSeconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When deviceHolder is null or parsing fails, it returns the previous value, which is 0
        // before the first successful call.
        return dayStartSeconds;
    }

    /**
     *请求服务器，加载需要绘制标记的日期
     */
    final void loadCalendarDays() {
        try {
            CalendarJsonBean req = new CalendarJsonBean();
            req.setToken(getHelper().getConfig("TOKEN"));
            String month;
            if (this.month < 10) {
                month = "0" + this.month;
            } else {
                month = "" + this.month;
            }

            req.setDate(year + "-" + month);
            req.setDevice_uid(deviceUid);
            req.setTime_diff(deviceHolder.deviceInfo.timeDiff);
            requestSender.sendRequest(getActivity(), req, new CalendarFlagHandler(this));
        } catch (Exception e) {
        }
    }

    /**
     *  加载指定一天的列表
     * @param currTimestamp 当地这一天的某点0点走的时间戳
     */
    final void loadDay(int currTimestamp) {
        int currTimestamp2 = currTimestamp + 86400;
        if (DeviceRegistry.devices.size() > 0) {
            if (deviceUid == null) {
                deviceUid = DeviceRegistry.devices.get(0).uid;
            }
            // This local lookup shadows the field. The permission check uses it, while
            // loadCloudSaveList still reads its offset from the field.
            CameraConnection deviceHolder = DeviceRegistry.findDevice(deviceUid);
            if (deviceHolder != null) {
                if (PermissionUtil.isPermission(deviceHolder.deviceInfo, PermissionUtil.permission_playback)) {
                    String[] deviceUidList = {deviceUid};
                    // A new day starts at page 1 with an empty list, so stale rows are never mixed
                    // with the new day's rows.
                    pageNo = 1;
                    cloudFiles.clear();
                    //自定义的方法，修改标题
                    setTitleText(deviceHolder.deviceInfo.nickName);
                    loadCloudSaveList(deviceUidList, currTimestamp, currTimestamp2);
                } else {
                    loadHandler.sendEmptyMessage(4);
                }
            }
        }
    }

    /**
     *  加载云存储列表
     * @param deviceUidList  设备uid列表
     * @param startTimestamp  开始时间戳
     * @param endTimestamp  结束时间戳
     */
    public final void loadCloudSaveList(String[] deviceUidList, int startTimestamp, int endTimestamp) {
        // Keeps the window and uids in fields, then signals loadHandler with 1 before sending the
        // request.
        this.deviceUids = deviceUidList;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        CloudSaveListJsonBean.CloudList req = (new CloudSaveListJsonBean()).new CloudList();
        req.setToken(getHelper().getConfig("TOKEN"));
        req.setDevice_uid(deviceUidList);
        loadHandler.sendEmptyMessage(1);
        int offset = deviceHolder.deviceInfo.timeDiff;
        Log.d(logTag, "getCloudSaveList offset:." + offset);
        int[] timestamp = {startTimestamp, endTimestamp};
        req.setTimestamp(timestamp);
        req.setPage(pageNo);
        // Asks the server to correct times with the device's timeDiff, and with DST only when
        // enableDST equals 1.
        req.setTime_revised(true);
        req.setSummer_time(deviceHolder.deviceInfo.enableDST == 1);
        req.setTime_diff(offset);
        // CloudSaveListHandler gets a fresh empty list with every request, together with this
        // fragment.
        ArrayList<FileInfo> list = new ArrayList<FileInfo>();
        requestSender.sendRequest(this.getActivity(), req, new CloudSaveListHandler(this, list));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs once: the guide flag is stored before the dialog is shown, so a crash during showing
     * does not repeat it. It highlights in order the edit button, the device title and the date
     * button. The host must be MainActivity because of the cast, and before layout dateBtn's
     * height and width are 0, which changes the last offset.
     */
    public final void showGuide() {
        if (SharedPreferencesMaganger.isNeedGuile(getActivity(), "GUIDE_CLOUD")) {
            SharedPreferencesMaganger.setGuilded(getActivity(), "GUIDE_CLOUD");
            View leftView = View.inflate(getActivity(), R.layout.guideview_left, null);
            View rightView = View.inflate(getActivity(), R.layout.guideview_right, null);
            View bottomView = View.inflate(getActivity(), R.layout.guideview_bottom, null);

            int padding = DialogUtil.dip2px(getActivity(), 10);
            int statusBarHeight = NotchHelper.getStatusBarHeight(getContext());
            MainActivity activity = (MainActivity)this.getActivity();
            (new GuideDialogFragment.DialogBuilder())
                    .addHighlight((new Highlight.Builder()).setAnchorView(leftTv).setCircular()
                    .setTargetAndText(leftView, leftView.findViewById(R.id.textView), getString(R.string.guild_main_cloud_edit_tips)).setClickToNext().setOffset(padding, 0)
                    .setPadding(padding, padding, padding, padding).setArrowHeight(4).build())
                    .addHighlight((new Highlight.Builder()).setCircular().setAnchorView(centerLayout)
                    .setTargetAndText(bottomView, bottomView.findViewById(R.id.textView), getString(R.string.guild_main_cloud_device_tips)).setClickToNext().alignWithView(padding, this.centerLayout)
                    .setPadding(padding * 5, 0, padding * 3, 0).setArrowHeight(4).build())
                    .addHighlight((new Highlight.Builder()).setCircular().setAnchorView(dateBtn)
                    .setTargetAndText(rightView, rightView.findViewById(R.id.textView), getString(R.string.guild_main_cloud_day_tips)).setClickToNext()
                    .setOffset(dateBtn.getHeight() + padding * 2 - statusBarHeight, -dateBtn.getWidth()).setPadding(padding, padding, padding, padding).setArrowHeight(1).build())
                    .setCancelOnTouch().build().show(activity.getSupportFragmentManager(), "hit");
        }
    }

    @Override
    public final void onDel(int pos) {
        // Swipe-delete of one row, confirmed first; ShareDeleteClickListener gets the row
        // position.
        dialogHelper.showConfirmDialog(this.getActivity(), this.getString(R.string.delete_file_tip), this.getString(R.string.delete), null, new ShareDeleteClickListener(this, pos));
    }

    /**
     * 由于该界面可以从main进入也可以是实时浏览进入，因此item click调用不同的activity.
     * @param position 当前点击的位置
     */
    @Override
    public final void onItemClick(int position) {
        // The live-view host's permission prompt flag is cleared before the check and set again
        // only when permission is refused.
        LiveViewTemp liveViewTemp = null;
        //liveViewTemp不为空表示从实时界面弹出的设置页面
        if (getActivity() instanceof LiveViewTemp) {
            liveViewTemp = (LiveViewTemp)getActivity();
            liveViewTemp.isShowPermission = false;
        }
        if (requestPermission(BaseActivity.CODE_FOR_WRITE_PERMISSION)) {
            // Taps do nothing in edit mode, and within 1 second of the last accepted tap.
            if (!videoAdapter.isEditing) {
                currentClickTime = System.currentTimeMillis();
                if (currentClickTime - previousClickTime < 1000L) {
                    return;
                }
                previousClickTime = currentClickTime;
                //点击的item下标
                clickedPosition = position;
                if (cloudFiles.size() > 0) {
                    //点击的item
                    FileInfo clickedItem = cloudFiles.get(position);
                    // Only rows with getCloud() equal to 1 can be played; any other row offers the
                    // renew dialog instead.
                    if (clickedItem.getCloud() == 1) {
                        // Rows whose status is not 4 must first be cached locally: sync state 0
                        // starts an asynchronous download reported through ossHandler, and sync
                        // state 1 plays the cached file.
                        if (clickedItem.getStatus() != 4) {
                            //未下载的情况，下载后缓存本地
                            clickedItem.getOss().setHandler(ossHandler);
                            if (clickedItem.getSyncState() == 0) {
                                try {
                                    Log.d(logTag, "下载oss:" + clickedItem.getFileCloudPath());
                                    clickedItem.getOss().asyncGetVideo(clickedItem, this.getActivity());
                                    loadHandler.sendEmptyMessage(1);
                                    // Duration 0 is Toast.LENGTH_SHORT.
                                    Toast.makeText(getActivity(), getActivity().getString(R.string.loading), 0).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (clickedItem.getSyncState() == 1) {//标记为已有本地云存缓存
                                if (!isFromLiveView) {//非实时界面进入，直接跳转到播放界面
                                    ActivityManager.isFinishMainActivity = false;
                                    Intent intent = new Intent(getActivity(), Mp4PlayActivity.class);
                                    // The player gets the whole list through a static field, plus
                                    // this row's position and local path.
                                    UbiaApplication.CloudFileList = this.cloudFiles;
                                    intent.putExtra("dev_uid", deviceUid);
                                    intent.putExtra("path", clickedItem.getFileLocatPath());
                                    intent.putExtra("position", position);
                                    intent.putExtra("fileDate", clickedItem.getRecordTime());
                                    startActivity(intent);
                                } else {//从实时界面进入
                                    // In live view, a cached file is handed over only when its
                                    // status is 3 or 2.
                                    if (clickedItem.getStatus() == 3 || clickedItem.getStatus() == 2) {
                                        LiveVideoCallbackRelay.getInstance().OnLiveCloudVideoFileCallback(clickedItem);
                                    }
                                }
                            }
                        } else {
                            // Status 4 plays straight from the cloud path, with no local copy
                            // involved.
                            if (!isFromLiveView) {
                                ActivityManager.isFinishMainActivity = false;
                                Intent intent = new Intent(getActivity(), Mp4PlayActivity.class);
                                intent.putExtra("path", clickedItem.getFileCloudPath());
                                intent.putExtra("uid", clickedItem.getUid());
                                intent.putExtra("position", position);
                                this.startActivity(intent);
                            } else {
                                LiveVideoCallbackRelay.getInstance().OnLiveCloudVideoFileCallback(clickedItem);
                            }
                        }
                    } else {
                        //部分功能受限制，不提供播放
                        DialogHelper.getInstance().showConfirmDialog(getActivity(), null
                                , getString(R.string.cloud_delete_renew),
                                getString(R.string.cloud_delete_expired),
                                new DeviceDeleteClickListener(this, clickedItem));
                    }
                }
            }
        } else {
            // Permission was refused, so the live-view host may show its permission prompt again.
            if (liveViewTemp != null) {
                liveViewTemp.isShowPermission = true;
            }
        }
    }

    /**
     * 删除已选中的云存储文件，分享的设备的文件不能删除
     */
    static void deleteSelectedFiles(CloudListFragment fragment) {
        // The id and uuid arrays keep the selection's full length; slots for files not owned by
        // the user (owner not 1) stay 0 and null.
        try {
            CloudSaveListJsonBean.DeleteCloud req = (new CloudSaveListJsonBean()).new DeleteCloud();
            req.setToken(fragment.getHelper().getConfig("TOKEN"));
            req.setType(1);
            DeviceDatabase database = new DeviceDatabase(fragment.getActivity());
            int size = fragment.videoAdapter.deletemImageInfos.size();
            int[] ids = new int[size];
            String[] uuids = new String[size];
            // -1: 全部可删除, 1: 没有可删除的文件, 0: 部分为分享设备的文件
            int shareState = -1;
            for (int i = 0; i < size; i++) {
                int index = fragment.videoAdapter.deletemImageInfos.get(i);
                if (database.getDevice(fragment.cloudFiles.get(index).getUid()).deviceInfo.owner != 1) {
                    // For example, [owned, shared] gives -1 and then 0, because uuids[0] is
                    // already set; [shared, owned] gives 1 and then 0; [shared, shared] gives 1
                    // twice, which stops with a message and no request.
                    if (uuids[0] == null && shareState != 0) {
                        shareState = 1;
                    } else {
                        shareState = 0;
                    }
                } else {
                    if (shareState == 1) {
                        shareState = 0;
                    }
                    ids[i] = fragment.cloudFiles.get(index).getId();
                    uuids[i] = fragment.cloudFiles.get(index).getUuid();
                }
            }
            if (shareState == 1) {
                // When nothing can be deleted, the wait dialog is closed here, because no response
                // handler will run.
                fragment.dismissWaitDialog(fragment.getActivity());
                fragment.getHelper().showMessage(R.string.delete_file_share_tip);
                return;
            }
            // A mixed selection shows the message and still sends the request for the owned files.
            if (shareState == 0) {
                fragment.getHelper().showMessage(R.string.delete_file_share_tip);
            }
            req.setDevice_uid(fragment.deviceUid);
            req.setId(ids);
            req.setUuid(uuids);
            fragment.requestSender.sendRequest(fragment.getActivity(), req, new CloudSaveDeleteHandler(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached list and the done flag are reset before the scan starts, so applyLocalFiles
     * cannot merge a half-filled localFiles.
     */
    static void startLocalSync(CloudListFragment fragment, boolean reload, FileInfo info) {
        fragment.localFiles.clear();
        fragment.localSyncDone = false;
        new LocalCloudVideoLoader(fragment, reload, info).start();
    }

    /**
     * Sorts cloudFiles in place with FileNameComparator, which also moves row positions; any
     * exception from the sort is only logged.
     */
    static void sortCloudFiles(CloudListFragment fragment) {
        try {
            Collections.sort(fragment.cloudFiles, new FileNameComparator(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新对应文件的缩略图并刷新列表
     */
    static void updateThumbnail(CloudListFragment fragment, FileInfo info) {
        // Copies the thumbnail to the first row with the same file name, and keeps the old
        // thumbnail when the new one is null. The adapter is reset even when info is null.
        if (info != null) {
            for (FileInfo file : fragment.cloudFiles) {
                if (file.getFileName().equals(info.getFileName())) {
                    if (info.getThumbnailImg() != null) {
                        file.setThumbnailImg(info.getThumbnailImg());
                    }
                    break;
                }
            }
        }
        fragment.videoAdapter.setData(fragment.cloudFiles);
    }

    /**
     * 将本地已缓存的文件标记到云存储列表，并播放刚下载完成的文件
     */
    static void applyLocalFiles(CloudListFragment fragment, FileInfo info) {
        // Runs only after the local scan is finished. Each cloud row takes the path of the first
        // cached file with the same name and is marked as synced. A cached file that
        // MediaMetadataRetriever cannot open is deleted.
        if (fragment.localSyncDone) {
            for (FileInfo cloudFile : fragment.cloudFiles) {
                for (FileInfo localFile : fragment.localFiles) {
                    try {
                        if (!cloudFile.getFileName().equals(localFile.getFileName())) {
                            continue;
                        }
                        try {
                            cloudFile.setSyncState(1);
                            cloudFile.setFileLocatPath(localFile.getFileLocatPath());
                            // 无法解析的本地文件视为损坏，删除
                            new MediaMetadataRetriever().setDataSource(cloudFile.getFileLocatPath());
                        } catch (Exception e) {
                            new File(cloudFile.getFileLocatPath()).delete();
                        }
                    } catch (Exception e) {
                        // Exceptions from a name comparison are logged, and the scan moves on to
                        // the next cached file.
                        e.printStackTrace();
                        continue;
                    }
                    break;
                }
                // The row just downloaded goes to live view, or opens the player at
                // clickedPosition and signals loadHandler with 0. The scan stops there.
                if (info != null && cloudFile.getFileName().equals(info.getFileName())) {
                    if (fragment.isFromLiveView) {
                        LiveVideoCallbackRelay.getInstance().OnLiveCloudVideoFileCallback(cloudFile);
                        continue;
                    }
                    ActivityManager.isFinishMainActivity = false;
                    Intent intent = new Intent(fragment.getActivity(), Mp4PlayActivity.class);
                    UbiaApplication.CloudFileList = fragment.cloudFiles;
                    intent.putExtra("position", fragment.clickedPosition);
                    intent.putExtra("dev_uid", fragment.deviceUid);
                    intent.putExtra("path", cloudFile.getFileLocatPath());
                    intent.putExtra("fileDate", cloudFile.getRecordTime());
                    fragment.startActivity(intent);
                    fragment.loadHandler.sendEmptyMessage(0);
                    break;
                }
            }
        }
        // Always runs, so the rows are redrawn even when the local scan has not finished yet.
        fragment.videoAdapter.setData(fragment.cloudFiles);
    }
}
