/*
 * Shows a grid of photos and videos from external storage, switching between two sources: files
 * named with "UCon_" in the camera folder and the "UCon Album" folder, or everything under the
 * camera folder searched recursively. Each load runs as a LoadDataTask on a serial executor. Its
 * background step fills mLoadedInfos and sorts it newest first. Its main-thread step copies the
 * result into mImageInfos, remaps selected positions by path and builds a fresh adapter. In edit
 * mode, taps collect grid positions in deletemImageInfos, and deleteFile removes those files and
 * asks the media scanner to rescan. The adapter, the click handling and the load task all share
 * mImageInfos, deletemImageInfos and isEditing.
 */
package cn.sylato.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylato.activity.MainActivity;
import cn.sylato.activity.Mp4PlayActivity;
import cn.sylato.activity.PhotoViewActivity;
import cn.sylato.base.BaseFragment;
import cn.sylato.bean.DeviceInfo;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityManager;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.DialogUtil;
import cn.sylato.widget.MyProgressBar;

import com.cysatec.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The fragment is the grid's item click listener (set in initView), so onItemClick decides between
 * opening a file and toggling its selection.
 */
public class PhotoFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    LinearLayout rightLl;
    private GridView mGridView;
    /**
     * 图片详细信息
     */
    List<FileInfo2> mImageInfos = new ArrayList<FileInfo2>();
    /**
     * Filled by the load task off the main thread; mImageInfos is replaced from it on the main thread.
     */
    private final List<FileInfo2> mLoadedInfos = new ArrayList<FileInfo2>();
    /**
     * Each load's background step appends the uri of every loaded file here.
     */
    ArrayList<String> mList = new ArrayList<String>();
    /**
     * 待删除的图片信息
     */
    List<Integer> deletemImageInfos = new ArrayList<Integer>();
    private ViewGroup mRootView;
    private View rootView;
    PhotoGridAdapter mAdapter;
    private static final int MENU_DELETE = 0;
    RelativeLayout bottomRl;
    TextView leftTv;
    private TextView title;
    private ImageView title_img;

    TextView selectallTv;
    private TextView deleteTv;
    TextView switch_tv;

    /**
     * Holds the paths deleted by one deleteFile call until they are pruned from mImageInfos; it is
     * cleared at the end of that call.
     */
    private List<String> deletemImageUri = new ArrayList<String>();

    DialogHelper dialogUtil;
    ArrayList<HashMap<String, Object>> imagelist = new ArrayList<HashMap<String, Object>>();
    private int ShowDeviceIndex;

    /**
     * When false, loads use getAPPImages; when true, getAllSystemImages. switchPhoto flips it, and
     * the load task also picks the title text from it.
     */
    private boolean showSystemAlbum = false;
    private boolean lastShowSystemAlbum = false;
    private boolean mDataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.photo_grid, null);
            initView();
            Log.d("guo..PhotoFragment", "cloudListFragment ..onCreateView.");
        }
        return rootView;
    }

    /**
     * Sets up the header, edit toggle, delete and select-all controls. If external storage is not
     * usable it shows a message and returns before the album switch is set up, so switch_tv stays
     * null and rightLl gets no click listener.
     */
    private void initView() {
        mGridView = (GridView) rootView.findViewById(R.id.grid);
        dialogUtil = new DialogHelper();
        mGridView.setOnItemClickListener(this);

        rightLl = (LinearLayout) rootView.findViewById(R.id.right_ll);
        bottomRl = (RelativeLayout) rootView.findViewById(R.id.bottom_rl);
        // The bottom bar with delete and select-all stays hidden until edit mode is entered.
        bottomRl.setVisibility(View.GONE);
        rootView.findViewById(R.id.back).setVisibility(View.GONE);
        rootView.findViewById(R.id.back).setOnClickListener(null);
        rootView.findViewById(R.id.left_ll).setOnClickListener(null);
        title = (TextView) rootView.findViewById(R.id.title);
        title.setText(getString(R.string.photo_tip));
        title_img = (ImageView) rootView.findViewById(R.id.title_img);

        rootView.findViewById(R.id.back).setOnClickListener(null);
        leftTv = (TextView) rootView.findViewById(R.id.left_tv);
        leftTv.setText(R.string.select);
        leftTv.setVisibility(View.VISIBLE);
        leftTv.setOnClickListener(new EditToggleClickListener(this));
        deleteTv = (TextView) rootView.findViewById(R.id.delete_tv);
        deleteTv.setOnClickListener(new DeleteClickListener(this));
        selectallTv = (TextView) rootView.findViewById(R.id.select_all_tv);
        selectallTv.setOnClickListener(new SelectAllClickListener(this));
        if (!getHelper().isSDCardValid()) {
            getHelper().showMessage(R.string.photo_sdcard_not_mounted);
            return;
        }
        switch_tv = (TextView) rootView.findViewById(R.id.right2_tv);
        switch_tv.setVisibility(View.VISIBLE);
        switch_tv.setText(R.string.photo_local_switch);
        switch_tv.setOnClickListener(new SwitchPhotoClickListener(this));
        rightLl.setOnClickListener(new SwitchPhotoButtonClickListener(this));
    }

    /**
     * True while the grid is in selection mode: getView shows check marks and onItemClick toggles
     * selection instead of opening the file.
     */
    boolean isEditing = false;

    /**
     * Any edit mode is ended first, so the selection does not carry over to the other album.
     * Ending it clears the selection and restores the header text, hides the bottom bar and shows
     * the host's tab bar again.
     */
    final void switchPhoto() {
        if (isEditing) {
            isEditing = false;
            deletemImageInfos.clear();
            mAdapter.notifyDataSetChanged();
            switch_tv.setText(R.string.photo_local_switch);
            bottomRl.setVisibility(View.GONE);
            leftTv.setText(R.string.select);
            selectallTv.setText(getString(R.string.select_all));
            ((MainActivity) getActivity()).mTabBar.setVisibility(View.VISIBLE);
        }
        // Toggles between the app album and the system album, and the reload below then shows the
        // other source.
        if (showSystemAlbum) {
            showSystemAlbum = false;
        } else {
            showSystemAlbum = true;
        }
        loadPhoto();
    }


    public void loadPhoto() {
        // SERIAL_EXECUTOR runs load tasks one after another, so reloads started by onResume and by
        // switchPhoto do not fill mLoadedInfos at the same time.
        new LoadDataTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so files added or removed elsewhere show up in the grid.
        loadPhoto();
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The long-pressed grid position comes from the adapter context menu info and indexes
        // mImageInfos directly.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        FileInfo2 fileInfo = mImageInfos.get(position);
        if (item.getItemId() == MENU_DELETE) {
            File file = new File(fileInfo.path);
            file.delete();
            mImageInfos.remove(position);
            mAdapter.notifyDataSetChanged();
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterForContextMenu(mGridView);
    }

    /**
     * Orders mLoadedInfos newest first by lastModified; it runs on the load task's background
     * thread.
     */
    protected void sortImages() {
        Collections.sort(mLoadedInfos, new ModifiedTimeComparator());
    }

    /**
     * Adds only the direct entries of each folder whose name contains "UCon_"; subfolders are not
     * entered, and because contains is used, a name such as "IMG_UCon_1.jpg" matches as well.
     */
    private void getAPPImages() {
        // The list is cleared first, so unusable storage leaves an empty album rather than the
        // previous load's entries.
        mLoadedInfos.clear();
        String[] imagesName = null;
        if (!getHelper().isSDCardValid()) {
            return;
        }

        File deviceSdcardDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/DCIM/Camera/");
        if (deviceSdcardDir.exists()) {
            // list() returns null when the folder cannot be read, which is why the null check
            // follows.
            imagesName = deviceSdcardDir.list();
            String name = "UCon_";
            if (imagesName != null) {
                for (String mName : imagesName) {
                    FileInfo2 fileInfo = new FileInfo2();
                    fileInfo.name = mName;
                    fileInfo.path = deviceSdcardDir.getAbsolutePath() + "/" + mName;
                    fileInfo.uri = "file://" + fileInfo.path;
                    fileInfo.lastModified = new File(fileInfo.path).lastModified();
                    fileInfo.deviceInfo = null;
                    if (fileInfo.name.contains(name)) {
                        mLoadedInfos.add(fileInfo);
                    }
                }
            }
        }


        // The app album is scanned second and appended; the later sort decides the final order.
        File F_deviceSdcardDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/UCon Album/");
        if (F_deviceSdcardDir.exists()) {
            imagesName = F_deviceSdcardDir.list();
            String name = "UCon_";
            if (imagesName != null) {
                for (String mName : imagesName) {
                    FileInfo2 fileInfo = new FileInfo2();
                    fileInfo.name = mName;
                    fileInfo.path = F_deviceSdcardDir.getAbsolutePath() + "/" + mName;
                    fileInfo.uri = "file://" + fileInfo.path;
                    fileInfo.lastModified = new File(fileInfo.path).lastModified();
                    fileInfo.deviceInfo = null;
                    if (fileInfo.name.contains(name)) {
                        mLoadedInfos.add(fileInfo);
                    }
                }
            }
        }

    }

    /**
     * Adds every entry under DCIM/Camera through getSystemImages with no name filter. It stays
     * empty if storage is unusable or the folder does not exist.
     */
    private void getAllSystemImages() {
        mLoadedInfos.clear();
        File imageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera/");
        String[] imagesName = null;
        if (getHelper().isSDCardValid()) {
            if (!imageDir.exists()) {
                return;
            }
            imagesName = imageDir.list();
            if (imagesName != null) {
                for (int i = 0; i < imagesName.length; i++) {
                    getSystemImages(imageDir, imagesName[i]);
                }
            }
        }
    }

    final class PhotoGridAdapter extends BaseAdapter {

        protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
        private com.nostra13.universalimageloader.core.listener.ImageLoadingListener displayListener = new FadeInDisplayListener();
        private Context context;
        /**
         * Keeps one inflated cell per position for this adapter's lifetime, so a position always
         * gets its own view back instead of the recycled convertView. The cache goes away when the
         * load task installs a new adapter.
         */
        private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

        public PhotoGridAdapter(Context context) {
            this.context = context;
            // Memory caching is on, camera_thumbnail shows while loading, and
            // resetViewBeforeLoading clears a cell's previous image before the new one arrives.
            displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).showImageOnLoading(R.mipmap.camera_thumbnail).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).resetViewBeforeLoading(true).build();
        }

        public final int getCount() {
            Log.v("getDeviceImages", "getDeviceImages getCount .  mImageInfos.size()= " + mImageInfos.size());
            return mImageInfos.size();
        }

        public final Object getItem(int position) {
            FileInfo2 fileInfo = mImageInfos.get(position);
            Log.v("getDeviceImages", "getDeviceImages getItem. imageInfo.uri. ");
            return fileInfo;
        }

        public final long getItemId(int position) {
            return position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            // getCount returns the list size, so the grid only calls this with a valid position
            // when the list is non-empty.
            if (mImageInfos.size() > 0) {
                FileInfo2 fileInfo = mImageInfos.get(position);
                ViewHolder holder;

                if (viewCache.get(position) == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, null);
                    holder.thumbnail = (ImageView) convertView.findViewById(R.id.cuepointListItemThumbnail);
                    holder.thumbnail.setTag(fileInfo.name);
                    holder.hookView = (ImageView) convertView.findViewById(R.id.del_hook);
                    holder.playButton = (ImageView) convertView.findViewById(R.id.PhotoPlayButton);
                    convertView.setTag(holder);
                    viewCache.put(position, convertView);
                } else {
                    convertView = viewCache.get(position);
                    holder = (ViewHolder) convertView.getTag();
                }
                Log.v("getDeviceImages", "getDeviceImages imageInfo.uri. imageInfo.uri. =" + fileInfo.uri);
                // A uri containing ".MP4" in any case, for example "clip.mp4", shows the play
                // overlay. Both branches load the thumbnail the same way.
                if (fileInfo.uri.toUpperCase().contains(".MP4")) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                    imageLoader.displayImage(fileInfo.uri, holder.thumbnail, displayOptions, displayListener);
                } else {
                    holder.playButton.setVisibility(View.GONE);
                    imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
                    imageLoader.displayImage(fileInfo.uri, holder.thumbnail, displayOptions, displayListener);
                }

                // The check mark appears only in edit mode, and it is drawn checked when this
                // position is in deletemImageInfos.
                if (isEditing) {
                    holder.hookView.setVisibility(View.VISIBLE);
                } else {
                    holder.hookView.setVisibility(View.GONE);
                }
                if (deletemImageInfos.contains(position)) {
                    holder.hookView.setBackgroundResource(R.mipmap.checked);
                } else {
                    holder.hookView.setBackgroundResource(R.mipmap.check);
                }
                Log.v("getDeviceImages", "getDeviceImages imageInfo.uri. imageInfo.uri. =" + fileInfo.uri);
            }
            return convertView;
        }

        final class ViewHolder {
            public ImageView thumbnail;
            public ImageView hookView;
            public ImageView playButton;
        }
    }

    /**
     * Adds files under deviceDir/name recursively. For a plain file, listFiles returns null and
     * the file itself becomes one entry. For a directory, children whose path contains
     * ".thumbnails" are skipped, subdirectories recurse by name and files are added directly.
     * Example: Camera/a.jpg comes in through the null branch; Camera/x/b.jpg comes in through the
     * loop.
     */
    private void getSystemImages(File deviceDir, String name) {
        File imgeDir = new File(deviceDir.getAbsolutePath() + "/" + name);
        if (!imgeDir.exists()) {
            Log.v("getDeviceImages", "getDeviceImages !deviceDir.exists()" + imgeDir.getPath());
            return;
        }
        File[] cameraDirFileList = imgeDir.listFiles();
        if (cameraDirFileList == null) {
            Log.v("getDeviceImages", "getDeviceImages = null");
            FileInfo2 fileInfo = new FileInfo2();
            fileInfo.name = imgeDir.getName();
            fileInfo.path = imgeDir.getAbsolutePath();
            fileInfo.uri = "file://" + fileInfo.path;
            fileInfo.lastModified = new File(fileInfo.path).lastModified();
            fileInfo.deviceInfo = null;
            Log.v("getDeviceImages", "getDeviceImages fileInfo.path =" + fileInfo.path + "   file.getName():" + imgeDir.getName() + "   fileInfo.lastModifed:" + fileInfo.lastModified);
            mLoadedInfos.add(fileInfo);
            return;
        }
        for (File file : cameraDirFileList) {
            // The lowercased check skips ".thumbnails" folders and anything inside them in any
            // letter case.
            if (file.getPath().toLowerCase().contains(".thumbnails")) {
                continue;
            }
            if (file.isDirectory()) {
                String[] imagesName = file.list();
                for (int i = 0; i < imagesName.length; i++) {
                    getSystemImages(file, imagesName[i]);
                }
            } else {
                FileInfo2 fileInfo = new FileInfo2();
                fileInfo.name = file.getName();
                fileInfo.path = file.getAbsolutePath();
                fileInfo.uri = "file://" + fileInfo.path;
                fileInfo.lastModified = new File(fileInfo.path).lastModified();
                fileInfo.deviceInfo = null;
                Log.v("getDeviceImages", "getDeviceImages fileInfo.path =" + fileInfo.path);
                mLoadedInfos.add(fileInfo);
            }
        }
    }

    /**
     * Returns a frame of the video, scaled and cropped to width by height. When no frame can be
     * made, the camera_thumbnail resource is used instead. OPTIONS_RECYCLE_INPUT frees the
     * full-size source after cropping. Any exception is swallowed, and the result is then whatever
     * bitmap had been set so far, which may be null.
     */
    public Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                    int kind) {
        Bitmap bitmap = null;
        try {
            Log.v("videoPath", "videoPath =" + videoPath);
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
            if (bitmap == null) {
                Log.e("videoPath", "videoPath = bitmap==null");
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_thumbnail);
            }
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Builds a 384 by 216 video thumbnail off the main thread and, after it finishes, sets it on
     * the ImageView given through setImageView, if one was given.
     */
    public class LoadImageAsyncTask extends AsyncTask<String, Integer, Bitmap> {

        private ImageView imageView;

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // kind 1: mini thumbnail
            return getVideoThumbnail(params[0], 384, 216, 1);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    private final class FileInfo2 {
        public String uri;
        public String name;
        public String path;
        public long lastModified;
        public DeviceInfo deviceInfo;
    }

    /**
     * Fades a bitmap in over 500 ms the first time its uri is displayed and sets it directly
     * afterwards. displayedUris is static and synchronized, so this memory survives across adapter
     * instances and the threads that call it.
     */
    private static final class FadeInDisplayListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean isFirstDisplay = !displayedUris.contains(imageUri);
                if (isFirstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                } else {
                    imageView.setImageBitmap(loadedBitmap);
                }
                displayedUris.add(imageUri);
            }
        }
    }

    /**
     * Puts newer files first and null entries last. Example: when first is 2000 and second is
     * 1000, second minus first is -1000, so it returns -1 and the 2000 entry sorts ahead.
     */
    private final class ModifiedTimeComparator implements Comparator {
        public final int compare(Object o1, Object o2) {
            FileInfo2 first = (FileInfo2) o1;
            FileInfo2 second = (FileInfo2) o2;
            if (second == null)
                return -1;
            if (first == null)
                return 1;
            if (second.lastModified - first.lastModified < 0)
                return -1;
            else if (second.lastModified - first.lastModified > 0)
                return 1;
            return 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileInfo2 fileInfo = mImageInfos.get(position);
        if (!isEditing) {
            ActivityManager.isFinishMainActivity = false;
            Intent intent = new Intent();
            Log.i("images", "uri:" + mImageInfos.get(position).path);
            if (fileInfo.uri.toUpperCase().contains(".MP4")) {
                intent.setClass(getActivity(), Mp4PlayActivity.class);
                intent.putExtra("path", fileInfo.path);
                intent.putExtra("isFormAlumb", true);
            } else {
                intent.setClass(getActivity(), PhotoViewActivity.class);
                intent.putExtra("uri", fileInfo.uri);
            }
            intent.putExtras(new Bundle());
            startActivity(intent);
            return;
        }

        if (!deletemImageInfos.contains(position)) {
            Log.d("tag", "onItemClick VISIBLE position =" + position);
            deletemImageInfos.add(position);
            mAdapter.notifyDataSetChanged();
        } else {
            Log.d("tag", "onItemClick GONE position =" + position);
            removeposition(position);
            mAdapter.notifyDataSetChanged();
        }
    }

    public class LoadDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null when the fragment has no activity, so onPostExecute only dismisses a bar that
         * was actually shown.
         */
        MyProgressBar mProgressBar = null;
        List<FileInfo2> loaded;

        protected void onPreExecute() {
            if (getActivity() != null) {
                mProgressBar = new MyProgressBar(getActivity(), mRootView);
                mProgressBar.show();
                Log.v("PhotoGridFragment", "PhotoGridFragment ShowDeviceIndex = 4");
            }
        }

        /**
         * Fills a separate list on a background thread. mImageInfos is replaced and the adapter is
         * created afterwards, in onPostExecute on the main thread.
         */
        protected Void doInBackground(Void... arg0) {

            if (!showSystemAlbum) {
                getAPPImages();
            } else {
                getAllSystemImages();
            }

            sortImages();
            // The grid gets a copy because the next load clears mLoadedInfos at its start, which
            // would otherwise empty the list while the grid is showing it.
            loaded = new ArrayList<FileInfo2>(mLoadedInfos);
            for (FileInfo2 info : loaded) {
                mList.add(info.uri);
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            if (mProgressBar != null) {
                mProgressBar.dismiss();
            }
            // Selections are stored as positions, which shift when the file set changes, so each
            // selected index is looked up by path in the new list. Example: a.jpg is selected at
            // 0, and a newer b.jpg now sorts first; a.jpg is now at 1, so 1 is kept. Selected
            // files that are gone are dropped.
            List<Integer> reselected = new ArrayList<Integer>();
            for (Integer index : deletemImageInfos) {
                String selectedPath = mImageInfos.get(index).path;
                for (int j = 0; j < loaded.size(); j++) {
                    if (loaded.get(j).path.equals(selectedPath)) {
                        reselected.add(j);
                    }
                }
            }
            deletemImageInfos.clear();
            deletemImageInfos.addAll(reselected);
            // The list is swapped on the main thread and then a new adapter is attached, which
            // starts with an empty view cache.
            mImageInfos = loaded;
            mAdapter = new PhotoGridAdapter(getActivity());
            if (mGridView != null) {
                mGridView.setAdapter(mAdapter);
            }
            if (title != null) {
                if (!showSystemAlbum){
                    title.setText(R.string.photo_local_local);
                } else {
                    title.setText(R.string.photo_local_system);
                }
            }
        }
    }

    /**
     * Removes only the first matching entry. The Integer parameter is compared with equals by
     * value, and remove is then called with the int index.
     */
    private void removeposition(Integer position) {
        int size = deletemImageInfos.size();
        for (int i = 0; i < size; i++) {
            if (deletemImageInfos.get(i).equals(position)) {
                deletemImageInfos.remove(i);
                return;
            }
        }
    }

    /**
     * Matches by reference. Every path passed in comes from deleteFile, which reads it from an
     * entry of mImageInfos, so the same String object is found. Only the first match is removed.
     */
    private void removeImgaeinfos(String uri) {
        int size = mImageInfos.size();
        for (int i = 0; i < size; i++) {
            if (uri == mImageInfos.get(i).path) {
                mImageInfos.remove(i);
                return;
            }
        }
    }


    /**
     * From API 19 a scan request is sent for the single file. Older versions get a media-mounted
     * intent for the whole external storage root. Both are sent as system broadcasts so the media
     * scanner receives them.
     */
    private void syncAlbum(String path, File file) {
        if (Build.VERSION.SDK_INT >= 19) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(Uri.fromFile(file));
            getActivity().sendBroadcast(scanIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * The confirm dialog's listener gets this fragment, through which the confirmed deletion
     * reaches deleteFile.
     */
    final void showDeleteDialog() {
        dialogUtil.showConfirmDialog(getActivity(), getString(R.string.delete_file_tip), getString(R.string.delete), null, new DeleteConfirmClickListener(this));
    }

    /**
     * First deletes every selected file by index while mImageInfos is unchanged, collecting the
     * paths. Only then are entries removed by path, because removing them inside the first loop
     * would shift later indexes. Example: with 1 and 3 selected, removing 1 first would move the
     * old 3 to 2. Afterwards DCIM/Camera is rescanned as images.
     */
    final void deleteFile() {
        if (deletemImageInfos == null) {
            return;
        }
        int size = deletemImageInfos.size();
        if (size <= 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            int deleteIndex = deletemImageInfos.get(i);
            String path = mImageInfos.get(deleteIndex).path;
            File file = new File(path);
            syncAlbum(path, file);
            file.delete();
            deletemImageUri.add(path);
        }

        int uriCount = deletemImageUri.size();
        for (int i = 0; i < uriCount; i++) {
            removeImgaeinfos(deletemImageUri.get(i));
        }
        deletemImageUri.clear();
        deletemImageInfos.clear();
        mAdapter.notifyDataSetChanged();
        String scanPath = new File(
                Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/DCIM/Camera/"
        )
                .getAbsolutePath();

        String[] strPath = {scanPath};
        String[] strType = {"image/*"};
        MediaScanListener mMediaScanListener = new MediaScanListener(this);
        MediaScannerConnection.scanFile(getActivity(), strPath, strType,
                mMediaScanListener);
    }

    /**
     * Shows a two-step guide when the GUIDE_PHOTO flag says it is needed. The first bubble
     * highlights the select button, the second the album switch. The flag is set before the dialog
     * is built. p is 10 dp in pixels; the second bubble is offset by 2p plus dx across and -2dx
     * down.
     */
    public void showGuide() {//本地相册提示。
        if (SharedPreferencesMaganger.isNeedGuile(getActivity(), "GUIDE_PHOTO")) {
            SharedPreferencesMaganger.setGuilded(getActivity(), "GUIDE_PHOTO");
            View guiledView = View.inflate(getActivity(), R.layout.guideview_left, null);
            View guiledView1 = View.inflate(getActivity(), R.layout.guideview_right, null);
            int p = DialogUtil.dip2px(getActivity(), 10);
            int dx = DialogUtil.px2dip(getResources().getDimension(R.dimen.x148));
            MainActivity mainActivity = ((MainActivity) getActivity());

            new app.guide.GuideDialogFragment.DialogBuilder()
                    .addHighlight(new app.guide.Highlight.Builder()
                            .setAnchorView(leftTv)
                            .setCircular()
                            .setTargetAndText(guiledView, guiledView.findViewById(R.id.textView), getString(R.string.guild_main_photo_choose_tips))
                            .setClickToNext()
                            .setOffset(p, 0)
                            .setPadding(p, p, p, p)
                            .setArrowHeight(4)
                            .build())
                    .addHighlight(new app.guide.Highlight.Builder()
                            .setCircular()
                            .setAnchorView(switch_tv)
                            .setTargetAndText(guiledView1, guiledView1.findViewById(R.id.textView), getString(R.string.guild_main_photo_switch_tips))
                            .setClickToNext()
                            .setOffset(p * 2 + dx, -dx * 2)
                            .setPadding(p, p, p, p)
                            .setArrowHeight(1)
                            .build())
                    .setCancelOnTouch()
                    .build()
                    .show(mainActivity.getSupportFragmentManager(), "hit");
        }
    }
}
