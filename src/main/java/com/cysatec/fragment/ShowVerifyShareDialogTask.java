/*
 * Shows the pending-share prompt built from one share entry. It hides the host's tab badge and
 * clears isShowBadge. It then fills the dialog_comfirm layout with a title naming the sender and
 * device, and hides the content lines. Cancel and accept each get a listener carrying the entry's
 * uuid, and each sends the choice to the fragment's verifyShare.
 */
package com.cysatec.fragment;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.sylato.activity.MainActivity;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.ucon.R;

final class ShowVerifyShareDialogTask implements Runnable {

    final VerifyShareDeviceHandler handler;
    final ShareJsonBean.VerifyShareDeviceList.Result.Data shareData;

    ShowVerifyShareDialogTask(VerifyShareDeviceHandler handler, ShareJsonBean.VerifyShareDeviceList.Result.Data data) {
        this.handler = handler;
        this.shareData = data;
    }

    @Override
    public final void run() {
        // The host activity must be a MainActivity; any other host throws ClassCastException on
        // this cast.
        MainActivity mainActivity = (MainActivity) this.handler.fragment.getActivity();
        mainActivity.mTabBar.hideBadge();
        mainActivity.isShowBadge = false;
        MainCameraFragment fragment = this.handler.fragment;
        String fromUser = this.shareData.getFrom_user();
        String name = this.shareData.getName();
        String uuid = this.shareData.getUuid();
        Log.d("zed..", "getVerifyShareDevice showVerifyShareDeviceDialog");
        // setting_share_tip is filled in order: sender first, device name second.
        String title = String.format(fragment.getString(R.string.setting_share_tip), fromUser, name);
        Dialog dialog = new Dialog(fragment.getActivity(), R.style.Theme_Transparent);
        View contentView = dialog.getLayoutInflater().inflate(R.layout.dialog_comfirm, null);
        // Taps outside do not close it, so the prompt stays until a button is used.
        dialog.setCanceledOnTouchOutside(false);
        TextView cancelView = (TextView) contentView.findViewById(R.id.comfirm_del_device_cancel);
        TextView acceptView = (TextView) contentView.findViewById(R.id.comfirm_del_device_comfirm);
        // The confirm button of this reused layout is relabeled as accept.
        acceptView.setText(R.string.setting_share_accept);
        ((TextView) contentView.findViewById(R.id.comfirm_del_device_content)).setVisibility(View.GONE);
        ((TextView) contentView.findViewById(R.id.text_title)).setText(title);
        contentView.findViewById(R.id.comfirm_del_device_content).setVisibility(View.GONE);
        contentView.findViewById(R.id.comfirm_del_device_content2).setVisibility(View.GONE);
        contentView.findViewById(R.id.comfirm_del_device_content3).setVisibility(View.GONE);
        // Both listeners get the same dialog and uuid, so either one closes the prompt and answers
        // for this share.
        cancelView.setOnClickListener(new CancelShareClickListener(fragment, dialog, uuid));
        acceptView.setOnClickListener(new AcceptShareClickListener(fragment, dialog, uuid));
        dialog.setContentView(contentView);
        dialog.show();
    }
}
