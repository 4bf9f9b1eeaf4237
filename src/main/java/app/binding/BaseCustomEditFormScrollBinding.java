/*
 * Abstract data binding base for fragment_identity_verification_form that keeps eleven views as
 * final fields: the submit button, five text inputs, the guide text, two images, the scroll view
 * and the picture card. A subclass collects the views and passes them to the protected
 * constructor, which hands the component, root and local field count to ViewDataBinding and stores
 * each view. inflate builds the layout through DataBindingUtil with the default component. It
 * returns the binding the mapper makes, typed as this base.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.CustomEditText;
import ir.mimelin.android.widget.SpannableTextView;

/**
 * Views of the identity form (layout fragment_identity_verification_form): name, last name,
 * national id, phone and IBAN inputs, the ID picture card and the submit button;
 * CustomEditFormScrollBinding maps them.
 */
public abstract class BaseCustomEditFormScrollBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton btnSubmit;
    @NonNull
    public final CustomEditText edtLastName;
    @NonNull
    public final CustomEditText edtName;
    @NonNull
    public final CustomEditText edtNationalId;
    @NonNull
    public final CustomEditText edtPhoneNumber;
    @NonNull
    public final CustomEditText edtShebaNumber;
    @NonNull
    public final SpannableTextView tvPicturingGuide;
    @NonNull
    public final ImageView ivDocumnet;
    @NonNull
    public final ImageView ivPictureIcon;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final CardView layoutPicture;

    /**
     * Order matters here: edtLastName comes before edtName. The five CustomEditText arguments and
     * the two ImageView arguments can be swapped without a compile error, which would leave a
     * field on the wrong view.
     */
    protected BaseCustomEditFormScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton btnSubmit, CustomEditText edtLastName, CustomEditText edtName,
            CustomEditText edtNationalId, CustomEditText edtPhoneNumber,
            CustomEditText edtShebaNumber, SpannableTextView tvPicturingGuide, ImageView ivDocumnet,
            ImageView ivPictureIcon, NestedScrollView scrollView, CardView layoutPicture) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSubmit = btnSubmit;
        this.edtLastName = edtLastName;
        this.edtName = edtName;
        this.edtNationalId = edtNationalId;
        this.edtPhoneNumber = edtPhoneNumber;
        this.edtShebaNumber = edtShebaNumber;
        this.tvPicturingGuide = tvPicturingGuide;
        this.ivDocumnet = ivDocumnet;
        this.ivPictureIcon = ivPictureIcon;
        this.scrollView = scrollView;
        this.layoutPicture = layoutPicture;
    }

    /** Inflates layout fragment_identity_verification_form without a parent. */
    @NonNull
    public static BaseCustomEditFormScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attach false means no parent LayoutParams are applied, and the caller
        // adds the root itself.
        return ViewDataBinding.<BaseCustomEditFormScrollBinding>inflateInternal(inflater,
                R.layout.fragment_identity_verification_form, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}
