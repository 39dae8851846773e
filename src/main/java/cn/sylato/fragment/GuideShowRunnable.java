/*
 * Shows a one-time guided tour over the My page. It acts only when the GUIDE_MY preference says
 * the guide is still needed, and then marks that preference at once. It inflates a tip view per
 * step and builds a GuideDialogFragment with six highlights, each advancing on click. The
 * highlights run in order over the face image, then the cloud, friends, setting, FAQ and about
 * rows. Any exception while building or showing is printed and the guide is not shown.
 */
package cn.sylato.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import app.guide.GuideDialogFragment;
import app.guide.Highlight;
import cn.sylato.activity.MainActivity;
import cn.sylato.ucon.R;
import cn.sylato.util.SharedPreferencesMaganger;
import cn.sylato.widget.DialogUtil;

final class GuideShowRunnable implements Runnable {
  final MyFragment fragment;

  GuideShowRunnable(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // The catch covers every step below, including the MainActivity cast, so a failure only prints
    // a stack trace.
    try {
      if (SharedPreferencesMaganger.isNeedGuile(this.fragment.getActivity(), "GUIDE_MY")) {
        // The preference is marked before any view work, so it is already written even if building
        // or showing the guide throws later.
        SharedPreferencesMaganger.setGuilded(this.fragment.getActivity(), "GUIDE_MY");
        // Each step gets its own inflated copy of the same bottom tip layout, so every highlight
        // has a separate view and textView to carry its own text.
        View infoTipView = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View cloudTipView = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View friendsTipView = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View settingTipView = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View aboutTipView = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View faqTipView = View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        View.inflate(this.fragment.getActivity(), R.layout.guideview_bottom, null);
        // Ten dp converted to pixels is used as the gap and padding around the face highlight and
        // as the horizontal margin for the row highlights.
        int spacing = DialogUtil.dip2px(this.fragment.getActivity(), 10.0F);
        this.fragment.layout.findViewById(R.id.face_ll);
        RelativeLayout cloudLayout = (RelativeLayout)this.fragment.layout.findViewById(R.id.cloud_ll);
        RelativeLayout friendLayout = (RelativeLayout)this.fragment.layout.findViewById(R.id.friend_ll);
        RelativeLayout settingLayout = (RelativeLayout)this.fragment.layout.findViewById(R.id.setting_ll);
        RelativeLayout faqLayout = (RelativeLayout)this.fragment.layout.findViewById(R.id.faq_ll);
        RelativeLayout aboutLayout = (RelativeLayout)this.fragment.layout.findViewById(R.id.about_ll);
        this.fragment.layout.findViewById(R.id.wx_ll);
        // The host activity must be a MainActivity, because its support fragment manager shows the
        // dialog; any other host makes this cast throw into the catch.
        MainActivity mainActivity = (MainActivity)this.fragment.getActivity();
        this.fragment.builder = new GuideDialogFragment.DialogBuilder();
        // Only the face highlight aligns to its anchor view with spacing on all four sides; the
        // five row highlights instead center horizontally with zero padding.
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(this.fragment.faceImg).setCircular().setTargetAndText(infoTipView, infoTipView.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_info_tips)).setClickToNext().alignWithView(spacing, this.fragment.faceImg).setPadding(spacing, spacing, spacing, spacing).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(cloudLayout).setCircular().setTargetAndText(cloudTipView, cloudTipView.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_cloud_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), spacing).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(friendLayout).setCircular().setTargetAndText(friendsTipView, friendsTipView.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_firends_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), spacing).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(settingLayout).setCircular().setTargetAndText(settingTipView, settingTipView.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_setting_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), spacing).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(faqLayout).setCircular().setTargetAndText(faqTipView, faqTipView.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_faq_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), spacing).setPadding(0, 0, 0, 0).setArrowHeight(4).build());
        // setNotCancelable and build are chained onto the builder returned by this last
        // addHighlight call, after all six highlights are added.
        this.fragment.builder.addHighlight(new Highlight.Builder().setAnchorView(aboutLayout).setCircular().setTargetAndText(aboutTipView, aboutTipView.findViewById(R.id.textView), this.fragment.getString(R.string.guild_main_my_app_tips)).setClickToNext().setCenterHorizontally(this.fragment.getActivity(), spacing).setPadding(0, 0, 0, 0).setArrowHeight(4).build()).setNotCancelable().build();
        // The dialog is built from the builder stored on the fragment and shown under the tag
        // "hit".
        this.fragment.builder.build().show(mainActivity.getSupportFragmentManager(), "hit");
      }
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
