/*
 * A WebView that draws its own thin horizontal progress bar over the page. The constructor adds
 * the bar as a child and installs a WebChromeClient that shows the bar while loading and hides it
 * at 100. onScrollChanged moves the bar to the current scroll offset so it stays at the top of the
 * visible area.
 */
package cn.sylato.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.sylato.ucon.R;

public class ProgressWebView extends WebView {
    private ProgressBar mProgressBar;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mProgressBar=new ProgressBar(context,null,android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        mProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_bg));
        // WebView is an AbsoluteLayout, so addView converts the LinearLayout params into
        // AbsoluteLayout.LayoutParams, which onScrollChanged casts to.
        addView(mProgressBar);
        setWebChromeClient(new WebChromeClient());
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
    public  class WebChromeClient extends android.webkit.WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress==100){
                mProgressBar.setVisibility(GONE);
            }else {
                if (mProgressBar.getVisibility() == GONE)
                    mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
