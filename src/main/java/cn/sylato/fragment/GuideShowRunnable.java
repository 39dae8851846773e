package cn.sylato.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import app.guide.GuideDialogFragment;
import app.guide.Highlight;
import cn.sylato.activity.MainActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.DialogUtil;

/**
 * Shows the one-time guide on this screen, highlighting the profile image and then five menu rows
 * in turn.
 */
final class GuideShowRunnable implements Runnable {
  final MyFragment fragment;

  GuideShowRunnable(MyFragment paramMyFragment) {
    this.fragment = paramMyFragment;
  }

  @Override
  public final void run() {
    try {
      // The guide is marked as shown before it is built, so even if building fails it will not be
      // offered again.
      if (SharedPreferencesMaganger.isNeedGuile(this.fragment.getActivity(), "GUIDE_MY")) {
        SharedPreferencesMaganger.setGuilded(this.fragment.getActivity(), "GUIDE_MY");
        // Each highlight gets its own inflated guideview_bottom view, whose textView receives that
        // step's tip text.
        View localView1 = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View localView2 = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View localView3 = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View localView4 = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View localView5 = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View localView6 = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        // 10 dp in pixels, for example 30 px on a screen with density 3.0; used for the first
        // step's padding and alignment.
        int i = DialogUtil.dip2px(this.fragment.getActivity(), 10.0F);
        this.fragment.layout.findViewById(R.id.face_ll);
        RelativeLayout localRelativeLayout1 = (RelativeLayout)this.fragment.layout.findViewById(R.id.cloud_ll);
        RelativeLayout localRelativeLayout2 = (RelativeLayout)this.fragment.layout.findViewById(R.id.friend_ll);
        RelativeLayout localRelativeLayout3 = (RelativeLayout)this.fragment.layout.findViewById(R.id.setting_ll);
        RelativeLayout localRelativeLayout4 = (RelativeLayout)this.fragment.layout.findViewById(R.id.faq_ll);
        RelativeLayout localRelativeLayout5 = (RelativeLayout)this.fragment.layout.findViewById(R.id.about_ll);
        this.fragment.layout.findViewById(R.id.wx_ll);
        // The host activity must be a MainActivity; any other host throws ClassCastException,
        // which the catch below swallows.
        MainActivity localMainActivity = (MainActivity)this.fragment.getActivity();
        this.fragment.builder = new GuideDialogFragment.DialogBuilder();
        // Steps run in addHighlight order: profile image, cloud, friends, settings, FAQ, about.
        // Only this first step aligns with faceImg and has padding; the rest are centred
        // horizontally with zero padding.
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(this.fragment.faceImg).setCircular().setTargetAndText(localView1, localView1.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_info_tips)).setClickToNext().alignWithView(i, this.fragment.faceImg).setPadding(i, i, i, i).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(localRelativeLayout1).setCircular().setTargetAndText(localView2, localView2.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_cloud_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), i).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(localRelativeLayout2).setCircular().setTargetAndText(localView3, localView3.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_firends_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), i).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(localRelativeLayout3).setCircular().setTargetAndText(localView4, localView4.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_setting_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), i).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(localRelativeLayout4).setCircular().setTargetAndText(localView6, localView6.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_faq_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), i).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(localRelativeLayout5).setCircular().setTargetAndText(localView5, localView5.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_app_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), i).setPadding(0, 0, 0, 0).setArrowHeight(4).build()).setNotCancelable().build();
        this.fragment.builder.build().show(localMainActivity.getSupportFragmentManager(), "hit");
      }
      return;
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
