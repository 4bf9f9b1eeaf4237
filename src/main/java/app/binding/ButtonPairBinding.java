/*
 * Holds the two material buttons and the message text of one layout and inflates that layout
 * through the data binding library. The fields are final and filled once by a concrete subclass,
 * so callers read the views straight from the binding instead of looking them up by id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ButtonPairBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final TextView messageText;

    /**
     * The int is forwarded to ViewDataBinding as the number of observed local fields; the subclass
     * shown here passes 0.
     */
    public ButtonPairBinding(final Object o, final View view, final int n, final MaterialButton firstButton, final MaterialButton secondButton, final TextView messageText) {
        super(o, view, n);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageText = messageText;
    }

    @NonNull
    public static ButtonPairBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        return inflateWithComponent(layoutInflater, viewGroup, b, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ButtonPairBinding inflateWithComponent(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b, @Nullable final Object o) {
        // The literal is the layout resource id given to inflateInternal, which inflates it and
        // returns the binding built for that layout.
        return ViewDataBinding.<ButtonPairBinding>inflateInternal(layoutInflater, 2131558494, viewGroup, b, o);
    }
}
