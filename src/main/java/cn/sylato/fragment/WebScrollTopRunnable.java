/*
 * Scrolls the fragment's web view to its top-left corner; it is posted 300 ms after a page reaches
 * full progress.
 */
package cn.sylato.fragment;

final class WebScrollTopRunnable
        implements Runnable {
    final WebFileChooserClient chromeClient;

    WebScrollTopRunnable(WebFileChooserClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    public final void run() {
        this.chromeClient.fragment.mWebview.scrollTo(0, 0);
    }
}
