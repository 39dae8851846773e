/*
 * Answers a web page's file input by opening a chooser that offers image files and, when possible,
 * a camera capture. The page's callback is kept in activity.mUMA, and any earlier pending callback
 * is answered with null first so that request ends. The camera output path is kept in
 * activity.mCM. The chooser starts with request code 1, and returning true tells the WebView that
 * the result will come later through mUMA.
 */
package cn.sylato.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;

final class FileChooserChromeClient extends WebChromeClient {

    final WebActivity activity;

    FileChooserChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsgArr,
                                           WebChromeClient.FileChooserParams fileChooserParams) {
        if (activity.mUMA != null) {
            activity.mUMA.onReceiveValue(null);
        }
        activity.mUMA = uploadMsgArr;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera entry is offered only if some app can handle image capture and a target file
        // could be created; otherwise it is left out.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // Create camera captured image file path and name
            File file = null;
            try {
                file = activity.createImageFile();
                takePictureIntent.putExtra("PhotoPath", activity.mCM);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(WebActivity.TAG, "Image file creation failed", ex);
            }
            if (file != null) {
                // mCM holds a file: URI string; for example, /data/x.jpg becomes file:/data/x.jpg.
                activity.mCM = "file:" + file.getAbsolutePath();
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {
                takePictureIntent = null;
            }
        }

        // Create file chooser intent
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.setType("image/*");

        // Create an array of all the other intents to be included in the picker
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            // An empty array is still a valid extra, so the chooser then lists only the image
            // picker.
            intentArray = new Intent[0];
        }

        // Create the chooser intent
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        // Run the picker and wait for response on onActivityResult
        activity.startActivityForResult(chooserIntent, 1);
        return true;

    }
}
