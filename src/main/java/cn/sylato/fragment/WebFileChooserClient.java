/*
 * Serves file inputs and page-load progress for WebFragment's web view. When a page finishes
 * loading, it schedules a scroll back to the top. When a page asks for a file, it keeps the
 * callback in mUMA and opens a chooser over gallery images. If a camera app exists and an image
 * file can be created, a camera capture into that file is added as an extra choice. The chooser is
 * started for result code 1, and the photo path is kept in mCM.
 */
package cn.sylato.fragment;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

final class WebFileChooserClient extends WebChromeClient {
    final WebFragment fragment;

    WebFileChooserClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    public final void onProgressChanged(WebView webView, int progress) {
        // The view's own progress is checked; 300 ms after it reaches 100, the page is scrolled to
        // the top.
        if (webView.getProgress() == 100) {
            this.fragment.mWebview.postDelayed(new WebScrollTopRunnable(this), 300L);
        }
    }

    public final boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // An earlier callback still held is answered with null, so its request ends with no file
        // before the new callback replaces it.
        if (this.fragment.mUMA != null) {
            this.fragment.mUMA.onReceiveValue(null);
        }
        this.fragment.mUMA = filePathCallback;
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (captureIntent.resolveActivity(this.fragment.getActivity().getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = this.fragment.createImageFile();
                // PhotoPath receives mCM as it stood before it is updated below.
                captureIntent.putExtra("PhotoPath", this.fragment.mCM);
            } catch (IOException e) {
                Log.e(WebFragment.TAG, "Image file creation failed", e);
            }
            if (imageFile != null) {
                // mCM records the new image as a "file:" path string, and the output extra tells
                // the camera to write into that same file.
                this.fragment.mCM = "file:" + imageFile.getAbsolutePath();
                captureIntent.putExtra("output", Uri.fromFile(imageFile));
            } else {
                // Without an image file the camera choice is dropped, leaving only the gallery
                // picker.
                captureIntent = null;
            }
        }
        Intent contentIntent = new Intent("android.intent.action.GET_CONTENT");
        contentIntent.setType("image/*");
        Intent[] initialIntents;
        // A camera intent, when present, is offered beside the gallery picker as an initial intent
        // of the chooser.
        if (captureIntent != null) {
            initialIntents = new Intent[]{captureIntent};
        } else {
            initialIntents = new Intent[0];
        }
        Intent chooserIntent = new Intent("android.intent.action.CHOOSER");
        chooserIntent.putExtra("android.intent.extra.INTENT", contentIntent).putExtra("android.intent.extra.TITLE", "").putExtra("android.intent.extra.INITIAL_INTENTS", initialIntents);
        this.fragment.startActivityForResult(chooserIntent, 1);
        // Returning true tells WebView that this client handles the chooser and will answer the
        // callback.
        return true;
    }
}
