/*
 * Declares typed access to a submit button, a material text input with its layout, a nested scroll
 * container, a RecyclerView and a message text from one layout. The inflate methods forward the
 * caller's parent and attach choice, together with the default binding component, to the data
 * binding runtime, which builds the subclass that sets these final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class TextInputFormBinding extends ViewDataBinding {

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final TextView messageText;

    /**
     * Only stores the six views in the order given. The subclass chooses which mapped view becomes
     * each field.
     */
    public TextInputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton submitButton, TextInputEditText inputField,
            NestedScrollView scrollContainer, RecyclerView itemList, TextInputLayout inputLayout,
            TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.inputField = inputField;
        this.scrollContainer = scrollContainer;
        this.itemList = itemList;
        this.inputLayout = inputLayout;
        this.messageText = messageText;
    }

    @NonNull
    public static TextInputFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated root is added to the given parent. When it is
        // false, the parent is used only for layout purposes and the caller adds the root later.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TextInputFormBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<TextInputFormBinding>inflateInternal(inflater, 2131558503, root, attachToRoot, bindingComponent);
    }
}
