// Stand-in for the R class of the IranKish payment SDK's core module (not served here). The app
// reads only resources that its own res declares, so each id is the app's.
package com.irankish.mpg.core;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int G98 = ir.mimelin.android.R.color.G98;
        public static final int dominantPrimary = ir.mimelin.android.R.color.dominantPrimary;
        public static final int dominantSecondary = ir.mimelin.android.R.color.dominantSecondary;
        public static final int square_dark = ir.mimelin.android.R.color.square_dark;
        public static final int textPrimary = ir.mimelin.android.R.color.textPrimary;
    }

    public static final class drawable {
        private drawable() {}

        public static final int av_color_4c696565_24dp = ir.mimelin.android.R.drawable.av_color_4c696565_24dp;
        public static final int background_blue_6dp = ir.mimelin.android.R.drawable.background_blue_6dp;
        public static final int dotted_shape_horizontal = ir.mimelin.android.R.drawable.dotted_shape_horizontal;
        public static final int ic_chevron_down_primary = ir.mimelin.android.R.drawable.ic_chevron_down_primary;
        public static final int ic_filter = ir.mimelin.android.R.drawable.ic_filter;
        public static final int round_border_probability = ir.mimelin.android.R.drawable.round_border_probability;
    }

    public static final class id {
        private id() {}

        public static final int divider = ir.mimelin.android.R.id.divider;
        public static final int scroll_view = ir.mimelin.android.R.id.scroll_view;
    }

    public static final class raw {
        private raw() {}

        public static final int av_animation_loading = ir.mimelin.android.R.raw.av_animation_loading;
    }

    public static final class string {
        private string() {}

        public static final int apply_filter = ir.mimelin.android.R.string.apply_filter;
        public static final int charity_completes_the_business = ir.mimelin.android.R.string.charity_completes_the_business;
        public static final int enter_your_desired_charity_amount = ir.mimelin.android.R.string.enter_your_desired_charity_amount;
        public static final int filter_list = ir.mimelin.android.R.string.filter_list;
        public static final int month = ir.mimelin.android.R.string.month;
        public static final int more = ir.mimelin.android.R.string.more;
        public static final int show_less = ir.mimelin.android.R.string.show_less;
        public static final int title_missing_error = ir.mimelin.android.R.string.title_missing_error;
        public static final int title_set_charity_amount = ir.mimelin.android.R.string.title_set_charity_amount;
        public static final int year = ir.mimelin.android.R.string.year;
    }
}
