/*
 * Runnable that applies the stored title to the cloud list fragment's root view when it runs.
 */
package com.cysatec.fragment;

final class SetTitleTask implements Runnable {

    final CloudListFragment fragment;
    final String title;

    SetTitleTask(CloudListFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public final void run() {
        this.fragment.setTitle(this.title, this.fragment.rootView);
    }
}
