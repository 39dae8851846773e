/*
 * Remove-camera confirmation callback: only the no-argument commit acts, passing item 0 to the
 * parent's callback, which must be non-null.
 */
package cn.sylato.widget;

final class RemoveCameraConfirmCallback implements DialogUtil.DialogCallback {

    final RemoveCameraClickListener parent;

    RemoveCameraConfirmCallback(RemoveCameraClickListener parent) {
        this.parent = parent;
    }

    public final void cancel() {
    }

    public final void commit(String str) {
    }

    public final void commit() {
        this.parent.callback.chooseItem(0);
    }
}
