/*
 * Shows the user's ticket list in a WebView, with the user UUID and language in the URL. The root
 * view is cached across view recreations, but initWeb runs on each onCreateView, so settings are
 * reapplied and the page reloads each time. File inputs go through WebFileChooserClient: the
 * chosen or captured image comes back in onActivityResult and is passed to the pending callback in
 * mUMA.
 */
package cn.sylato.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sylato.activity.MainActivity;
import cn.sylato.base.BaseFragment;
import cn.sylato.ucon.R;
import cn.sylato.util.UbiaUtil;
import cn.sylato.widget.ProgressWebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebFragment extends BaseFragment {
    static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Built once, on the first view creation (the helper needs the attached activity), so the
     * UUID and language are fixed from that moment.
     */
    String url;
    public ProgressWebView mWebview;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A view with a parent cannot be added to a new container, so the cached view is detached
        // first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            url = "https://portal.vendor-service.example/ticket/list?uuid=" + getHelper().getConfig("USER_UUID")+"&lang="+(UbiaUtil.isCN(getActivity())?"cn":"en");
            rootView = inflater.inflate(R.layout.activity_web, null);
            mWebview = (ProgressWebView) rootView.findViewById(R.id.web_view);
            rootView.findViewById(R.id.title_bar).setVisibility(View.GONE);
            Log.d("guo..WebFragment", "onCreateView.");
        }
        // Runs for a new or cached view alike, so the URL reloads every time the view is created.
        initWeb();

        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();

    }


    private void initWeb() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either storage or camera is missing, both are requested; with request code 1 the
            // answer goes to the activity, not this fragment.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        }
        Log.d("guo..", "url=" + url);


        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, letting an HTTPS page load HTTP
            // resources.
            settings.setMixedContentMode(0);
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Callback only shows a short toast when a page fails to load.
        mWebview.setWebViewClient(new Callback());
        loadView();
        mWebview.setWebChromeClient(new WebFileChooserClient(this));
    }

    public void loadView() {
        mWebview.loadUrl(url);
    }

    private ValueCallback<Uri> mUM;
    /**
     * Pending file-chooser callback; WebView expects exactly one onReceiveValue call per chooser,
     * so it is cleared after answering.
     */
    ValueCallback<Uri[]> mUMA;
    /**
     * Request code for the chooser intent; only results with this code are passed to mUMA.
     */
    private final static int FCR = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The Uri[] chooser callback exists only from API 21, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            //Check if response is positive
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == FCR) {
                    if (null == mUMA) {
                        return;
                    }
                    // With no returned intent or data, the photo path saved in mCM before the
                    // camera launched is used.
                    if (intent == null) {
                        //Capture Photo if no image available
                        if (mCM != null) {
                            results = new Uri[]{Uri.parse(mCM)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        } else if (mCM != null) {
                            results = new Uri[]{Uri.parse(mCM)};
                        }
                    }
                }
            }
            // On a cancelled or empty result, results stays null; passing null tells WebView the
            // chooser was cancelled so it can open another.
            if (mUMA != null) {
                mUMA.onReceiveValue(results);
                mUMA = null;
            }

        }
    }

    /**
     * Read only through Uri.parse, so it must hold a full URI string, not a bare path.
     */
    String mCM;

    final File createImageFile() throws IOException {
        // The name is "img_" plus a yyyyMMdd_HHmmss stamp and "_", and createTempFile adds digits
        // and ".jpg"; it throws IOException if the public Pictures directory cannot be written.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

        return imageFile;
    }


    public class Callback extends WebViewClient
    {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getActivity(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }
    }

}
