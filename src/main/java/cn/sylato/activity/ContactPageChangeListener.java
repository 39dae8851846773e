/*
 * Restyles the two tab labels and underlines on ContactActivity whenever its ViewPager settles on
 * a page, writing straight into the activity's view fields. Scroll position and scroll state
 * callbacks do nothing, so only the final selection changes the UI.
 */
package cn.sylato.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.sylato.ucon.R;

final class ContactPageChangeListener implements ViewPager.OnPageChangeListener {
    final ContactActivity contactActivity;

    ContactPageChangeListener(ContactActivity contactActivity) {
        this.contactActivity = contactActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Page 0 colours ticketTv with the theme colour and shows ticketLine, while listTv turns
        // black. The early return keeps the second block from undoing this. Any other index, such
        // as 1, gets the reverse styling.
        if (i == 0) {
            this.contactActivity.listTv.setTextColor(this.contactActivity.getResources().getColor(R.color.black));
            this.contactActivity.ticketTv.setTextColor(this.contactActivity.getResources().getColor(R.color.theme_color));
            this.contactActivity.ticketLine.setVisibility(View.VISIBLE);
            this.contactActivity.listLine.setVisibility(View.GONE);
            return;
        }
        this.contactActivity.listTv.setTextColor(this.contactActivity.getResources().getColor(R.color.theme_color));
        this.contactActivity.ticketTv.setTextColor(this.contactActivity.getResources().getColor(R.color.black));
        this.contactActivity.ticketLine.setVisibility(View.GONE);
        this.contactActivity.listLine.setVisibility(View.VISIBLE);
    }
}
