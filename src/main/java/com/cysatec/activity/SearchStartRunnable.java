package com.cysatec.activity;

/**
 * Runnable that calls startSearch on the search activity.
 */
final class SearchStartRunnable implements Runnable {
   final AddCarmeraSearchActivity activity;

   SearchStartRunnable(AddCarmeraSearchActivity a) {
      this.activity = a;
   }

   public final void run() {
      this.activity.startSearch();
   }
}
