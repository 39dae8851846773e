/*
 * Shows a sequence of Highlight steps in a full-screen, transparent dialog, one GuideOverlay at a
 * time. The first step is shown from onStart, and later steps come through next, which
 * NextClickListener and HighlightCallback call. Each step is taken by removing the first item of
 * the highlights list, so the list is used up as the guide runs. The dialog dismisses itself when
 * no step is left.
 */
package app.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * guide dialog show using hightlight views
 */
public final class GuideDialogFragment extends DialogFragment {
    private List<Highlight> highlights = new ArrayList<>();
    /**
     * Step now on screen, read by the callbacks; it is null before the first step and after
     * dismiss.
     */
    Highlight currentHighlight;
    public FinishListener listener;
    private FrameLayout container;
    private GuideOverlay currentView;
    /**
     * Guards the first showNext in onStart, so a later start of the same dialog does not skip a
     * step; dismiss clears it.
     */
    private boolean shown;

    public interface FinishListener {
        void onFinish();
    }

    /**
     * Collects highlights and options; cancelable stays false unless setCancelOnTouch is called.
     */
    public static final class DialogBuilder {
        private List<Highlight> highlights = new ArrayList<>();
        private boolean cancelable;
        public FinishListener listener;

        public DialogBuilder addHighlight(Highlight highlight) {
            if (highlight == null) return this;
            highlights.add(highlight);
            return this;
        }

        public DialogBuilder setNotCancelable() {
            cancelable = false;
            return this;
        }

        public DialogBuilder setCancelOnTouch() {
            cancelable = true;
            return this;
        }

        public GuideDialogFragment build() {
            GuideDialogFragment dialogFragment = new GuideDialogFragment();
            // The builder's own list is handed over without a copy, so the dialog's step removals
            // empty it too.
            dialogFragment.setHighlights(highlights);
            dialogFragment.setCancelable(cancelable);
            dialogFragment.listener = listener;
            return dialogFragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, GuideResources.StyleRes.styleId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root must be a FrameLayout, because each step's overlay is added to it.
        this.container = (FrameLayout) inflater.inflate(GuideResources.LayoutRes.layoutId, container, false);
        return this.container;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!shown) {
            shown = true;
            showNext();
        }
    }

    /**
     * Null or empty input is ignored and the current list is kept.
     */
    public void setHighlights(List<Highlight> highlights) {
        if (highlights == null || highlights.isEmpty()) return;
        this.highlights = highlights;
    }

    public void next() {
        showNext();
    }

    private void showNext() {
        // Before the old overlay is dismissed, the container is painted with the old step's
        // background color, or 0 when there is no step.
        if (currentView != null && currentView.shown) {
            container.setBackgroundColor(currentHighlight == null ? 0 : currentHighlight.getBackgroundColor());
            currentView.dismiss();
        }
        // Steps whose isShowIndicator is false are removed and dropped. Example: a list of [A
        // hidden, B] removes A and then shows B; an empty list yields null.
        do {
            currentHighlight = highlights == null || highlights.isEmpty() ? null : highlights.remove(0);
        } while (currentHighlight != null && !currentHighlight.isShowIndicator());

        // With no step left, the guide ends by closing the dialog.
        if (currentHighlight == null) {
            dismiss();
            return;
        }
        Context context = getContext();
        GuideOverlay view = new GuideOverlay(context, currentHighlight);
        bindNextClick(view);
        view.setListener(new HighlightCallback(this));
        container.addView(view);
        // The overlay is attached first and then asked to show itself; it is remembered so the
        // next step can dismiss it.
        view.scheduleShow();
        currentView = view;
    }

    private void bindNextClick(View view) {
        // Tapping anywhere on the overlay advances only for steps with clickToNext set.
        if (currentHighlight == null || !currentHighlight.isClickToNext()) {
            return;
        }
        view.setOnClickListener(new NextClickListener(this));
    }

    @Override
    public void dismiss() {
        // Does nothing unless the dialog is showing inside an Activity that is not finishing.
        // Otherwise views and step state are cleared and shown is reset, so a new start begins a
        // fresh run.
        if (!(getContext() instanceof Activity) ||
                ((Activity) getContext()).isFinishing() ||
                getDialog() == null || !getDialog().isShowing()) {
            return;
        }
        if (container != null) {
            container.removeAllViews();
            currentHighlight = null;
            currentView = null;
        }
        shown = false;
        super.dismiss();
    }
}
