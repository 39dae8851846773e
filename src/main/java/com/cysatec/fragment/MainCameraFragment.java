/*
 * Shows the account's cameras as a list and keeps three copies of the device set in step: the
 * cloud device list, a local DeviceDatabase and the shared in-memory list DeviceRegistry.devices,
 * which the list adapter draws from directly. On resume the fragment does one of three things: it
 * sends one locally stored but unbound device to the cloud, it asks the server for the device and
 * family lists, or it just redraws from the database. Server device entries are written to the
 * database by handleDeviceList, which ends in refreshList. refreshList copies the database into
 * the registry with syncDevices, then sets the empty view and footer in updateEmptyView. Firmware
 * versions from the server are kept per model and compared with each device's stored version to
 * raise a one-time update dialog; the fragment also hosts the first-run guide, share and notice
 * requests, and reset hooks for paging and pull-to-refresh.
 */
package com.cysatec.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.MainActivity;
import cn.sylato.base.BaseFragment;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.bean.json.NoticeBean;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.PermissionUtil;
import cn.sylato.util.PreferenceUtil;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.util.StringUtils;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.MyProgressBar;
import cn.sylato.widget.RecycleImageView;

import com.cysatec.CameraConnection;
import com.cysatec.cache.DeviceRegistry;
import com.cysatec.callback.AdCallback;
import com.cysatec.callback.AdCallbackRelay;
import com.cysatec.database.DeviceDatabase;
import com.cysatec.database.LocalInfoStore;
import com.cysatec.dialog.DialogHelper;
import com.cloud.api.ApiRequestManager;
import com.cloud.api.CloudApiClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ubia.util.MobileInfoUtils;

import app.guide.GuideDialogFragment;
import app.guide.Highlight;
import app.guide.NotchHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements AdCallback so that, once refreshList has registered it with AdCallbackRelay, each
 * onAdEvent triggers a full type-0 device list reload.
 */
public class MainCameraFragment extends BaseFragment implements AdCallback {

    public static String currentUid;
    /**
     * Reset to 0 on every call to getInstance, whether or not a new fragment was created.
     */
    public static int sessionCount = 0;
    @BindView(R.id.loading_pb)
    public ProgressBar loadPb;
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.list_view)
    public ListView listView;
    @BindView(R.id.home_btn)
    public ImageView homeBtn;

    @BindView(R.id.right_img_ibtn)
    public ImageView rightIco;

    @BindView(R.id.add_btn)
    public RelativeLayout addBtn;
    @BindView(R.id.addtxt_tv)
    public TextView addNote;
    @BindView(R.id.add_tv)
    public TextView addTv;
    /**
     * The add row under the device list; updateEmptyView adds it, removes it and switches its
     * label between adding a device and adding a family.
     */
    private View footerView;
    /**
     * Created in onCreateView; handleDeviceList and syncDevices create it again if it is null, so
     * they can run before or without that method.
     */
    DeviceDatabase deviceDb;
    String logTag = "alex..." + getClass().getName();
    /**
     * Read from the host intent in onActivityCreated and cleared at the end of the first onResume
     * that takes the non-unbound path, so the after-login loading runs once.
     */
    boolean fromLogin;
    private final int initialType = 1;
    /**
     * Shared client that gets this user's credentials in onCreate and is used by
     * checkUnboundDevice to register a stored device with the cloud.
     */
    private CloudApiClient authManager = CloudApiClient.getInstance();
    ApiRequestManager apiClient = ApiRequestManager.getInstance();
    private CameraListAdapter adapter;
    CameraConnection selectedDevice = null;
    long lastRequestTime = 0;
    long lastNoticeTime = 0;
    /**
     * Set to 0 by both onAllPagesLoaded and onLoadTimeout.
     */
    int pendingCount;
    /**
     * Cleared, together with the swipe spinner, by stopRefreshing.
     */
    boolean refreshing = false;
    /**
     * Page number sent by requestDeviceList; onAllPagesLoaded and onLoadTimeout set it back to 1
     * so the next request starts from the first page.
     */
    int pageNum = 1;
    /**
     * Server device entries that handleDeviceList walks and writes into the local database, by
     * update or by insert depending on the request type.
     */
    List<DeviceListJsonBean.DeviceList.Result.DData.DList> deviceList = new ArrayList<>();

    /**
     * Static slot filled by getInstance when it is null; the public constructor does not set it.
     */
    public static MainCameraFragment instance;
    private ViewGroup rootView;
    private MyProgressBar myProgressBar;
    private Unbinder unbinder;

    /**
     * Attached to the list in onCreateView; it receives row taps for the registry devices.
     */
    private AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);

    public MainCameraFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Second-stage notification prompt: it is shown only after the NOTIFYMANAGER preference is
        // true and the system still reports notifications as disabled for the app.
        if (PreferenceUtil.getInstance().getBoolean("NOTIFYMANAGER", false)) {
            if (!NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
                DialogUtil.getInstance().showNotificationDialog(getActivity(), "", getString(R.string.notify_tip),
                        getString(R.string.notify_tip_no), new NotificationSettingsCallback(this));
            }
        }
        // The shared cloud client gets the stored token pair here, which runs before onResume, so
        // a registration sent by checkUnboundDevice already carries credentials.
        String userName = this.getHelper().getConfig("TOKEN");
        String userCode = this.getHelper().getConfig("TOKEN_SECRET");
        authManager.setCredentials(userName, userCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView..");
        View view = View.inflate(getActivity(), R.layout.camera_list, null);

        // Binding must come before any use of listView, homeBtn, addBtn or the other bound fields
        // below; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);

        deviceDb = new DeviceDatabase(getActivity());

        // Only one first-run prompt is shown per view creation: the push-settings tip while
        // NOTIFYMANAGER is false, otherwise the auto-run yes/no dialog while AUTOMANAGER is false.
        if (!PreferenceUtil.getInstance().getBoolean("NOTIFYMANAGER", false)) {
            UbiaApplication.ISCLIENTB = true;
            // The message is chosen by comparing the maker string from
            // MobileInfoUtils.getMobileType() with five fixed values in turn; any other value gets
            // the default push tip.
            DialogUtil.getInstance().showNotificationDialog(getActivity(), getString(R.string.notify_tip_push),
                    MobileInfoUtils.getMobileType().equals("samsung") ? getString(R.string.notify_tip_push_samsung) :
                            MobileInfoUtils.getMobileType().equals("Xiaomi") ? getString(R.string.notify_tip_push_xiaomi) :
                                    MobileInfoUtils.getMobileType().equals("huawei") ? getString(R.string.notify_tip_push_huawei) :
                                            MobileInfoUtils.getMobileType().equals("vivo") ? getString(R.string.notify_tip_push_vivo) :
                                                    MobileInfoUtils.getMobileType().equals("oppo") ? getString(R.string.notify_tip_push_oppo) : getString(R.string.notify_tip_push_default), getString(R.string.cancel), new NotificationPermissionCallback(this));
        } else if (!PreferenceUtil.getInstance().getBoolean("AUTOMANAGER", false)) {
            UbiaApplication.ISCLIENTB = true;
            DialogUtil.getInstance().showYesOrNoDialog(getActivity(),
                    getString(R.string.automanager_tip_title), getString(R.string.automanager_tip), new AutoRunDialogCallback(this));
        }
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText(getString(R.string.title_camera));
        rootView = (ViewGroup) view;
        // The footer carries its own add_tv label; updateEmptyView later relabels it through
        // footerView, separate from the bound addTv in the empty layout.
        footerView = getActivity().getLayoutInflater().inflate(R.layout.camera_list_foot, null);
        ((TextView) footerView.findViewById(R.id.add_tv)).setText(R.string.add_device);
        // The footer is added before setAdapter, which older platform versions require for
        // ListView footers.
        listView.addFooterView(footerView);
        myProgressBar = new MyProgressBar(getActivity(),
                rootView);
        // The adapter gets the registry list itself as a reference, so edits made by syncDevices
        // show up after notifyDataSetChanged without handing the adapter a new list.
        adapter = new CameraListAdapter(getActivity(), DeviceRegistry.devices);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        Drawable logoutDrawable = getResources().getDrawable(R.mipmap.camera_local);
        homeBtn.setImageDrawable(logoutDrawable);
        // The same gray is used as both the multiply and the add colour, which tints the home icon
        // toward that gray.
        LightingColorFilter colorFilter = new LightingColorFilter(
                getResources().getColor(R.color.gray_color), getResources()
                .getColor(R.color.gray_color));
        homeBtn.setColorFilter(colorFilter);
        homeBtn.setBackground(null);
        // Passing null clears any click handler on the left title container, so only the home
        // button inside it reacts.
        rootView.findViewById(R.id.left_ll).setOnClickListener(null);
        addBtn.setOnClickListener(new AddDeviceClickListener(this));
        homeBtn.setOnClickListener(new OpenLocalListClickListener(this));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        return (view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(logTag, "onActivityCreated....");
        // The flag comes from the host activity's intent extra "isFormLogin" and is false when the
        // extra is absent.
        fromLogin = getActivity().getIntent().getBooleanExtra("isFormLogin", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityManager.isFinishMainActivity = true;
        Log.d(logTag, "onResume...." + UbiaApplication.isOppo() + ".." + fromLogin + ".." + deviceDb.getAllDevices().size());
        // Uses the registry as left by the last sync, before this resume changes it.
        checkFirmwareUpdate();
        // When a stored device is still unbound, that registration is sent and the screen only
        // redraws from the database; the server list is not requested on this resume.
        if (checkUnboundDevice()) {
            refreshList();
        } else {
            // A full server reload happens when the application flag asks for the device list,
            // after login, under the application-level platform check, or when the local table is
            // empty; otherwise the list is redrawn locally.
            if (UbiaApplication.isGetDeviceList || UbiaApplication.isOppo() || fromLogin || deviceDb.getAllDevices().size() == 0) {
                if (fromLogin) {
                    loadPb.setVisibility(View.VISIBLE);
                    // After login, isOppo() devices and an empty local table get a full type-0
                    // list first (type 1 only updates existing rows), then a type-1 update.
                    if (UbiaApplication.isOppo() || deviceDb.getAllDevices().size() == 0) {
                        requestDeviceList(0);
                    }
                    requestDeviceList(1);
                    requestFamilyList();
                } else {
                    // Outside the login path the server list is always fetched as type 0, which
                    // replaces the stored devices.
                    requestDeviceList(0);
                    requestFamilyList();
                }
            } else {
                refreshList();
            }
            // Both flags are reset only on this branch, so after an unbound-device resume
            // fromLogin stays set for the next resume.
            UbiaApplication.isSetupDevice = false;
            fromLogin = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, the bound view fields are null; stopRefreshing checks for that, and
        // updateEmptyView catches the resulting exception.
        unbinder.unbind();
    }

    /**
     * Linear scan of the registry by deviceInfo.UID; returns the first match, or null when no
     * registered device has that UID.
     */
    public static CameraConnection findDeviceByUid(String uid) {
        for (CameraConnection device : DeviceRegistry.devices) {
            if (device.deviceInfo.UID.equals(uid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * Same scan as findDeviceByUid but only reports presence; syncDevices uses it to choose
     * between adding a device and updating one.
     */
    public static boolean hasDeviceUid(String uid) {
        for (CameraConnection device : DeviceRegistry.devices) {
            if (device.deviceInfo.UID.equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lazily creates the shared fragment once and returns it.
     */
    public static MainCameraFragment getInstance() {
        if (instance == null) {
            Log.i("IOTCamera", "====mainCameraFragment is null====");
            instance = new MainCameraFragment();
        }
        sessionCount = 0;
        return instance;
    }

    /**
     * Shows at most one firmware-update dialog per call, for the first registered device whose
     * model has a newer stored version that has not yet been announced.
     */
    private void checkFirmwareUpdate() {
        for (CameraConnection device : DeviceRegistry.devices) {
            String modeNo = String.valueOf(device.deviceInfo.modelNum);
            String lastVer = SharedPreferencesMaganger.getFwVer(getActivity(), modeNo);
            // Runs only for models with a stored latest version whose dialog flag is still 0; a
            // shown dialog sets that flag to 1, so each version string is announced once.
            if (lastVer != null && SharedPreferencesMaganger.getFwDialogFlag(getActivity(), lastVer) == 0) {
                int deviceFwVer = SharedPreferencesMaganger.getDeviceFwVer(getActivity(), device.uid);
                String[] verSplit = lastVer.split("\\.");
                int nLastVer = Integer.parseInt(verSplit[1]) << 16 | Integer.parseInt(verSplit[2]) << 8 | Integer.parseInt(verSplit[3]) << 0;
                // A device without a positive stored firmware version is never compared, so no
                // dialog is raised for it.
                if (deviceFwVer > 0 && nLastVer > deviceFwVer) {
                    DialogHelper.getInstance().showConfirmDialog(getActivity(), device.deviceInfo.nickName, getString(R.string.firmware_update), getString(R.string.event_type_501) + ":" + lastVer, new
                            OpenLiveViewFromPopupClickListener(MainCameraFragment.this, device));
                    SharedPreferencesMaganger.setFwDialogFlag(getActivity(), lastVer, 1);
                    // Stops after the first dialog, so other outdated devices wait for a later
                    // resume.
                    break;
                }
            }
        }
    }

    /**
     * Redraw path used after every server result and on local resumes: register for ad events,
     * mirror the database into the registry, then set the list, empty view and footer.
     */
    final void refreshList() {
        AdCallbackRelay.getInstance();
        // Makes this fragment the relay's listener, so onAdEvent reaches it and reloads the type-0
        // list.
        AdCallbackRelay.setListener(this);
        syncDevices();
        updateEmptyView();
    }

    /**
     * Chooses between the list and the empty layout from the registry size and sets the add labels
     * from hasFamily.
     */
    final void updateEmptyView() {
        try {
            if (DeviceRegistry.devices.size() != 0) {
                listView.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.empty_ll).setVisibility(View.GONE);

                // The footer is restored when exactly one device exists or no device setup is in
                // progress.
                if (DeviceRegistry.devices.size() == 1 || !UbiaApplication.isSetupDevice) {
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(footerView);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // During setup with more than one device, the footer is removed only once the
                    // registry holds at least 128 devices.
                    if (listView.getFooterViewsCount() > 0 && DeviceRegistry.devices.size() >= 128) {
                        listView.removeFooterView(footerView);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Without any local family entry the add row asks the user to create a family
                // rather than add a device.
                if (!hasFamily()) {
                    ((TextView) footerView.findViewById(R.id.add_tv)).setText(R.string.family_add);
                    adapter.notifyDataSetChanged();
                } else {
                    ((TextView) footerView.findViewById(R.id.add_tv)).setText(R.string.add_device);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty registry hides the list and shows the empty layout, whose note and
                // button text also depend on whether a family exists.
                listView.setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_ll).setVisibility(View.VISIBLE);
                if (!hasFamily()) {
                    addNote.setText(R.string.family_add_note);
                    addTv.setText(R.string.family_add);
                } else {
                    addNote.setText(R.string.add_device_nodevice);
                    addTv.setText(R.string.add_device);
                }
            }
        } catch (Exception e) {
            // Any failure here, such as bound views already released, is printed and the screen is
            // left as it was.
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the family list with the stored token; FamilyListResponseHandler
     * receives the reply.
     */
    final void requestFamilyList() {
        FamilyJsonBean.FamilyList familyData = (new FamilyJsonBean()).new FamilyList();
        familyData.setToken(getHelper().getConfig("TOKEN"));
        apiClient.getFamilyList(getActivity(), familyData,
                new FamilyListResponseHandler(MainCameraFragment.this));
    }

    /**
     * Parses locCode as hexadecimal, maps that number to an ISO country string, then returns the
     * name at the same index in the parallel name array. For "1a" the number passed on is 26. It
     * returns "UNKOWN" when no code matches or parsing throws.
     */
    final String getCountryName(String locCode) {
        try {
            String isoString = StringUtils
                    .getCurrentLocaltionISOCountryCodeString(Integer
                            .parseInt(locCode, 16));
            String[] arrCode = getResources().getStringArray(
                    R.array.country_name_list);
            String[] arrCodeTwo = getResources().getStringArray(
                    R.array.country_code_list);
            for (int i = 0; i < arrCode.length; i++) {
                if (isoString.equals(arrCodeTwo[i])) {
                    return arrCode[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "UNKOWN";
    }

    /**
     * Sends the current page, the list type and the token; the handler gets the type back so
     * handleDeviceList knows whether to insert (0) or update (1).
     */
    public final void requestDeviceList(int type) {
        String accessToken = this.getHelper().getConfig("TOKEN");
        DeviceListJsonBean.DeviceList deviceData = (new DeviceListJsonBean()).new DeviceList();
        deviceData.setPage(pageNum);
        deviceData.setType(type);
        deviceData.setToken(accessToken);
        apiClient.getDeviceList(getActivity(), deviceData,
                new DeviceListResponseHandler(MainCameraFragment.this, type));
    }

    @Override
    public final void onAdEvent() {
        requestDeviceList(0);
    }

    /**
     * Public entry for callers that need the stored devices replaced from the server.
     */
    public final void reloadDevices() {
        requestDeviceList(0);
    }

    /**
     * Writes the server entries in deviceList into the local database, stores per-model firmware
     * versions, marks devices that need an update and always ends by redrawing through
     * refreshList.
     */
    public final void handleDeviceList(List<DeviceListJsonBean.DeviceList.Result.DData.FirmwareVer> firmwareList, int type) {
        if (deviceDb == null) {
            deviceDb = new DeviceDatabase(getActivity());
        } else {
            // Type 0 empties the table first so that devices missing from the server list
            // disappear; a database created just above is not cleaned.
            if (type == 0) {
                deviceDb.cleanDevices();
            }
        }

        try {
            for (int i = 0; i < deviceList.size(); i++) {
                try {
                String device_id = deviceList.get(i).getDevice_uid();
                Log.d("alex..parseMyUidList", "getMyDeviceList:uid=" + device_id);
                String name = deviceList.get(i).getName();
                String pwd = deviceList.get(i).getCam_pwd();
                String location = deviceList.get(i).getLocation();
                String belong = deviceList.get(i).getBelong();
                int owner = deviceList.get(i).getOwner();
                String permissions = deviceList.get(i).getPermissions();
                String role_name = deviceList.get(i).getRole_name();
                // A status, model number or work-mode value that is not numeric or is null throws
                // here. That device is then skipped, and the remaining devices are still stored.
                int manage = Integer.valueOf(deviceList.get(i).getStatus());
                int country_code = StringUtils
                        .getCurrentLocaltionISOCountryCodeNumber(location);
                int zone_id = deviceList.get(i).getZone_id();
                int family = deviceList.get(i).getFamily();
                int workMode = deviceList.get(i).getWork_mode_cur().equals("129") ? 1 : 0;
                int uConWorkModeNew = deviceList.get(i).getWork_mode_new().equals("129") ? 1 : 0;
                int alexa_status = deviceList.get(i).getAlexa_status();
                String iccid = deviceList.get(i).getIcc_id();
                int dev_func = deviceList.get(i).getDev_func();
                int ourSim = deviceList.get(i).getOur_sim();
                int noAI = deviceList.get(i).getNotice();
                int timeDiff = deviceList.get(i).getTime_diff();
                int enableDST = deviceList.get(i).getEnable_dst();
                boolean isImport = deviceList.get(i).isIsimport();
                // The country code is stored per upper-case UID for both list types, before the
                // type-specific database write.
                PreferenceUtil.getInstance().putInt("COUNTRYCODE" + device_id.toUpperCase(), country_code);
                // Type 1 updates only the name, password, location, zone and family of existing
                // rows; type 0 inserts full rows.
                if (type == 1) {
                    deviceDb.updateDevice(name, device_id, pwd, location, zone_id, family);
                } else {
                    // The model number is parsed only for inserts; a non-numeric value skips this
                    // device through the inner catch.
                    int model_num = Integer.valueOf(deviceList.get(i).getModel_num());
                    deviceDb.addDevice(name, device_id, belong, "admin", pwd, 2, 3, 19, owner, permissions, role_name, manage, zone_id, iccid,
                            model_num, family, 1, dev_func, isImport, workMode, uConWorkModeNew, alexa_status, ourSim, noAI, timeDiff, enableDST);
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For each model version from the server the latest version is saved, then every
            // registered device of that model gets a packed version and a red flag.
            for (int i = 0; i < firmwareList.size(); i++) {
                String modeNo = firmwareList.get(i).getModel_num();
                String lastVer = firmwareList.get(i).getVersion();
                SharedPreferencesMaganger.setFwVer(getActivity(), modeNo, lastVer);
                for (CameraConnection device : DeviceRegistry.devices) {
                    // A model number that is not numeric throws here; the outer catch then skips
                    // the rest of the firmware list, but refreshList still runs.
                    if (device.deviceInfo.modelNum == Integer.valueOf(modeNo)) {
                        String[] verSplit = lastVer.split("\\.");
                        // Same packing as checkFirmwareUpdate: parts two to four become bits 16
                        // and up, 8 to 15 and 0 to 7 of the stored value.
                        device.deviceInfo.lastFwVer = Integer.parseInt(verSplit[1]) << 16 | Integer.parseInt(verSplit[2]) << 8 | Integer.parseInt(verSplit[3]) << 0;
                        try {
                            int deviceFwVer = SharedPreferencesMaganger.getDeviceFwVer(getActivity(), device.uid);
                            int lastFwVer = device.deviceInfo.lastFwVer;
                            // A dialog needs a positive stored device version, a positive packed
                            // latest version, a newer latest version and no earlier announcement
                            // of that version string.
                            if (deviceFwVer > 0 && lastFwVer > 0 && lastFwVer > deviceFwVer && SharedPreferencesMaganger.getFwDialogFlag(getActivity(), lastVer) != 1) {
                                DialogHelper.getInstance().showConfirmDialog(getActivity(), device.deviceInfo.nickName, getString(R.string.firmware_update), getString(R.string.event_type_501) + ":" + lastVer, new
                                        OpenLiveViewClickListener(MainCameraFragment.this, device));
                                // The announcement flag is keyed by version string, so other
                                // devices of the same model later in this pass take the else
                                // branch.
                                SharedPreferencesMaganger.setFwDialogFlag(getActivity(), lastVer, 1);
                                SharedPreferencesMaganger.setFwRedFlag(getActivity(), device.uid, 1);
                            } else
                                SharedPreferencesMaganger.setFwRedFlag(getActivity(), device.uid, -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after exceptions in the loops above, so the list always reflects what was
        // stored.
        refreshList();
    }

    /**
     * Returns true after acting on the first stored device whose bind field is 0; further unbound
     * devices wait for later resumes.
     */
    private boolean checkUnboundDevice() {
        List<CameraConnection> devices = deviceDb.getAllDevices();
        for (CameraConnection device : devices) {
            if (device.deviceInfo.bind == 0) {
                Log.d("alex..", "UnboundDevice:" + device.uid);
                requestFamilyList();
                DeviceInfo info = device.deviceInfo;
                // Registers that device with the cloud using the stored user name, its UID, name,
                // location and view password, the current time-zone offset in seconds and its
                // family id; AddDeviceResponseHandler gets the reply.
                authManager.addDeviceWithDetails(getHelper().getConfig("USER_NAME"),
                        info.UID, info.nickName, info.location, info.viewPassword, "" + UbiaUtil.getTimeZoneDiffSec(),
                        "" + info.familyId, "0", "", device.deviceInfo.iccid,
                        new AddDeviceResponseHandler(MainCameraFragment.this));
                return true;
            }
        }
        return false;
    }

    /**
     * First drops registry entries whose UID is no longer in the database, then adds or updates an
     * entry for each stored device; the order keeps removed devices from surviving a sync.
     */
    private void syncDevices() {
        //从注册表中注销掉不存在的cameraConnection
        Iterator<CameraConnection> mIterator = DeviceRegistry.devices.iterator();
        if (deviceDb == null) {
            deviceDb = new DeviceDatabase(getActivity());
        }
        // Removal goes through the iterator so the registry list can be edited while it is walked
        // without a ConcurrentModificationException.
        while (mIterator != null && mIterator.hasNext()) {
            if (mIterator == null) {
                return;
            }
            CameraConnection cameraConnection = mIterator.next();
            CameraConnection db = deviceDb.getDevice(cameraConnection.uid);
            if (null == db) {
                mIterator.remove();
            }
        }
        try {
            List<CameraConnection> devices = deviceDb.getAllDevices();
            Log.d("alex..", "deviceList size=" + devices.size());
            for (CameraConnection d : devices) {
                // Each database copy gets its snapshot from external storage and its function bits
                // parsed before it is added or merged.
                d.deviceInfo.snapshot = loadSnapshot(d.deviceInfo);
                d.parseFunctionBits(d.deviceInfo.dev_func);
                if (!hasDeviceUid(d.uid)) {
                    DeviceRegistry.devices.add(d);
                } else {
                    // An already registered device keeps its object identity and only takes the
                    // listed fields; the new snapshot and parsed function bits stay on the
                    // database copy.
                    CameraConnection device = DeviceRegistry.findDevice(d.uid);
                    device.deviceInfo.status = d.deviceInfo.status;
                    device.deviceInfo.nickName = d.deviceInfo.nickName;
                    device.deviceInfo.permissions = d.deviceInfo.permissions;
                    device.deviceInfo.viewPassword = d.deviceInfo.viewPassword;
                    device.deviceInfo.isImport = d.deviceInfo.isImport;
                    device.deviceInfo.iccid = d.deviceInfo.iccid;
                    device.deviceInfo.zoneid = d.deviceInfo.zoneid;
                    device.deviceInfo.uConWorkModeNew = d.deviceInfo.uConWorkModeNew;
                    device.deviceInfo.uConWorkModeCur = d.deviceInfo.uConWorkModeCur;
                    device.deviceInfo.uConWorkMode = d.deviceInfo.uConWorkMode;

                    device.deviceInfo.owner = d.deviceInfo.owner;
                    device.deviceInfo.belong = d.deviceInfo.belong;
                    device.deviceInfo.noAI = d.deviceInfo.noAI;
                    device.deviceInfo.viewPassword = d.deviceInfo.viewPassword;
                    device.deviceInfo.ourSim = d.deviceInfo.ourSim;
                    device.deviceInfo.timeDiff = d.deviceInfo.timeDiff;
                    device.deviceInfo.enableDST = d.deviceInfo.enableDST;
                    device.deviceInfo.workMode = d.deviceInfo.workMode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for <external storage>/LastSnapshot/<UID>/<UID>.jpg; returns null when storage is not
     * mounted, the file does not exist or decoding fails.
     */
    private static Bitmap loadSnapshot(DeviceInfo deviceInfo) {
        Bitmap lastbitmap = null;
        if (isSdCardMounted()) {
            File file = new File(Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    + "/LastSnapshot/"
                    + deviceInfo.UID + "/" + deviceInfo.UID + ".jpg");
            if (file != null && file.exists() == true) {
                Log.i("images", "snapshot is not null");
                Log.i("images", "snapshot:" + file.getAbsoluteFile());
                String logofile = "" + file.getAbsoluteFile();

                Log.i("images", "snapshot url:" + logofile);
                lastbitmap = decodeBitmap(logofile);
                Log.i("images", "lastbitmap====" + lastbitmap);
            }
        }
        return lastbitmap;
    }

    /**
     * Returns null when the file cannot be opened; BitmapFactory also returns null for data it
     * cannot decode.
     */
    private static Bitmap decodeBitmap(String logofile) {
        try {
            return BitmapFactory.decodeStream(new FileInputStream(logofile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the external storage state is exactly MEDIA_MOUNTED; read-only storage counts
     * as unmounted.
     */
    private static boolean isSdCardMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens a new LocalInfoStore on each call and reports whether any local info entry exists;
     * updateEmptyView uses it to choose between family and device labels.
     */
    final boolean hasFamily() {
        return new LocalInfoStore(getActivity()).listLocalInfos().size() > 0;
    }

    /**
     * Uses the token from a helper bound to the given context, while the request itself goes out
     * through this fragment's activity.
     */
    public final void requestShareDeviceList(Context context) {
        ShareJsonBean.VerifyShareDeviceList shareData = (new ShareJsonBean()).new VerifyShareDeviceList();
        shareData.setToken(new ActivityHelper(context).getConfig("TOKEN"));
        apiClient.getShareDeviceList(getActivity(), shareData, new VerifyShareDeviceHandler(this));
    }

    /**
     * Row views found once per inflated row and kept as its tag, so recycled rows skip
     * findViewById.
     */
    public final class ViewHolder {
        public RelativeLayout alarmLayout;
        public ImageView alarmBtn;
        public ImageButton settingsBtn;
        public TextView nameText;
        public RecycleImageView thumbnail;
        public ImageView playButton;
        public TextView onlineStateTv;
        public TextView cameraStateTv;
        public TextView workCurTv;
        public TextView workNewTv;
        public ProgressBar progressBar;
    }

    /**
     * Draws the registry devices as rows; the list it holds is the same object that syncDevices
     * edits.
     */
    final class CameraListAdapter extends BaseAdapter {

        /** The list's fragment, for the row listeners. */
        final MainCameraFragment fragment = MainCameraFragment.this;
        private List<CameraConnection> devices;
        private LayoutInflater inflater;
        private ImageLoader imageLoader;

        /**
         * Clearing the image loader's memory and disk caches on each creation makes later file
         * snapshots load from disk again instead of from earlier cached images.
         */
        public CameraListAdapter(Context parent, List<CameraConnection> data) {
            inflater = LayoutInflater.from(parent);
            this.devices = data;

            imageLoader = ImageLoader.getInstance();
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }

        @Override
        public final int getCount() {
            return devices.size();
        }

        @Override
        public final Object getItem(int position) {
            // Reads the registry directly; it matches devices here because the adapter was built
            // on that same list.
            return DeviceRegistry.devices.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row's holder and re-binds every listener and state, since a recycled
         * row may have shown another device.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_camera_list, null);
                holder = new ViewHolder();
                holder.settingsBtn = (ImageButton) convertView
                        .findViewById(R.id.list_settings_btn);
                holder.alarmBtn = (ImageView) convertView
                        .findViewById(R.id.list_alarm_btn);
                holder.alarmLayout = (RelativeLayout) convertView
                        .findViewById(R.id.list_alarm_rl);
                holder.nameText = (TextView) convertView
                        .findViewById(R.id.cameraListItemPrimary);
                holder.onlineStateTv = (TextView) convertView
                        .findViewById(R.id.online_state_tv);
                holder.thumbnail = (RecycleImageView) convertView
                        .findViewById(R.id.cameraListItemThumbnail);
                holder.playButton = (ImageView) convertView
                        .findViewById(R.id.myplayButton);
                holder.progressBar = (ProgressBar) convertView
                        .findViewById(R.id.progress_bar);
                holder.cameraStateTv = (TextView) convertView
                        .findViewById(R.id.camera_state_tv);
                holder.workCurTv = (TextView) convertView.findViewById(R.id.work_cur);
                holder.workNewTv = (TextView) convertView.findViewById(R.id.work_new);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CameraConnection cameraConnection = devices.get(position);
            DeviceInfo deviceInfo = cameraConnection.deviceInfo;
            if (deviceInfo != null) {
                // The row position is kept on the settings button as its tag.
                holder.settingsBtn.setTag(position);
                holder.settingsBtn
                        .setOnClickListener(new OfflineSettingClickListener(
                                this, deviceInfo));

                holder.alarmBtn.setOnClickListener(new PushToggleClickListener(
                        this, deviceInfo, cameraConnection, holder));

                holder.alarmLayout.setOnClickListener(new PushSwitchClickListener(
                        this, deviceInfo, cameraConnection, holder));
                // Without the receive-messages permission the alarm icon is drawn closed at 30%
                // opacity; with it, a stored push state of 0 shows closed and any other value
                // shows open.
                if (PermissionUtil.isPermission(deviceInfo,
                        PermissionUtil.permission_recvmsg)) {
                    holder.alarmBtn.setAlpha(1f);
                    int push_state = SharedPreferencesMaganger.getPushState(getActivity(), deviceInfo.UID);
                    if (push_state == 0) {
                        holder.alarmBtn.setBackgroundResource(R.mipmap.list_msg_close);
                    } else {
                        holder.alarmBtn.setBackgroundResource(R.mipmap.list_msg_open);
                    }
                } else {
                    holder.alarmBtn.setBackgroundResource(R.mipmap.list_msg_close);
                    holder.alarmBtn.setAlpha(0.3f);
                }
                byte[] snapshotB = deviceDb.getSnapshot(cameraConnection.uid);
                if (snapshotB != null) {
                    Bitmap snapshot = BitmapFactory.decodeByteArray(snapshotB, 0,
                            snapshotB.length);
                    holder.thumbnail.setImageBitmap(snapshot);
                } else {
                    String snapshotUrl = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/LastSnapshot/" + deviceInfo.UUID + "/" + deviceInfo.UUID + ".jpg";
                    imageLoader.displayImage(snapshotUrl, holder.thumbnail);
                }

                holder.nameText.setText(deviceInfo.nickName);

                holder.cameraStateTv.setVisibility(View.GONE);
                // The online label appears only when uConWorkMode is 0; status 1 or 2 shows
                // online, any other status shows offline.
                if (deviceInfo.uConWorkMode == 0) {
                    if (deviceInfo.status == 1 || deviceInfo.status == 2) {
                        holder.onlineStateTv.setBackgroundResource(R.drawable.online_text_background);
                        holder.onlineStateTv.setText(R.string.status_online);
                        holder.onlineStateTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.onlineStateTv.setBackgroundResource(R.drawable.offline_text_background);
                        holder.onlineStateTv.setText(R.string.status_offline);
                        holder.onlineStateTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.onlineStateTv.setVisibility(View.GONE);
                }
            } else {
                return null;
            }

            return (convertView);
        }
    }

    /**
     * Shows the first-run highlight tour once: the GUIDE_MAIN key is checked and then marked
     * before anything is built.
     */
    public final void showGuide() {
        if (SharedPreferencesMaganger.isNeedGuile(getActivity(), "GUIDE_MAIN")) {
            // Marking before building means a failure below still keeps the guide from running
            // again.
            SharedPreferencesMaganger.setGuilded(getActivity(), "GUIDE_MAIN");
            // The host activity must be MainActivity, because the tab views are looked up on it.
            MainActivity activity = (MainActivity) getActivity();
            View leftView = View.inflate(getActivity(), R.layout.guideview_left, null);
            View midTabLayout1 = View.inflate(getActivity(), R.layout.guideview_top, null);
            View midTabLayout2 = View.inflate(getActivity(), R.layout.guideview_top, null);
            View midTabLayout3 = View.inflate(getActivity(), R.layout.guideview_top, null);
            View midTabLayout4 = View.inflate(getActivity(), R.layout.guideview_top, null);
            View.inflate(getActivity(), R.layout.guideview_right, null);
            View.inflate(getActivity(), R.layout.guideview_bottom, null);
            int dp10 = DialogUtil.dip2px(getActivity(), 10);

            NotchHelper.getStatusBarHeight(getContext());
            TextView midTabItem1 = activity.findViewById(R.id.tab_1);
            TextView midTabItem2 = activity.findViewById(R.id.tab_2);
            TextView midTabItem3 = activity.findViewById(R.id.tab_3);
            TextView midTabItem4 = activity.findViewById(R.id.tab_4);
            // Five steps in order: the home button, then tabs 1 to 4; each step advances on click.
            GuideDialogFragment.DialogBuilder builder = new GuideDialogFragment.DialogBuilder();
            builder.addHighlight(
                    new Highlight.Builder()
                            .setAnchorView(homeBtn)
                            .setCircular()
                            .setTargetAndText(leftView, leftView.findViewById(R.id.textView), getString(R.string.guild_main_home_btn_tips))
                            .setClickToNext().setOffset(dp10, 0).setPadding(dp10, dp10, dp10, dp10).setArrowHeight(4)
                            .build());
            builder.addHighlight(
                    new Highlight.Builder()
                            .setCircular()
                            .setAnchorView(midTabItem1)
                            .setTargetAndText(midTabLayout1, midTabLayout1.findViewById(R.id.textView), getString(R.string.guild_main_tabbar_main_tips))
                            .setClickToNext().setOffset(0, 0).setPadding(0, 0, 0, 0).setArrowHeight(3)
                            .build());
            builder.addHighlight(
                    new Highlight.Builder()
                            .setCircular()
                            .setAnchorView(midTabItem2)
                            .setTargetAndText(midTabLayout2, midTabLayout2.findViewById(R.id.textView), getString(R.string.guild_main_tabbar_cloud_tips))
                            .setClickToNext().setOffset(0, 0).setPadding(0, 0, 0, 0).setArrowHeight(3)
                            .build());
            builder.addHighlight(
                    new Highlight.Builder()
                            .setCircular()
                            .setAnchorView(midTabItem3)
                            .setTargetAndText(midTabLayout3, midTabLayout3.findViewById(R.id.textView), getString(R.string.guild_main_tabbar_photo_tips))
                            .setClickToNext().setOffset(0, 0).setPadding(0, 0, 0, 0).setArrowHeight(3)
                            .build());
            builder.addHighlight(
                    new Highlight.Builder()
                            .setCircular()
                            .setAnchorView(midTabItem4)
                            .setTargetAndText(midTabLayout4, midTabLayout4.findViewById(R.id.textView), getString(R.string.guild_main_tbaber_my_tips))
                            .setClickToNext().setOffset(0, 0).setPadding(0, 0, 0, 0).setArrowHeight(3)
                            .build());
            // The guide cannot be dismissed except by stepping through it; it is shown under the
            // tag "hit".
            builder.setNotCancelable();
            GuideDialogFragment target = builder.build();
            target.show(activity.getSupportFragmentManager(), "hit");

        }
    }

    /**
     * Returns true only for Chinese with country CN or TW: zh_TW becomes "zh-TW" and returns true,
     * while zh_HK stays "zh" and returns false.
     */
    public static boolean isChineseLocale() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry().toLowerCase();
        if (Locale.CHINESE.getLanguage().equals(language)) {
            language = Locale.CHINESE.getLanguage();
            if ("cn".equals(country))
                language += "-" + "CN";
            else if ("tw".equals(country))
                language += "-" + "TW";
        } else if ("pt".equals(language)) {
            if ("br".equals(country))
                language += "-" + "BR";
            else if ("pt".equals(country))
                language += "-" + "PT";
        }
        return language != null
                && (language.trim().equals("zh-CN") || language.trim().equals("zh-TW"));
    }

    /**
     * For any request code, a RESULT_OK resets the activity's cloud video list to all devices (no
     * device UID) and reloads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MainActivity activity = (MainActivity) getActivity();
            activity.cloudSaveVideoListFragment.setTitleText(getString(R.string.cloud_all));
            activity.cloudSaveVideoListFragment.deviceUid = null;
            activity.cloudSaveVideoListFragment.loadCloudList();
        }
    }

    /**
     * Checks for null because this can run after onDestroyView has released the bound swipe
     * layout.
     */
    final void stopRefreshing() {
        refreshing = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The last page of the device list arrived, so the next request starts again at page 1.
     */
    final void onAllPagesLoaded() {
        pageNum = 1;
        pendingCount = 0;
    }

    /**
     * The list request timed out three times: the retries stop and start again from the first page
     * next time.
     */
    final void onLoadTimeout() {
        pendingCount = 0;
        pageNum = 1;
        stopRefreshing();
    }

    /**
     * The camera tab was chosen: the list is redrawn from the stored devices and the first-run
     * guide is offered.
     */
    public final void onTabSelected() {
        refreshList();
        showGuide();
    }

    /**
     * Runs once the main screen is up: shows the stored cameras and asks for share invitations
     * waiting for this account.
     */
    public final void startCamera() {
        // Skipped when the fragment is not attached, since both calls need the activity and its
        // resources.
        if (!isAdded()) {
            return;
        }
        refreshList();
        requestShareDeviceList(getActivity());
    }

    // Runs the background task for the device at the given list position, if it still exists
    final void startDeviceTask(int position) {
        // Positions at or past the registry size start no thread.
        if (position < DeviceRegistry.devices.size()) {
            new Thread(new OpenLiveViewTask(this, position)).start();
        }
    }

    /**
     * Clears the badge for the current user name before sending the verification of the share
     * identified by uuid, with the caller's type.
     */
    final void verifyShare(String uuid, int type) {
        SharedPreferencesMaganger.setBadge(getActivity(),
                new ActivityHelper(getActivity()).getConfig("USER_NAME"), false);
        ShareJsonBean.VerifyShare share = (new ShareJsonBean()).new VerifyShare();
        share.setToken(getHelper().getConfig("TOKEN"));
        share.setType(type);
        share.setUuid(uuid);
        apiClient.verifyShare(getActivity(), share, new VerifyShareResponseHandler(this));
    }

    /**
     * Sends a notice change for one device with the caller's type and a fixed action of 0;
     * NoticeSettingResponseHandler receives the reply.
     */
    final void updateNotice(int type, String deviceUid) {
        ApiRequestManager requestManager = ApiRequestManager.getInstance();
        NoticeBean bean = new NoticeBean();
        bean.setToken(getHelper().getConfig("TOKEN"));
        bean.setDevice_uid(deviceUid);
        bean.setType(type);
        bean.setAction(0);
        requestManager.updateNotice(getActivity(), bean, new NoticeSettingResponseHandler(this));
    }
}
