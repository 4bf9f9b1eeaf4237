/*
 * Holds final references to the views of a pull-to-refresh card: three buttons, a card, an image,
 * a divider, a list, six text views and a guideline. A subclass finds them and passes them once to
 * the protected constructor. Screen code then works with the refresh layout, the list and the
 * texts through these fields, without looking anything up by id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.DividerView;

/**
 * Views of a pull-to-refresh card with three buttons, texts and a list; CardListBinding2 maps
 * them.
 */
public abstract class CardListBinding2Base extends ViewDataBinding {
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final MaterialButton thirdButton;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final DividerView divider;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The swipe container around the content. Screen code reads it here to start or stop the
     * refresh indicator.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    /**
     * Typed as AppCompatTextView, unlike the other five text views, so the subclass must pass a
     * view of that class here.
     */
    @NonNull
    public final AppCompatTextView textView1;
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
    /**
     * A constraint guideline. It shows nothing itself and only positions other views.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Passes the binding setup to ViewDataBinding and then stores all fifteen views. The three
     * buttons share a type, and so do textView2 to textView6. Passing any of them in the wrong
     * order compiles but binds the wrong view to a field.
     */
    protected CardListBinding2Base(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton,
            CardView cardView, ImageView imageView, DividerView divider, RecyclerView recyclerView,
            SwipeRefreshLayout refreshLayout, AppCompatTextView textView1, TextView textView2,
            TextView textView3, TextView textView4, TextView textView5, TextView textView6,
            Guideline guideline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.cardView = cardView;
        this.imageView = imageView;
        this.divider = divider;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.guideline = guideline;
    }
}
