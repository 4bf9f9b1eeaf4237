// Stand-in for the R class of the splitties views-dsl-recyclerview library (not served here). Its
// layout is in the app's res (layout/recyclerview_with_scrollbars.xml), so the id is the app's.
package splitties.views.dsl.recyclerview;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}

        /** A vertical-scrollbar RecyclerView, inflated with no parent. */
        public static final int recyclerview_with_scrollbars = ir.mimelin.android.R.layout.recyclerview_with_scrollbars;
    }
}
