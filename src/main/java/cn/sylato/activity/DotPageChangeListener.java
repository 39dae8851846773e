/*
 * Keeps a two-dot page indicator in step with the live view's ViewPager by swapping which of
 * dot1Img and dot2Img shows the yuan_blue drawable when a page is selected.
 */
package cn.sylato.activity;

import android.support.v4.view.ViewPager;

import cn.sylato.ucon.R;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    final LiveViewTemp liveView;
    DotPageChangeListener(LiveViewTemp liveView){
        this.liveView = liveView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only index 0 highlights the first dot; every other index highlights the second, so a
        // third page would also light dot two.
        if(position==0){
            liveView.dot1Img.setBackgroundResource(R.mipmap.yuan_blue);
            liveView.dot2Img.setBackgroundResource(R.mipmap.yuan2);
        }else{
            liveView.dot1Img.setBackgroundResource(R.mipmap.yuan2);
            liveView.dot2Img.setBackgroundResource(R.mipmap.yuan_blue);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
