/*
 * Runnable that closes a BaseFragment's progressDialog if it exists and is showing; run a second
 * time, it does nothing.
 */
package cn.sylato.base;

final class DismissFragmentWaitDialogTask implements Runnable {

    final BaseFragment fragment;

    DismissFragmentWaitDialogTask(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
