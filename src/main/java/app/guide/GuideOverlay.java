package app.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * The overlay that shows on top of the selected view.
 */
@SuppressLint("ViewConstructor")
final class GuideOverlay extends RelativeLayout{
    /**
     * The paint to draw the background. Should be obscure.
     */
    private Paint maskPaint;
    /**
     * The paint to draw the focus area. Should be fully transparent to show what's beneath the view.
     */
    private Paint clearPaint;

    /**
     * The paint to draw the text.
     */
    private Paint textPaint;

    /**
     * The currently selected highlight.
     */
    Highlight step;
    /**
     * A callback to notify the client of tapping on the target.
     */
    private GuideOverlay.Listener listener;
    /**
     * The width of the target view.
     */
    int targetWidth;
    /**
     * The height of the target view.
     */
    int targetHeight;
    /**
     * The location of the target view in the window.
     */
    int[] targetLocation = new int[2];
    /**
     * The width of the device screen.
     */
    int screenWidth;
    /**
     * The height of the device screen.
     */
    private int screenHeight;
    /**
     * The status bar height.
     */
    private int statusBarHeight;
    /**
     * The decor view of the current activity.
     */
    FrameLayout decorView;
    /**
     * A value to indicate if the tip view has been laid out.
     */
    boolean laidOut = false;
    /**
     * A value to indicate if the overlay is shown on top of the other views.
     */
    public boolean shown = false;

    private Context context;

    /**
     * True while a touch on the target is being passed back to the activity.
     */
    private boolean redispatching = false;

    /**
     * The context must be an Activity whose decor view is a FrameLayout, or the cast below throws.
     */
    GuideOverlay(Context context, Highlight step) {
        super(context);
        this.context = context;
        this.step = step;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int statusBarHeightId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        maskPaint = new Paint();
        clearPaint = new Paint();
        maskPaint.setColor(step.getBackgroundColor());
        textPaint = new Paint();
        // The tip text is drawn in white at the tipTextSize dimension.
        textPaint.setTextSize(getResources().getDimension(GuideResources.DimenRes.tipTextSize));
        textPaint.setColor(Color.WHITE);
        this.statusBarHeight = statusBarHeight;

        decorView = (FrameLayout) ((Activity) getContext()).getWindow().getDecorView();

    }

    /**
     * Draws the mask with a hole over the target through an off-screen bitmap, then the border and the tip button.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Without a highlight, nothing is drawn.
        if (step == null) return;
        Bitmap bitmap;
        // createBitmap rejects a zero width or height, so the screen size is used when the canvas
        // reports zero.
        if (canvas.getWidth() != 0 && canvas.getHeight() != 0) {
            bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas temp = new Canvas(bitmap);
        // The mask is first filled over the whole bitmap, and the hole is then cut out of it.
        temp.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint);


        // DST_OUT erases the destination wherever the source is drawn, so shapes drawn with
        // clearPaint punch transparent holes in the mask.
        PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        clearPaint.setXfermode(clear);
        clearPaint.setAntiAlias(true);
        if (step.isShowArrow()) {
            // The target location is in window coordinates, so the hole is shifted up by the
            // status bar height. For example, target y 300, top padding 10 and status bar 72 give
            // top 218.
            int statusBarHeight = NotchHelper.getStatusBarHeight(getContext());
            //draw focus view
            float left = targetLocation[0] - step.getPaddingLeft();
            float top = targetLocation[1] - step.getPaddingTop() - statusBarHeight;
            float right = targetLocation[0] + targetWidth + step.getPaddingRight();
            float bottom = targetLocation[1] + targetHeight + step.getPaddingBottom() - statusBarHeight;
            RectF rectf = new RectF(left, top, right, bottom);
            // Shape 1 is a rectangle; 0 and every other value give an oval.
            switch (step.getShape()) {
                case 0:
                    temp.drawOval(rectf,clearPaint);
                    break;
                case 1:
                    temp.drawRect(rectf,clearPaint);
                    break;
                default:
                    temp.drawOval(rectf,clearPaint);
            }
        }


        // The hole is cut in the off-screen bitmap and not on this canvas, so the content beneath
        // shows through once the bitmap is drawn.
        canvas.drawBitmap(bitmap, 0, 0, maskPaint);


        //draw border line
        if (step.isDismissOnTouch()){
            int statusBarHeight = NotchHelper.getStatusBarHeight(getContext());
            //draw focus view
            float left = targetLocation[0] - step.getPaddingLeft() - 10;
            float top = targetLocation[1] - step.getPaddingTop() - statusBarHeight - 10;
            float right = targetLocation[0] + targetWidth + step.getPaddingRight() + 10;
            float bottom = targetLocation[1] + targetHeight + step.getPaddingBottom() - statusBarHeight + 10;
            RectF dashRect = new RectF(left,top,right,bottom);
            Paint dashPaint = new Paint();
            dashPaint.setColor(Color.WHITE);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setStrokeWidth(5);
            PathEffect effects = new DashPathEffect(new float[]{10, 10}, 0);
            dashPaint.setPathEffect(effects);
            canvas.drawRect(dashRect,dashPaint);
        }

        //draw hit area
        int measureText = measureText(textPaint, context.getString(GuideResources.MiscRes.miscId));
        Paint ps = new Paint();
        Rect rect = new Rect((int) getResources().getDimension(GuideResources.DimenRes.tipBoxLeft), (int) getResources().getDimension(GuideResources.DimenRes.tipBoxTop) + statusBarHeight,
                (int) getResources().getDimension(GuideResources.DimenRes.tipBoxLeft) + measureText + statusBarHeight, (int) getResources().getDimension(GuideResources.DimenRes.tipBoxBottom) + statusBarHeight);
        RectF hitdRectF = new RectF(rect);
        ps.setAntiAlias(true);
        ps.setStyle(Paint.Style.FILL);
        ps.setColor(0xFF555555);
        // This is a grey filled box with 20 px corners; a 2 px white outline with the same bounds
        // follows.
        canvas.drawRoundRect(hitdRectF, 20, 20, ps);
        RectF bgdRectF = new RectF((int) getResources().getDimension(GuideResources.DimenRes.tipBoxLeft), (int) getResources().getDimension(GuideResources.DimenRes.tipBoxTop) + statusBarHeight,
                (int) getResources().getDimension(GuideResources.DimenRes.tipBoxLeft) + measureText + statusBarHeight, (int) getResources().getDimension(GuideResources.DimenRes.tipBoxBottom) + statusBarHeight);
        Paint pp = new Paint();
        pp.setColor(Color.WHITE);
        pp.setStyle(Paint.Style.STROKE);
        pp.setStrokeWidth(2);
        canvas.drawRect(bgdRectF, pp);

        // The text baseline is shifted by the status bar height, like the box.
        canvas.drawText(context.getString(GuideResources.MiscRes.miscId), (int) getResources().getDimension(GuideResources.DimenRes.tipTextLeft), (int) getResources().getDimension(GuideResources.DimenRes.tipTextBaseline) + statusBarHeight, textPaint);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // While the activity handles a passed-back touch, the overlay lets it reach the views beneath.
        if (redispatching) return false;
        //simulate listener
        float dx = event.getX();
        float dy = event.getY();
        // A tap inside these bounds only notifies the listener; the event is still dispatched
        // below.
        if (dx > (int) getResources().getDimension(GuideResources.DimenRes.tipBoxLeft) && dx < (int) getResources().getDimension(GuideResources.DimenRes.tipBoxRight) && dy > statusBarHeight + (int) getResources().getDimension(GuideResources.DimenRes.tipBoxTop) && dy < statusBarHeight + (int) getResources().getDimension(GuideResources.DimenRes.tipBoxBottom)) {
            if (listener != null) {
                listener.onHighlightClicked();
            }
        }
        if (step.isOutsideDismiss()) {
            // The target is tested in raw screen coordinates, not in this view's coordinates.
            boolean touched = step != null && isTouchedTargetView(step.getAnchorView(), event);
            if (touched) {
                if (getContext() instanceof Activity) {
                    Activity activity = (Activity) getContext();
                    // Touches on the target go to the activity so the covered view still receives
                    // them. The overlay consumes them, and it reports a tap only on ACTION_UP.
                    redispatching = true;
                    try {
                        activity.dispatchTouchEvent(event);
                    } finally {
                        redispatching = false;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) listener.onTargetTapped();
                }
                return true;
            }
        }
        // Touches outside the target fall through to this layout's children.
        return super.dispatchTouchEvent(event);
    }

    /**
     * check event touch
     */
    private boolean isTouchedTargetView(View view, MotionEvent event) {
        if (view == null) return false;
        int y = (int) event.getRawY();
        int x = (int) event.getRawX();
        int loc[] = new int[2];
        // The measured size is used, and all four edges count as inside.
        view.getLocationOnScreen(loc);
        int left = loc[0], top = loc[1], right = left + view.getMeasuredWidth(), bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * measure text width
     *
     * @param pDstPaint paint
     * @param pText     string
     * @return int
     */
    private static int measureText(Paint pDstPaint, String pText) {
        final int lLen;
        // Null or empty text measures 0. Each glyph is rounded up separately, so widths of 10.2
        // and 7.5 give 11 + 8 = 19.
        if (pText != null && (lLen = pText.length()) > 0) {
            float[] lWidths = new float[lLen];
            int lTextWidth = 0;
            pDstPaint.getTextWidths(pText, lWidths);
            for (float lWidth : lWidths)
                lTextWidth += (int) Math.ceil(lWidth);

            return lTextWidth;
        }
        return 0;
    }

    /**
     * Sets the listener for tapping events.
     *
     * @param listener The listener.
     */
    public final void setListener(GuideOverlay.Listener listener) {
        this.listener = listener;
    }

    /**
     * Schedules showing the view to add it when the layout is done (The target has been laid out).
     */
    public final void scheduleShow() {
        // Without an anchor, the overlay is never shown.
        if (step.getAnchorView() == null) return;
        // This is queued on the anchor so that it runs after the layout in progress, once the
        // anchor has a size and position.
        step.getAnchorView().post(new OverlayRefresher(this));
    }

    /**
     * Removes the views and detaches from the parent.
     */
    public final void dismiss() {
        // Dismissing also reports onAction to the highlight's own listener, not to this
        // overlay's listener.
        this.removeAllViews();
        if (this.getParent() != null && this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        if (step != null && step.getListener() != null) {
            step.getListener().onAction();
        }
    }

    /**
     * The listener for tapping events.
     */
    interface Listener {
        /**
         * Gets called when the target (but not the overlay) is tapped.
         */
        void onTargetTapped();

        /**
         * Gets called when button tip is clicked
         */
        void onHighlightClicked();
    }
}
