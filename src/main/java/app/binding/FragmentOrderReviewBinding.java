/*
 * Fills the order review page from two inputs given through typed setters. The value item supplies
 * the title and formatted price, and the third-party view model supplies the details text. Each
 * setter stores its input in an inherited field, sets the single dirty flag and requests a rebind.
 * executeBindings then reads both fields and writes all three texts, blanking any whose source is
 * null.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * The binding of the fragment_order_review layout: looks its views up by id and shows its variables.
 */
public class FragmentOrderReviewBinding extends ListItem2 {
    /**
     * -1 until the constructor's invalidateAll; afterwards 1 while a pass is due and 0 once
     * executeBindings has run.
     */
    private long dirtyFlags = -1L;

    public FragmentOrderReviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Views are passed in ListItem2's constructor order; a missing id passes null.
        super(bindingComponent, root, 0,
                (android.widget.TextView) root.findViewById(R.id.titleText),
                (android.widget.TextView) root.findViewById(R.id.priceText),
                (android.widget.TextView) root.findViewById(R.id.detailsText),
                (com.google.android.material.button.MaterialButton) root.findViewById(R.id.nextButton));
        setRootTag(root);
        invalidateAll();
    }

    /**
     * setVariable refuses every id, so this setter and setValueItem are the only ways to supply
     * the inputs.
     */
    @Override
    public void setViewModel(@Nullable ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // The whole flag is set to 1 rather than a bit of its own, so any change rewrites all
            // three texts.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void setValueItem(@Nullable model.ValueItem valueItem) {
        // Stored before the flag is set, so the pass that the flag triggers reads the new item.
        mValueItem = valueItem;
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false even for the view model and item, so binding code that sets variables by
        // id does not reach this layout's inputs.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the inputs are read: a setter that runs in between sets it
        // again and brings one more pass, so its value is not lost.
        synchronized (this) {
            dirtyFlags = 0;
        }
        model.ValueItem item = mValueItem;
        // A null item blanks both the title and the price, as happens before setValueItem is first
        // called.
        titleText.setText(item != null ? item.getTitle() : null);
        // The price text is the formatter's output for the item's price.
        priceText.setText(item != null ? analytics.PriceFormatter.format(item.getPrice()) : null);
        ir.mimelin.android.ui.evrato.insurance.bime_bazaar.ThirdPartyViewModel answers = mViewModel;
        // The context comes from the root view; a null view model clears the details text.
        detailsText.setText(answers == null ? null : ir.mimelin.android.ui.evrato.insurance.bime_bazaar.InsuranceTexts.thirdPartyAnswers(getRoot().getContext(), answers));
    }
}
