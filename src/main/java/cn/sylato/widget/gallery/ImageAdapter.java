/*
 * Pages through a list of files in a ViewPager, one zoomable photo per page. A file that already
 * has a thumbnail bitmap shows it at once. Otherwise the view is stored in imageMap under its
 * position, and the file's OSS service fetches the image asynchronously, reporting to aliHandler.
 * ImageAdapterHandlerCallback then fills the stored view or shows a failure tip. getItemPosition
 * makes every page rebuild whenever setDate changes the data.
 */
package cn.sylato.widget.gallery;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sylato.bean.FileInfo;
import cn.sylato.oss.OssService;
import cn.sylato.ucon.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zftlive.android.library.imageloader.photoview.PhotoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends PagerAdapter {
    /**
     * Package-private so the handler callback and the OK listener can reach it; the failure path
     * casts it to Activity.
     */
    Context context;
    private List<FileInfo> files = new ArrayList();
    private String filePath = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/cloudVideo/");
    private ImageLoader imageLoader;
    /**
     * Handler(Callback) binds to the constructing thread's Looper, so the adapter must be built on
     * a looper thread for replies to touch views.
     */
    private Handler aliHandler = new Handler(new ImageAdapterHandlerCallback(this));
    /**
     * Page position to the view waiting for a fetched image. A later page at the same position
     * replaces the earlier entry.
     */
    Map<Integer, ImageView> imageMap;

    public ImageAdapter(Context context) {
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.imageMap = new HashMap();
    }

    /**
     * A null list keeps the current files but still notifies, so the pages are rebuilt anyway.
     */
    public void setDate(List<FileInfo> list) {
        if (list != null) {
            // The entries are copied into the adapter's own list, so later changes to the caller's
            // list don't show until setDate runs again.
            this.files.clear();
            this.files.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        if (this.files != null) {
            return this.files.size();
        }
        return 0;
    }

    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    /**
     * Inflates a new page each time. The returned root view is the object that isViewFromObject
     * compares and destroyItem removes.
     */
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        View inflate = View.inflate(this.context, R.layout.item_pager_image, null);
        PhotoView imageView = (PhotoView) inflate.findViewById(R.id.iv_photo);
        FileInfo file = this.files.get(i);
        // With a thumbnail, the bitmap is shown directly, with no fetch and no map entry.
        if (file.getThumbnailImg() != null) {
            imageView.setImageBitmap(file.getThumbnailImg());
        } else {
            // Registered before the fetch starts, so the handler can find the view by position
            // when the reply arrives.
            this.imageMap.put(Integer.valueOf(i), imageView);
            getHdpImg(file);
        }
        viewGroup.addView(inflate);
        return inflate;
    }

    /**
     * The file's service is pointed at this adapter's handler before the request, so its results
     * arrive as messages there.
     */
    private void getHdpImg(FileInfo fileInfo) {
        OssService oss = fileInfo.getOss();
        oss.setHandler(this.aliHandler);
        oss.asyncGetImg(fileInfo, false);
    }

    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE: every page counts as changed on notifyDataSetChanged
        // and is recreated.
        return -2;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
