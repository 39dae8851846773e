/*
 * Puts a decoded picture into the uploadImages slot at updateImgIndex, adds a blank UploadImage
 * while fewer than four entries exist, and passes the list to the grid adapter. A null path still
 * adds the blank entry and refreshes.
 */
package cn.sylato.fragment;

import android.graphics.BitmapFactory;

import cn.sylato.bean.UploadImage;

final class UploadImageRunnable
        implements Runnable {
    final TicketFragment fragment;
    final String path;

    UploadImageRunnable(TicketFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    public final void run() {
        if (this.path != null) {
            this.fragment.uploadImages.get(this.fragment.updateImgIndex).setBitmap(BitmapFactory.decodeFile(this.path));
        }
        // With 3 entries a blank one is added, making 4; at 4 nothing is added, so this step never
        // grows the list past four.
        if (this.fragment.uploadImages.size() < 4) {
            this.fragment.uploadImages.add(new UploadImage());
        }
        this.fragment.uploadGridViewAdapter.setData(this.fragment.uploadImages);
    }
}
