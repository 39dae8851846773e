/*
 * Delete confirmation callback: only the no-argument commit acts, reporting item 1; cancel and the
 * text commit do nothing.
 */
package cn.sylato.widget;

final class DeleteFileConfirmCallback implements DialogUtil.DialogCallback {

    final DeleteFileClickListener parent;

    DeleteFileConfirmCallback(DeleteFileClickListener deleteFileClickListener) {
        this.parent = deleteFileClickListener;
    }

    public final void cancel() {
    }

    public final void commit(String str) {
    }

    public final void commit() {
        // Not null-checked, so the parent's callback must be set.
        this.parent.callback.chooseItem(1);
    }
}
