/*
 * Keeps an icon and two text views as final fields that a subclass sets once; nothing here binds
 * data.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of a row with an icon, a title and a subtitle; TitleItemBinding maps them.
 */
public abstract class TitleItemBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    protected TitleItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconImage, TextView subtitleText, TextView titleText) {
        // subtitleText and titleText share the TextView type, so their order in the call must
        // match the parameters or the two are silently swapped.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
