package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Views of a bar with one button and the row beside it; ButtonBarBinding maps them.
 */
public abstract class ButtonBarBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final MaterialButton actionButton;

    protected ButtonBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout contentLayout, MaterialButton actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
    }
}
