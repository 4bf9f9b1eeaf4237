/*
 * Holds typed references to a card list screen's views: a card, a floating action button, an
 * image, a toolbar, two RecyclerViews and a title. A subclass maps those views and passes them to
 * the constructor. The static inflate overloads inflate one layout resource and return the binding
 * the library builds for it, cast to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class CardListBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView firstRecyclerView;
    @NonNull
    public final RecyclerView secondRecyclerView;
    @NonNull
    public final TextView titleText;

    /**
     * Stores each view unchanged. _localFieldCount goes to ViewDataBinding, which uses it to size
     * its table of observed fields; CardListRelativeBinding passes 0.
     */
    public CardListBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cardView, FloatingActionButton fab, ImageView imageView, Toolbar toolbar, RecyclerView firstRecyclerView, RecyclerView secondRecyclerView, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.fab = fab;
        this.imageView = imageView;
        this.toolbar = toolbar;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.titleText = titleText;
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the library's default binding component, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout, adds it to root only when attachToRoot is true, and
        // returns the binding mapped to that layout. The cast relies on that binding extending
        // CardListBinding.
        return (CardListBinding) ViewDataBinding.inflateInternal(inflater, 2131558446, root, attachToRoot, component);
    }
}
