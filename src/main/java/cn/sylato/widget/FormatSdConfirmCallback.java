/*
 * Format confirmation callback: only the no-argument commit acts; cancel and the text commit do
 * nothing.
 */
package cn.sylato.widget;

final class FormatSdConfirmCallback implements DialogUtil.DialogCallback {

    final FormatSdClickListener parent;

    FormatSdConfirmCallback(FormatSdClickListener formatSdClickListener) {
        this.parent = formatSdClickListener;
    }

    public final void cancel() {
    }

    public final void commit(String str) {
    }

    public final void commit() {
        if (this.parent.callback != null) {
            this.parent.callback.commit();
        }
        // The callback may be null, but the device is used unchecked, so the listener must have
        // been built with a connection.
        this.parent.device.deviceStatus.getDevCodeList();
    }
}
