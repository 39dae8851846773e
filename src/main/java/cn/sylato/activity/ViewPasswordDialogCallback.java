/*
 * Edit-dialog callback for the view-password prompt. commit with text stores it as the device's
 * view password and reconnects; cancel and the no-argument commit do nothing.
 */
package cn.sylato.activity;

import cn.sylato.widget.DialogUtil;

final class ViewPasswordDialogCallback implements DialogUtil.DialogCallback {
    final LiveViewMessageHandler handler;

    ViewPasswordDialogCallback(LiveViewMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void cancel() {}

    @Override
    public final void commit() {}

    @Override
    public final void commit(String result) {
        handler.activity.device.deviceInfo.viewPassword = result;
        handler.activity.device.connect();
    }
}
