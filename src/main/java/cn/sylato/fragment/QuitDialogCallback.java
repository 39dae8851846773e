/*
 * Dialog callback whose only active path is the no-argument commit, which calls MyFragment.quit();
 * cancel and commit(String) do nothing.
 */
package cn.sylato.fragment;

import cn.sylato.widget.DialogUtil;

final class QuitDialogCallback implements DialogUtil.DialogCallback {
  final MyFragment fragment;

  QuitDialogCallback(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void cancel() {
  }

  @Override
  public final void commit() {
    this.fragment.quit();
  }

  @Override
  public final void commit(String value) {
  }
}
