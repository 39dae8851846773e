/*
 * Shows one photo full screen, either a local image or an image from the cloud file list, with
 * close, full-screen and download buttons. When the intent carries no uid, the uri is loaded
 * straight into the photo view and the list and download button are hidden. With a uid, the
 * activity becomes the relay's cloud-video listener and lists the cloud files whose status is 4.
 * Each tap on a list item fetches that file's image through its OssService. Download events, image
 * results and delete replies all come back as messages on aliHandler.
 */
package cn.sylato.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.FileInfo;
import cn.sylato.bean.json.CloudSaveListJsonBean;
import cn.sylato.oss.OssService;
import cn.sylato.ucon.R;
import cn.sylato.widget.CloudVideoAdapter;
import cn.sylato.widget.gallery.ImageAdapter;

import com.cysatec.callback.CloudVideoCallback;
import com.cysatec.callback.CloudVideoCallbackRelay;
import com.cysatec.dialog.DialogHelper;
import com.zftlive.android.library.imageloader.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity implements CloudVideoCallback, CloudVideoAdapter.onSwipeListener {

    /**
     * Image address from the intent; without it the screen shows an error and sets up nothing
     * else.
     */
    private String mUriString;
    /**
     * Position in the filtered cloud list to show first; it defaults to 0 when the intent has no
     * "index".
     */
    int index;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * 设备UID,如果是本地图片,UID为NULL
     */
    private String uid;

    @BindView(R.id.close_btn)
    public ImageView closeBtn;
    @BindView(R.id.iv_photo)
    public PhotoView mPhotoView;
    @BindView(R.id.full_screen_btn)
    public ImageView fullScreenBtn;
    @BindView(R.id.download_btn)
    public ImageView downloadBtn;
    @BindView(R.id.file_lv)
    public ListView fileLv;

    private ImageAdapter viewPagerAdapter;
    private OssService ossService;
    CloudVideoAdapter mCloudVideoAdapter;
    /**
     * Only the cloud entries with status 4, in list order, so list positions from the adapter
     * index into this list.
     */
    List<FileInfo> fileInfos;

    /**
     * This handler takes the looper of the thread that builds the activity, which is the main
     * thread. Messages posted from callbacks are therefore handled on the UI thread.
     */
    private Handler aliHandler = new Handler(new DownloadMessageCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the bound view fields are used a few lines
        // later. The binding looks up views from the window's decor view, so the layout has to be
        // in place first.
        setContentView(R.layout.actvivty_photo_view);
        super.onCreate(savedInstanceState);

        Bundle data = getIntent().getExtras();
        mUriString = getIntent().getStringExtra("uri");
        uid = getIntent().getStringExtra("uid");
        index = getIntent().getIntExtra("index", 0);
        // On a missing uri this returns at once, so the buttons get no listeners and no list is
        // built.
        if (mUriString == null) {
            getHelper().showMessage(R.string.photo_failed_to_view_image);
            return;
        }

        closeBtn.setOnClickListener(new FinishClickListener(this));
        fullScreenBtn.setOnClickListener(new OrientationToggleListener(this));
        downloadBtn.setOnClickListener(new CloudDownloadClickListener(this));
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        // A uid marks a cloud photo, which gets the list; without one the image is local.
        if (uid != null) {
            initListView();
        } else {
            imageLoader.displayImage(mUriString, mPhotoView);
            fileLv.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.GONE);
        }

    }


    private void initListView() {

        // Registering here routes OnCloudVideoDownloadState calls to this activity.
        CloudVideoCallbackRelay.getInstance().setListener(this);
        fileInfos = new ArrayList<>();

        for (FileInfo fileInfo : UbiaApplication.CloudFileList) {
            if (fileInfo.getStatus() == 4) {
                fileInfos.add(fileInfo);
            }
        }

        mCloudVideoAdapter = new CloudVideoAdapter(this, null, aliHandler);
        mCloudVideoAdapter.setOnDelListener(this);
        mCloudVideoAdapter.setData(fileInfos);
        fileLv.setAdapter(mCloudVideoAdapter);
        // The index must be below the number of status-4 entries, or fileInfos.get throws.
        getHdpImg(index);
    }

    private void showDeleteDialog(final int pos) {
        DialogHelper.getInstance().showConfirmDialog(this, getString(R.string.delete_file_tip),
                getString(R.string.delete), null, new DeleteFileClickListener(this, pos));
    }

    private void getHdpImg(int pos) {
        // Each file carries its own OssService. Its handler is pointed at aliHandler before the
        // request, so the async image result comes back to this screen.
        FileInfo fileInfo = fileInfos.get(pos);
        OssService oss = fileInfo.getOss();
        oss.setHandler(aliHandler);
        oss.asyncGetImg(fileInfo, false);
    }

    /**
     * Sends a cloud delete for the single file at pos. Its id and uuid go into one-element arrays,
     * with type 1 and the stored token. The reply handler gets pos so it can act on that entry.
     */
    public void deleteFile(int pos) {
        CloudSaveListJsonBean bean = new CloudSaveListJsonBean();
        CloudSaveListJsonBean.DeleteCloud del = bean.new DeleteCloud();
        del.setToken(getHelper().getConfig("TOKEN"));
        del.setType(1);
        int[] id = new int[1];
        String[] uuid = new String[1];
        id[0] = fileInfos.get(pos).getId();
        uuid[0] = fileInfos.get(pos).getUuid();
        del.setId(id);
        del.setUuid(uuid);
        httpClient.deleteCloud(this, del, new DeleteCloudResponseHandler(this, pos));
    }


    /**
     * 处理屏幕旋转,横竖屏保持一致的初始化
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than from newConfig. Portrait
        // clears the full-screen flag and shows the list; landscape sets the flag and hides the
        // list.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(attr);
            fileLv.setVisibility(View.VISIBLE);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(attr);
            fileLv.setVisibility(View.GONE);

        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDel(int pos) {
        showDeleteDialog(pos);
    }

    @Override
    public void onItemClick(int pos) {
        // The download button shows only while the chosen file's download state is 0.
        if (fileInfos.get(pos).getDownloadStates() == 0) {
            downloadBtn.setVisibility(View.VISIBLE);
        } else {
            downloadBtn.setVisibility(View.GONE);
        }
        getHdpImg(pos);
    }

    @Override
    public void OnCloudVideoDownloadState(int sessionChannel, int total) {

        // Any value other than 256 is forwarded as message 4. For example, 256 posts 256 and 3
        // posts 4; total is not passed on.
        if (sessionChannel == 256) {
            aliHandler.sendEmptyMessage(256);
        } else {
            aliHandler.sendEmptyMessage(4);
        }

    }

}
