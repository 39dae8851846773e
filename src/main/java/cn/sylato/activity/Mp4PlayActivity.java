/*
 * Shows one cloud-album item: an mp4 plays on the Monitor surface through either HiCamPlayer or
 * the system MediaPlayer, and a jpg is fetched into a PhotoView. Launch extras choose the layout,
 * the file path, the list index and the record date. Playback is started from surfaceCreated and
 * from the play button, and surfaceDestroyed releases whichever player exists. The shared
 * UbiaApplication.CloudFileList feeds the list adapter, downloads, deletes and item switching, all
 * addressed by index. Helper handlers, listeners and threads are built with this activity and call
 * back into its package-level fields and final methods such as refreshSeekBar, timeData and
 * assemblyData.
 */
package cn.sylato.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.EventResult;
import cn.sylato.bean.FileInfo;
import cn.sylato.bean.json.CloudSaveListJsonBean;
import cn.sylato.oss.OssService;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.CloudVideoAdapter;
import cn.sylato.widget.EventVideoAdapter;

import com.cysatec.callback.CloudVideoCallback;
import com.cysatec.callback.CloudVideoCallbackRelay;
import com.cysatec.dialog.DialogHelper;
import com.hisilicon.camplayer.HiCamPlayer;
import com.ubia.IOTC.Monitor;
import com.zftlive.android.library.imageloader.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 云相册文件播放
 */

public class Mp4PlayActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, CloudVideoAdapter.onSwipeListener, CloudVideoCallback {
 private ImageView quanBtn, closeBtn;
    public PhotoView mPhotoView;
    private int mp4Index;
    private Monitor play_monitor;
    SurfaceHolder holder;
    MediaPlayer mediaPlayer;
    ImageView play_btn;
    TextView total_time_txt, current_time_txt, record_time_txt;
    SeekBar time_seek;
    ProgressBar videoProgressBar;
    CloudVideoAdapter mCloudVideoAdapter;
    private EventVideoAdapter mEventVideoAdapter;
    private ProgressDialog progressDialog;
    private OssService ossService;
    private ImageView back;//返回键
    ImageView downloadBtn;
    int screenWidth;
    boolean onSeekbar = false;
    String mp4Path = "";
    boolean isGetLocatViedoSuccess = false;
    private ListView fileLv;
    HiCamPlayer player = null;
    List<FileInfo> locatFileList = new ArrayList<>();
    private int eventStTime;
    private List<EventResult> eventResults;
    private List<FileInfo> fileInfos;
    private Date recordTime;//录像文件创建时间
    Date newRecordTime;

    private boolean isPlayMp4;
    private String mDevUid;
    private boolean isSwipeEnable = true;
    private LinearLayout seekBarParentLayout;
    private boolean isFormAlumb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before initView runs, because initView picks the layout and the set of looked-up
        // views from this flag.
        isFormAlumb = getIntent().getBooleanExtra("isFormAlumb", false);
        super.onCreate(savedInstanceState);
        mDevUid = getIntent().getStringExtra("dev_uid");
        mp4Path = getIntent().getStringExtra("path");
        mp4Index = getIntent().getIntExtra("position", 0);
        Log.d("guo..oss", "mp4Path=" + mp4Path);
        // Any non-null path counts as a video at first; initView clears the flag again when the
        // path ends with jpg.
        isPlayMp4 = null != mp4Path;
        initView();
        recordTime = (Date) getIntent().getSerializableExtra("fileDate");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for download-state callbacks while the activity is in the foreground; onPause
        // sets the relay listener back to null.
        CloudVideoCallbackRelay.getInstance().setListener(this);
    }

    /**
     * Fills the list from the shared CloudFileList and scrolls to the launch index. It reads
     * downloadBtn, so initView must look that button up before calling this.
     */
    private void initListView() {
        fileLv = (ListView) findViewById(R.id.event_lv);
        fileLv.setOnItemClickListener(this);
        mCloudVideoAdapter = new CloudVideoAdapter(this, mDevUid,aliHandler);
        mCloudVideoAdapter.setOnDelListener(this);
        mCloudVideoAdapter.setData(UbiaApplication.CloudFileList);
        fileLv.setAdapter(mCloudVideoAdapter);
        fileLv.setSelection(mp4Index);
        // get(mp4Index) throws if the launch position lies outside the shared list.
        FileInfo fileInfo=UbiaApplication.CloudFileList.get(mp4Index);
        // Download state 2 hides the download button for the opening file, while onItemClick shows
        // the button only for state 0.
        if(fileInfo!=null&&fileInfo.getDownloadStates() ==2) {
            downloadBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Album launches use the plain player layout. Other launches use the playback layout with the
     * full-screen, close and download buttons, the photo view and the file list.
     */
    private void initView() {
        if (isFormAlumb) {
            setContentView(R.layout.activity_play_mp4);
            findViewById(R.id.de_ti).setVisibility(View.VISIBLE);
        } else {
            setContentView(R.layout.activity_playback);
            quanBtn = (ImageView) findViewById(R.id.quan_btn);
            mPhotoView = (PhotoView) findViewById(R.id.iv_photo);
            quanBtn.setOnClickListener(this);
            closeBtn = (ImageView) findViewById(R.id.close_btn);
            downloadBtn = (ImageView) findViewById(R.id.download_btn);
            closeBtn.setOnClickListener(this);
            downloadBtn.setOnClickListener(this);
            initListView();
        }
        seekBarParentLayout = (LinearLayout) findViewById(R.id.sb_parent_layout);//滑动条布局

        videoProgressBar = (ProgressBar) findViewById(R.id.video_progressBar);

        play_btn = (ImageView) findViewById(R.id.play_btn);
        play_btn.setOnClickListener(this);

        play_monitor = (Monitor) findViewById(R.id.play_monitor);
        // Because of this callback, surfaceCreated starts playback only once the Monitor view
        // actually has a surface.
        play_monitor.getHolder().addCallback(this);
        // A jpg path hides the video controls and loads the image for the launch index.
        // surfaceCreated checks for an mp4 ending, so no player starts for it.
        if (mp4Path.endsWith("jpg")) {
            findViewById(R.id.video_control_ll).setVisibility(View.INVISIBLE);
            mPhotoView.setVisibility(View.VISIBLE);
            isPlayMp4 = false;
            getHdpImg(mp4Index);
        }
        Display dis = getWindowManager().getDefaultDisplay();
        screenWidth = dis.getWidth();
        time_seek = (SeekBar) findViewById(R.id.time_seek);
        // Seek and touch handling live in separate listener classes that hold this activity and
        // use its fields.
        time_seek.setOnSeekBarChangeListener(new Mp4SeekBarListener(this));
        seekBarParentLayout.setOnTouchListener(new SeekBarTouchListener(this));

        total_time_txt = (TextView) findViewById(R.id.total_time_txt);
        current_time_txt = (TextView) findViewById(R.id.current_time_txt);
        record_time_txt = (TextView) findViewById(R.id.play_time_txt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.close_btn:
                finish();
                break;
            case R.id.download_btn:
                // With cloud flag 1 the adapter downloads the item. Any other value opens the
                // renew dialog, whose confirm listener receives the entry.
                FileInfo fileInfo = UbiaApplication.CloudFileList.get(mp4Index);
                if (fileInfo.getCloud() == 1) {
                    mCloudVideoAdapter.downloadFile(mp4Index);
                } else {
                    DialogHelper.getInstance().showConfirmDialog(this, null, getString(R.string.cloud_delete_renew),
                            getString(R.string.cloud_delete_expired), new OpenPayServiceListener(this, fileInfo));
                }
                break;
            case R.id.play_btn:
                // The application-wide flag picks the player. A null player means nothing has
                // started yet, so the button starts from position 0; otherwise pause() toggles
                // between playing and paused.
                if (UbiaApplication.isHiCamPlayer) {
                    if (player == null) {
                        playMp4(0);
                    } else {
                        pause();
                    }
                } else {
                    if (mediaPlayer == null) {
                        playSystemMp4(0);
                    } else {
                        pause();
                    }
                }
                break;
            case R.id.quan_btn:
                setFullScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Toggles orientation based on the current configuration. Going to landscape drops the
     * relative rules of the control bar and the two buttons and places them with top margins from
     * dimens; going to portrait puts the rules back.
     */
    private void setFullScreen() {
        RelativeLayout.LayoutParams videoctlParams = (RelativeLayout.LayoutParams) findViewById(R.id.video_control_ll).getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            quanBtn.setImageResource(R.mipmap.quanpinshouqi);
            videoctlParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            videoctlParams.setMargins(0, (int) getResources().getDimension(R.dimen.x900), 0, 0);
            RelativeLayout.LayoutParams downloadBtnParams = (RelativeLayout.LayoutParams) downloadBtn.getLayoutParams();
            downloadBtnParams.removeRule(RelativeLayout.ABOVE);
            downloadBtnParams.setMargins(0, (int) getResources().getDimension(R.dimen.x800), 0, 0);
            RelativeLayout.LayoutParams quanBtnParams = (RelativeLayout.LayoutParams) quanBtn.getLayoutParams();
            quanBtnParams.removeRule(RelativeLayout.ABOVE);
            quanBtnParams.setMargins(0, (int) getResources().getDimension(R.dimen.x800), 0, 0);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quanBtn.setImageResource(R.mipmap.quanpin);
            RelativeLayout.LayoutParams videoctlParams2 = (RelativeLayout.LayoutParams) findViewById(R.id.video_control_ll).getLayoutParams();
            videoctlParams2.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.play_monitor);
            videoctlParams2.setMargins(0,0,0,0);
            RelativeLayout.LayoutParams downloadBtnParams = (RelativeLayout.LayoutParams) downloadBtn.getLayoutParams();
            downloadBtnParams.addRule(RelativeLayout.ABOVE, R.id.video_control_ll);
            RelativeLayout.LayoutParams quanBtnParams = (RelativeLayout.LayoutParams) quanBtn.getLayoutParams();
            quanBtnParams.addRule(RelativeLayout.ABOVE, R.id.video_control_ll);
        }
    }

    /**
     * HiCamPlayer setup runs on its own thread, which is given the requested start position.
     */
    protected void playMp4(int currentTime) {
        new Mp4PlayerThread(this, currentTime).start();
    }

    /**
     * Shared with the helper listeners. totalTime is the clip length in ms that refreshSeekBar
     * compares against, and currentTime holds the start position stored by playSystemMp4.
     */
    int totalTime = 0, currentTime = 0, currentplaySeq = 0;

    /**
     * Returns without any feedback when no file exists at mp4Path.
     */
    final void playSystemMp4(int currentTime) {
        File file = new File(mp4Path);
        Log.e("guo..playSystemMp4", "mp4Path=" + mp4Path);
        if (!file.exists()) {
            return;
        }
        try {
            this.currentTime = currentTime;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(mp4Path);
            // prepareAsync returns at once. Mp4PreparedListener2 receives the start position and
            // handles the prepared player, while the completion and error listeners are shared
            // fields.
            mediaPlayer.prepareAsync();
            play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
            mediaPlayer.setOnPreparedListener(new Mp4PreparedListener2(this,currentTime));//准备监听
            mediaPlayer.setOnCompletionListener(onCompletionListener);//播放完成监听
            mediaPlayer.setOnErrorListener(onErrorListener);//播放错误监听
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the active player's position in ms, checking HiCamPlayer first, updates the bar and
     * both time labels, then posts message 31 to mPlayerHandler after 100 ms so it is called
     * again. For example, position 65000 with totalTime 125000 shows 01:05 and 02:05.
     */
    final void refreshSeekBar() {
        int currentTime = 0;
        if (player != null) {
            currentTime = player.getCurrentPosition();
        } else if (mediaPlayer != null) {
            currentTime = mediaPlayer.getCurrentPosition();
        }
        // Returning here ends the polling chain because no new message is posted. With no player
        // at all, the position is 0 and polling keeps going.
        if (currentTime > totalTime) return;
        time_seek.setProgress(currentTime);
        total_time_txt.setText(timeData(totalTime));
        current_time_txt.setText(timeData(currentTime));
        mPlayerHandler.sendEmptyMessageDelayed(31, 100);
    }

    /**
     * These handlers and listeners are created along with the activity and each holds it.
     * aliHandler is handed to the adapter and to each file's OssService so that their results come
     * back here.
     */
    Handler mPlayerHandler = new Handler(new Mp4MessageCallback(this));
    Handler mHandler = new Mp4PlayHandler(this);
    Handler aliHandler = new CloudVideoHandler(this);
    HiCamPlayer.HiCamPlayerStateListener mPlayerListener = new Mp4PlayerStateListener(this);
    MediaPlayer.OnErrorListener onErrorListener = new Mp4PlayErrorListener(this);
    MediaPlayer.OnCompletionListener onCompletionListener = new Mp4CompletionListener2(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending message 31 stops the seek-bar polling loop after destroy.
        mPlayerHandler.removeMessages(31);
        UbiaApplication.currentDeviceLive = "";
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        CloudVideoCallbackRelay.getInstance().setListener(null);
    }

    /**
     * Read by onItemClick to decide whether the current player must be stopped before another file
     * is loaded.
     */
    boolean isPlaying;

    /**
     * Toggles: a player that is not playing is started and a playing one is paused, with the
     * button icon switched to match. HiCamPlayer starts with the mute preference stored for the
     * USER_NAME config value.
     */
    protected void pause() {
        if (player != null) {
            if (!player.isPlaying()) {
                play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
                String name2 = getHelper().getConfig("USER_NAME");
                boolean mute = SharedPreferencesMaganger.getDefaultMutePlayback(this,name2);
                player.start(mute);
            } else {
                play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_start));
                player.pause();
            }
        } else if (mediaPlayer != null) {
            if (!mediaPlayer.isPlaying()) {
                play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_pause));
                mediaPlayer.start();
            } else {
                play_btn.setImageDrawable(getResources().getDrawable(R.mipmap.playing_start));
                mediaPlayer.pause();
            }

        }

    }

    /**
     * Formats milliseconds as mm:ss, padding each part to two digits. Minutes do not wrap at 60.
     * For example, 754000 gives 754 s, which is 12 min and 34 s, so 12:34, and 3725000 gives
     * 62:05.
     */
    final String timeData(int time) {
        String data = "";
        time = time / 1000;
        int minute = time / 60;
        if (minute < 10) {
            data += "0" + minute + ":";
        } else {
            data += minute + ":";
        }
        time = time % 60;
        if (time < 10) {
            data += "0" + time;
        } else {
            data += time + "";
        }
        return data;
    }

    /**
     * Empties the local list and clears the success flag before starting LocalVideoLoader.
     * assemblyData therefore does nothing until the flag is set true again.
     */
    final void getAllLocatVideos(boolean isMostRecent, FileInfo fileInfo) {
        locatFileList.clear();
        isGetLocatViedoSuccess = false;
        LocalVideoLoader loader = new LocalVideoLoader(this, isMostRecent, fileInfo);
        loader.start();
    }

    /**
     * Matches each cloud entry to a local file by name, marks it synced with the local path and
     * reads its duration from the file's metadata. If reading fails, the local file is deleted.
     * When the entry is the requested file, mp4Path switches to its local path and
     * play_monitor.reCreate() is called.
     */
    final void assemblyData(FileInfo fileInfo) {
        if (isGetLocatViedoSuccess) {
            for (FileInfo fileInfo2 : UbiaApplication.CloudFileList) {
                for (FileInfo fileInfo3 : locatFileList) {
                    if (fileInfo2.getFileName().equals(fileInfo3.getFileName())) {
                        try {
                            fileInfo2.setSyncState(1);
                            fileInfo2.setFileLocatPath(fileInfo3.getFileLocatPath());
                            MediaMetadataRetriever retr = new MediaMetadataRetriever();
                            retr.setDataSource(fileInfo2.getFileLocatPath());
                            // The metadata duration is a millisecond string; for example, "125400"
                            // becomes 125 s.
                            fileInfo2.setFileTimeLength(Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
                        } catch (Exception e) {
                            File file = new File(fileInfo2.getFileLocatPath());
                            file.delete();
                        }
                        // Stops at the first local name match, so any later local file with the
                        // same name is ignored.
                        break;
                    }
                }
                // This check runs for every cloud entry, matched or not, and uses whatever local
                // path the entry already holds.
                if (fileInfo != null && fileInfo2.getFileName().equals(fileInfo.getFileName())) {
                    mp4Path = fileInfo2.getFileLocatPath();
                    play_monitor.reCreate();
                    videoProgressBar.setVisibility(View.GONE);
                }
            }
            mCloudVideoAdapter.setData(UbiaApplication.CloudFileList);
        }
    }


    private void showDeleteDialog(int position) {
        DialogHelper.getInstance().showConfirmDialog(this, getString(R.string.delete_file_tip), getString(R.string.delete),
                null, new Mp4DeleteConfirmListener(this,position));
    }

    /**
     * Sends a type-1 delete request with the stored token and the entry's id and uuid as
     * one-element arrays. Mp4DeleteResponseHandler receives the position so it can act on the
     * result.
     */
    public void deleteFile(int position) {
        CloudSaveListJsonBean jsonBean = new CloudSaveListJsonBean();
        CloudSaveListJsonBean.DeleteCloud deleteCloud = jsonBean.new DeleteCloud();
        deleteCloud.setToken(getHelper().getConfig("TOKEN"));
        deleteCloud.setType(1);
        int[] ids = new int[1];
        String[] uuids = new String[1];
        // position must index the intended entry of CloudFileList at the moment the request is
        // built.
        ids[0] = UbiaApplication.CloudFileList.get(position).getId();
        uuids[0] = UbiaApplication.CloudFileList.get(position).getUuid();
        deleteCloud.setId(ids);
        deleteCloud.setUuid(uuids);
        httpClient.deleteCloudFile(this, deleteCloud, new Mp4DeleteResponseHandler(this,position));
    }

    /**
     * Builds the path DCIM/Camera/UCon_Cloud_ plus the file name on external storage and
     * broadcasts a media-scan request for it. API 19 and later scan that one file; older versions
     * send the media-mounted broadcast.
     */
    public void syncAlbum(String fileName) {
        String path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/").getPath() + "/UCon_Cloud_" + fileName;
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + path));
            sendBroadcast(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + path));
            sendBroadcast(intent);
        }
    }

    /**
     * OnCloudVideoDownloadState only forwards message codes to this handler, whose callback holds
     * this activity.
     */
    private Handler uiHandler = new Handler(new Mp4PlayHandlerCallback(this));

    @Override
    public void OnCloudVideoDownloadState(int width, int height) {//云相册视频下载状态
        // The width argument serves as a status: 256 is forwarded as message 256, and any other
        // value as message 4. height is not used.
        if (width == 256) {
            uiHandler.sendEmptyMessage(256);
        } else {
            uiHandler.sendEmptyMessage(4);
        }
    }

    @Override
    public void onDel(int pos) {
        showDeleteDialog(pos);
    }

    /**
     * ListView row taps are ignored here; item selection arrives through onItemClick(int).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Switches to another list entry. A cloud path ending in mp4 shows the video controls;
     * anything else shows the photo view and loads the image.
     */
    @Override
    public void onItemClick(int position) {
        if (UbiaApplication.CloudFileList.get(position).getFileCloudPath().endsWith("mp4")) {
            isPlayMp4 = true;
            findViewById(R.id.video_control_ll).setVisibility(View.VISIBLE);
            mPhotoView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.video_control_ll).setVisibility(View.INVISIBLE);
            mPhotoView.setVisibility(View.VISIBLE);
            isPlayMp4 = false;
        }
        FileInfo fileInfo = UbiaApplication.CloudFileList.get(position);

        // Only download state 0 shows the download button.
        if (fileInfo.getDownloadStates() == 0) {
            downloadBtn.setVisibility(View.VISIBLE);
        } else {
            downloadBtn.setVisibility(View.GONE);
        }

        if (isPlayMp4) {
            // Only entries with cloud flag 1 are played, and only then does mp4Index move to the
            // new position. Other entries get the renew dialog.
            if (fileInfo.getCloud() == 1) {
                mp4Index = position;
                fileInfo.getOss().setHandler(aliHandler);
                // The current player is stopped, released and nulled before the next file loads,
                // so the old clip does not keep playing.
                if (isPlaying) {
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    } else if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                // Sync state 0 starts an OSS download with this activity as callback and shows the
                // progress bar. State 1 already has a local copy, so mp4Path is switched and the
                // monitor recreated. Any other state does nothing.
                if (fileInfo.getSyncState() == 0) {
                    fileInfo.getOss().asyncGetVideo(fileInfo, this);
                    videoProgressBar.setVisibility(View.VISIBLE);
                    Toast.makeText(this, getString(R.string.loading), Toast.LENGTH_SHORT).show();
                } else if (fileInfo.getSyncState() == 1) {
                    mp4Path = fileInfo.getFileLocatPath();
                    play_monitor.reCreate();
                }
            } else {
                DialogHelper.getInstance().showConfirmDialog(this, null, getString(R.string.cloud_delete_renew),
                        getString(R.string.cloud_delete_expired), new Mp4PayServiceClickListener(this,fileInfo));
            }
        } else {
            getHdpImg(position);
        }
    }

    /**
     * Fetches the image through the entry's own OssService, with aliHandler set as the target for
     * the result.
     */
    private void getHdpImg(int position) {
        FileInfo fileInfo = UbiaApplication.CloudFileList.get(position);
        OssService ossService = fileInfo.getOss();
        ossService.setHandler(aliHandler);
        ossService.asyncGetImg(fileInfo, false);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        play_monitor.getHolder().setFormat(PixelFormat.RGB_565);
        try {
            // Only mp4 paths start playback, at position 0, with the player chosen by the
            // application flag; failures are only printed.
            if (mp4Path.endsWith("mp4")) {
                if (UbiaApplication.isHiCamPlayer)
                    playMp4(0);
                else
                    playSystemMp4(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only one player is released, with HiCamPlayer checked first. Setting the field to null
        // lets the play button and surfaceCreated start a fresh player next time.
        if (player != null) {// release player
            player.reset();
            player.stop();
            player.release();
            player = null;
        } else if (mediaPlayer != null) {// release mediaPlayer
            mediaPlayer.reset();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Returning true consumes every touch given to this listener.
        return true;
    }
}
