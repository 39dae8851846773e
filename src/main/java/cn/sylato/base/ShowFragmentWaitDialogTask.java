/*
 * Runnable that shows a BaseFragment's progressDialog when it exists and is not already visible,
 * so a repeated post shows it once.
 */
package cn.sylato.base;

final class ShowFragmentWaitDialogTask implements Runnable {

    final BaseFragment fragment;

    ShowFragmentWaitDialogTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }
}
