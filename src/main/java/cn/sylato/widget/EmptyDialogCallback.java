/*
 * A DialogCallback whose commit, commit(String) and cancel methods all do nothing; it only holds
 * an EventVideoAdapter reference.
 */
package cn.sylato.widget;

final class EmptyDialogCallback
        implements DialogUtil.DialogCallback {

    final EventVideoAdapter adapter;
    EmptyDialogCallback(EventVideoAdapter eventvideoadapter) {
        adapter = eventvideoadapter;
    }

    public final void commit() {
    }

    public final void cancel() {
    }

    public final void commit(String s) {
    }
}
