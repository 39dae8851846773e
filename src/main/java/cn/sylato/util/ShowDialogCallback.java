/*
 * A one-method callback that hands a dialog's yes-or-no result back to the caller.
 */
package cn.sylato.util;

/**
 * Answer of ActivityHelper.showDialog: true for the confirm button, false for cancel.
 */
public interface ShowDialogCallback {
    void callback(boolean check);
}
