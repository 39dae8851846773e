/*
 * When run, calls startCamera() on MainActivity's mainCameraFragment, wherever the Runnable is
 * posted or executed.
 */
package cn.sylato.activity;

final class MainCameraStartRunnable implements Runnable {
    final MainActivity mainActivity;

    MainCameraStartRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        this.mainActivity.mainCameraFragment.startCamera();
    }
}
