// Stand-in for the R class of the splitties views-dsl-material library (not served here). Its
// resources are declared in the app's res (values/attrs.xml, values/stubs.xml), so each id is the
// app's.
package splitties.views.dsl.material;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int Widget_MaterialComponents_Button_UnelevatedButton =
            ir.mimelin.android.R.attr.Widget_MaterialComponents_Button_UnelevatedButton;
        public static final int Widget_MaterialComponents_Button_UnelevatedButton_Icon =
            ir.mimelin.android.R.attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon;
    }

    public static final class style {
        private style() {}

        /** Theme overlay that points the button style attributes at Material's styles. */
        public static final int SplittiesMaterialButtonStyles = ir.mimelin.android.R.style.SplittiesMaterialButtonStyles;
    }
}
