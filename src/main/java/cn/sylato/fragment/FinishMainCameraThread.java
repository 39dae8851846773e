/*
 * Background thread that acts only when MainCameraFragment.instance is set: it clears that static
 * reference, resets UbiaApplication.isBackgroundRun, starts LoginActivity and finishes the hosting
 * activity.
 */
package cn.sylato.fragment;

import android.content.Intent;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.activity.LoginActivity;

import com.cysatec.fragment.MainCameraFragment;

final class FinishMainCameraThread extends Thread {
    final MyFragment fragment;

    FinishMainCameraThread(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (MainCameraFragment.instance != null) {
            // The static field is cleared before anything else, so a second run of this thread
            // finds null and skips the whole block.
            MainCameraFragment.instance = null;
            UbiaApplication.isBackgroundRun = false;
            Log.i("IOTCamera", "MainCameraFragment.mainCameraFragment is finish");
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), LoginActivity.class));
            this.fragment.getActivity().finish();
        }
    }
}
