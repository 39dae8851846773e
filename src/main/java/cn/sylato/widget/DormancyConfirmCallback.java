/*
 * Confirmation callback that PopupItemClickListener creates for a position needing confirmation;
 * on commit it reports that position to the parent's item callback, if any, and closes the
 * parent's popup.
 */
package cn.sylato.widget;

final class DormancyConfirmCallback
        implements DialogUtil.DialogCallback {

    final PopupItemClickListener parent;
    final int position;
    DormancyConfirmCallback(PopupItemClickListener popupitemclicklistener, int i) {
        parent = popupitemclicklistener;
        position = i;
    }

    public final void commit() {
        if (parent.itemCallback != null)
            parent.itemCallback.chooseItem(position);
        parent.popupWindow.dismiss();
    }

    /**
     * Cancelling reports nothing and leaves the popup open.
     */
    public final void cancel() {
    }

    public final void commit(String s) {
    }
}
