/*
 * Holds final references to the views of an information card: two inner cards with their contents,
 * two buttons, three images, three rows, a list and twenty-five text views, plus an anchor view. A
 * subclass supplies every view once through the protected constructor, and screen code then fills
 * the texts and list through these fields. Most views share a type within their group, so the
 * mapping depends only on argument order.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import ir.mimelin.android.widget.SpannableTextView;

/**
 * Views of the information card (root rootCardView): two inner cards, buttons, images, rows, a list
 * and its text views; ContentInfoBinding maps them.
 */
public abstract class ContentInfoBindingBase extends ViewDataBinding {
    /**
     * Typed as plain View, so any view can be passed here. Nothing else in this class uses it.
     */
    @NonNull
    public final View anchorView;
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButton secondButton;
    /**
     * The first of two inner cards. secondCard has the same type, so the two are told apart only
     * by their position in the constructor.
     */
    @NonNull
    public final MaterialCardView firstCard;
    @NonNull
    public final MaterialCardView secondCard;
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ConstraintLayout firstContent;
    @NonNull
    public final ConstraintLayout secondContent;
    @NonNull
    public final LinearLayout firstRow;
    @NonNull
    public final LinearLayout secondRow;
    @NonNull
    public final LinearLayout thirdRow;
    /**
     * A card view kept as a field of its own. It is stored separately from the root handed to
     * ViewDataBinding, which getRoot returns.
     */
    @NonNull
    public final MaterialCardView rootCardView;
    /**
     * The list inside the card. Its adapter and items are set by screen code, not by this class.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    /**
     * Typed as AppCompatTextView, like textView9, so the subclass must pass that class at these
     * two positions.
     */
    @NonNull
    public final AppCompatTextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final AppCompatTextView textView9;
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
    @NonNull
    public final TextView textView19;
    @NonNull
    public final TextView textView20;
    @NonNull
    public final TextView textView21;
    @NonNull
    public final TextView textView22;
    @NonNull
    public final TextView textView23;
    /**
     * Typed as SpannableTextView, unlike the other text fields, so only a view of that widget
     * class fits this position.
     */
    @NonNull
    public final SpannableTextView textView24;
    @NonNull
    public final TextView textView25;

    /**
     * Passes the binding setup to ViewDataBinding and stores all forty views in the order given.
     * Of the text views, twenty-two share the TextView type, and any two of these swapped by the
     * subclass still compile but show data in the wrong place. The final fields cannot be
     * reassigned after this call.
     */
    protected ContentInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            View anchorView, MaterialButton firstButton, MaterialButton secondButton,
            MaterialCardView firstCard, MaterialCardView secondCard, ImageView firstImage,
            ImageView secondImage, ConstraintLayout firstContent, ConstraintLayout secondContent,
            LinearLayout firstRow, LinearLayout secondRow, LinearLayout thirdRow,
            MaterialCardView rootCardView, RecyclerView recyclerView, ImageView thirdImage,
            TextView textView1, TextView textView2, TextView textView3, AppCompatTextView textView4,
            TextView textView5, TextView textView6, TextView textView7, TextView textView8,
            AppCompatTextView textView9, TextView textView10, TextView textView11,
            TextView textView12, TextView textView13, TextView textView14, TextView textView15,
            TextView textView16, TextView textView17, TextView textView18, TextView textView19,
            TextView textView20, TextView textView21, TextView textView22, TextView textView23,
            SpannableTextView textView24, TextView textView25) {
        super(_bindingComponent, _root, _localFieldCount);
        this.anchorView = anchorView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.rootCardView = rootCardView;
        this.recyclerView = recyclerView;
        this.thirdImage = thirdImage;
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
        this.textView19 = textView19;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView25 = textView25;
    }
}
