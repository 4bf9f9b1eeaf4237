/*
 * Holds typed references to an input form with a submit button, a text field, an image, a
 * NestedScrollView and a RecyclerView. It is abstract and has no inflate helpers, so an instance
 * comes only from a subclass that maps the views.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.widget.CustomEditText;

public abstract class EditListBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final CustomEditText inputField;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Forwards _localFieldCount to ViewDataBinding and stores each view as given.
     */
    public EditListBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialButton submitButton, CustomEditText inputField, ImageView imageView, NestedScrollView scrollView, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.imageView = imageView;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
    }
}
