/*
 * Gives typed access to the views of a two-list panel: two buttons, two images, two RecyclerViews,
 * a content layout, an overlay frame and two relative-layout panels. Instances come from the
 * static inflate path, which inflates without a parent and lets the runtime build the concrete
 * subclass. The getters at the end expose some of the same final fields under other names, so both
 * access paths reach identical view objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class RecyclerPanelBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton primaryButton;

    @NonNull
    public final MaterialButton secondaryButton;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final RelativeLayout topPanel;

    @NonNull
    public final RelativeLayout bottomPanel;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final RecyclerView footerList;

    /**
     * Stores the ten views in the order given. The subclass decides which mapped slot becomes
     * which field, and contentLayout there is the root itself.
     */
    public RecyclerPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton primaryButton, MaterialButton secondaryButton, ImageView leftImage,
            ImageView rightImage, LinearLayout contentLayout, FrameLayout overlayFrame,
            RelativeLayout topPanel, RelativeLayout bottomPanel, RecyclerView itemList,
            RecyclerView footerList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.contentLayout = contentLayout;
        this.overlayFrame = overlayFrame;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.itemList = itemList;
        this.footerList = footerList;
    }

    @NonNull
    public static RecyclerPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static RecyclerPanelBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with a null parent and no attach, leaving the caller to place the root view.
        return ViewDataBinding.<RecyclerPanelBinding>inflateInternal(inflater, 2131558436, null, false, bindingComponent);
    }

    /** The frame above the lists that holds the screen's app bar. */
    @NonNull
    public FrameLayout getMToolbarContainer() {
        // Returns overlayFrame itself, not a copy or a new lookup.
        return overlayFrame;
    }

    /** The upper list: the numbers that were pre-registered. */
    @NonNull
    public RecyclerView getRvAcceptedList() {
        // Returns the same RecyclerView as the public itemList field.
        return itemList;
    }

    /** The lower list: the numbers that were refused. */
    @NonNull
    public RecyclerView getRvIgnoredList() {
        // Returns the same RecyclerView as the public footerList field.
        return footerList;
    }
}
