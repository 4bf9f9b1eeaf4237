/*
 * Abstract data binding base for a card that keeps twenty-four views as final fields: the
 * CardView, two DividerViews, two images, the content LinearLayout and eighteen TextViews. A
 * subclass finds these views and passes them, in order, to the protected constructor. The
 * constructor forwards the component, root and local field count to ViewDataBinding and stores
 * each view. The class has no inflate method, so instances come only from subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.widget.DividerView;

/**
 * Views of a details card with two dividers and its text rows; DividerCardBinding maps them.
 */
public abstract class BaseDividerCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final DividerView divider;
    @NonNull
    public final DividerView secondDivider;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * textView1 to textView18 are numbered in constructor order. A subclass's mapping decides
     * which text row each number refers to.
     */
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView textView9;
    @NonNull
    public final TextView textView10;
    @NonNull
    public final TextView textView11;
    @NonNull
    public final TextView textView12;
    @NonNull
    public final TextView textView13;
    @NonNull
    public final TextView textView14;
    @NonNull
    public final TextView textView15;
    @NonNull
    public final TextView textView16;
    @NonNull
    public final TextView textView17;
    @NonNull
    public final TextView textView18;

    /**
     * With eighteen TextView arguments in a row, a shifted or swapped argument still compiles and
     * silently moves a text into a different field. The same holds for the two DividerViews and
     * the two ImageViews.
     */
    protected BaseDividerCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView cardView, DividerView divider, DividerView secondDivider, ImageView firstImage,
            ImageView secondImage, LinearLayout contentLayout, TextView textView1,
            TextView textView2, TextView textView3, TextView textView4, TextView textView5,
            TextView textView6, TextView textView7, TextView textView8, TextView textView9,
            TextView textView10, TextView textView11, TextView textView12, TextView textView13,
            TextView textView14, TextView textView15, TextView textView16, TextView textView17,
            TextView textView18) {
        // _localFieldCount goes to ViewDataBinding, which sizes its per-field observer slots from
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.divider = divider;
        this.secondDivider = secondDivider;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.contentLayout = contentLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
    }
}
