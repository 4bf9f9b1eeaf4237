/*
 * Abstract data binding base that holds five views of a row: a ConstraintLayout container, an icon
 * and three texts. A subclass finds the views and passes them, with the component, root and local
 * field count, to the protected constructor. The constructor forwards the first three values to
 * ViewDataBinding and stores the views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a row with an icon and three texts in a container; ContainerLinearBinding maps
 * them.
 */
public abstract class BaseContainerLinearBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView valueText;

    /**
     * The views are positional, and titleText, subtitleText and valueText share a type. Swapping
     * two of them compiles but wires the wrong fields.
     */
    protected BaseContainerLinearBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout container, ImageView iconImage, TextView titleText,
            TextView subtitleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }
}
