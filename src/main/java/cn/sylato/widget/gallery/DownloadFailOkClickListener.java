/*
 * OK button on the download-failure tip: closes the DialogHelper dialog, then finishes the
 * activity behind the gallery adapter.
 */
package cn.sylato.widget.gallery;

import android.app.Activity;
import android.view.View;

import com.cysatec.dialog.DialogHelper;

final class DownloadFailOkClickListener implements View.OnClickListener {

    final ImageAdapterHandlerCallback parent;

    DownloadFailOkClickListener(ImageAdapterHandlerCallback imageAdapterHandlerCallback) {
        this.parent = imageAdapterHandlerCallback;
    }

    public final void onClick(View view) {
        // The adapter's context is then cast to Activity, so the adapter must have been built with
        // an Activity or the cast throws.
        DialogHelper.getInstance().dismiss();
        ((Activity) this.parent.adapter.context).finish();
    }
}
