/*
 * Runnable posted to the UI thread by SnapshotSaveThread; it reaches the activity through the
 * thread's liveViewTemp field and shows a long snapshot-ok toast.
 */
package cn.sylato.activity;

import android.widget.Toast;

import cn.sylato.ucon.R;

final class ShowSnapshotOkToast implements Runnable {
    ShowSnapshotOkToast(SnapshotSaveThread task) {
        this.task = task;
    }

    @Override
    public final void run() {
        final LiveViewTemp liveViewTemp = task.liveViewTemp;
        Toast.makeText(liveViewTemp, liveViewTemp.getText(R.string.live_snapshot_ok), Toast.LENGTH_LONG).show();
    }

    final SnapshotSaveThread task;
}
