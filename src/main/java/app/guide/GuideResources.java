/*
 * Holds integer resource identifiers for the guide: the dialog layout and style that
 * GuideDialogFragment uses, several other ids, and tip box dimensions read from the application's
 * generated R class.
 */
package app.guide;

public final class GuideResources {
    public static final class LayoutRes {
        /**
         * A fixed literal, unlike the DimenRes values, so it must match the resource table of the
         * build it ships in.
         */
        public final static int layoutId = 2131361958;
    }
    public static final class IdRes2 {
        public static final int id1 = 2131099793, id2 = 2131099907, id3 = 2131100095, id4 = 2131100206, id5 = 2131100595, id6 = 2131100651, id7 = 2131100784;
    }
    public static final class StyleRes {
        public static final int styleId = 2131624114;
    }
    public static final class MiscRes {
        public static final int miscId = 2131558742;
    }
    /**
     * The tip box drawn on the overlay: its text size and its bounds, in dimension resources.
     */
    public static final class DimenRes {
        public static final int tipTextSize = cn.sylato.ucon.R.dimen.guide_tip_text_size;
        public static final int tipBoxLeft = cn.sylato.ucon.R.dimen.guide_tip_box_left, tipBoxTop = cn.sylato.ucon.R.dimen.guide_tip_box_top,
                tipBoxRight = cn.sylato.ucon.R.dimen.guide_tip_box_right, tipBoxBottom = cn.sylato.ucon.R.dimen.guide_tip_box_bottom;
        public static final int tipTextLeft = cn.sylato.ucon.R.dimen.guide_tip_text_left, tipTextBaseline = cn.sylato.ucon.R.dimen.guide_tip_text_baseline;
    }
}
