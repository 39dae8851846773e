/*
 * Shows a web page whose url and title come from the launching intent, in a ProgressWebView with
 * JavaScript on, file access off and no cache. onActivityResult answers the file-chooser callback
 * held in mUMA (API 21+) or mUM. It uses the returned data or, when none comes back, the uri
 * string in mCM. Back presses walk the web history before closing the screen.
 */
package cn.sylato.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import cn.sylato.base.BaseActivity;
import cn.sylato.ucon.R;
import cn.sylato.widget.ProgressWebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WebActivity extends BaseActivity {
    @BindView(R.id.web_view)
    public ProgressWebView mWebview;

    static final String TAG = MainActivity.class.getSimpleName();
    private static final int FCR = 1;
    String mCM;
    /**
     * Pending multi-file chooser callback on API 21+; answered and set to null in
     * onActivityResult.
     */
    ValueCallback<Uri[]> mUMA; //5.0
    /**
     * Single-file chooser callback for API levels below 21.
     */
    private ValueCallback<Uri> mUM;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setTitle(title);
        final WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // API 21+ allows mixed http/https content in compatibility mode; hardware layers are used
        // from API 19 up, software layers below.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 19) {
            mWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < 19) {
            mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Load errors only show a short toast.
        mWebview.setWebViewClient(new Callback());
        mWebview.loadUrl(url);
        mWebview.setWebChromeClient(new FileChooserChromeClient(this));

    }

    private void loadView(String url) {
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.loadUrl(url);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Build.VERSION.SDK_INT >= 21){
            Uri[] results = null;
            // Results stay null on cancel or on another request code, and the callback still
            // receives null so the page's chooser request is ended.
            if (resultCode == Activity.RESULT_OK && requestCode == FCR) {
                if (mUMA == null) return;
                // With no returned intent, the stored mCM string is parsed as the single result;
                // otherwise the intent's data string is used.
                if (data == null) {
                    if (mCM != null) results = new Uri[]{Uri.parse(mCM)};
                }else{
                    String dataString = data.getDataString();
                    if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
                }
            }
            mUMA.onReceiveValue(results);
            mUMA = null;
        }else{
            // Below API 21 only FCR is answered. A null intent with mCM set gives the mCM uri; an
            // intent with RESULT_OK gives its data; a cancelled intent gives null.
            if (requestCode == FCR) {
                if (mUM == null) return;
                Uri result = null;
                if (data == null) {
                    if (mCM != null) result = Uri.parse(mCM);
                }else if (data != null && resultCode == Activity.RESULT_OK) {

                    result = data.getData();
                }
                mUM.onReceiveValue(result);
                mUM = null;
            }
        }
    }

    public class Callback extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(getApplicationContext(), "Failed loading app!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a unique jpg in the public Pictures folder. The name is img_, the yyyyMMdd_HHmmss
     * timestamp and an underscore, then the suffix createTempFile adds before .jpg.
     */
    final File createImageFile() throws IOException {
        String s = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile("img_" + s + "_", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    @Override
    public boolean onKeyDown(int i, @NonNull KeyEvent k) {
        // Back steps through the web view's history and only closes the activity from the first
        // page; returning true consumes the key.
        if (k.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK){
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            }else{
                finish();
            }
            return true;
        }return super.onKeyDown(i, k);
    }
}
