package app.guide;

/**
 * Raw resource ids used in place of R references. Each must match the id in the packaged
 * resources, or inflation and styling fail.
 */
public final class GuideResources {
    public static final class LayoutRes {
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
}
