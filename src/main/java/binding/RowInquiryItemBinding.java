/*
 * Maps the views of an inquiry row into typed fields once, at construction, then runs an empty
 * binding cycle. The public constructor asks mapBindings for a 36-slot array built from
 * sViewsWithIds. The private one casts slots 1 to 35 to the types the parent expects and leaves
 * the root carrying this binding. With no variables or observed fields, invalidateAll,
 * hasPendingBindings and executeBindings only set, read and clear mDirtyFlags under the object's
 * lock.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import ir.mimelin.android.R;

/**
 * Binding of layout/row_inquiry_item: slot 0 is the root, the other views are found by id.
 */
public class RowInquiryItemBinding extends databinding.RowInquiryItemBinding {

    /**
     * No included layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; an id the layout lacks leaves its slot
     * null.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots run 1 to 35 without gaps, one per id, so the array needs length 36, with slot 0
        // kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivLogo, 1);
        sViewsWithIds.put(R.id.ivArrow, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(R.id.tvSubtitle, 4);
        sViewsWithIds.put(R.id.tvPrice, 5);
        sViewsWithIds.put(R.id.tvToman, 6);
        sViewsWithIds.put(R.id.tvPaymentAmount, 7);
        sViewsWithIds.put(R.id.tvMoreInfo, 8);
        sViewsWithIds.put(R.id.btnBuy, 9);
        sViewsWithIds.put(R.id.btnShowDetails, 10);
        sViewsWithIds.put(R.id.rvInfo, 11);
        sViewsWithIds.put(R.id.llInternetInfo, 12);
        sViewsWithIds.put(R.id.layoutFlight, 13);
        sViewsWithIds.put(R.id.llFlightInfo, 14);
        sViewsWithIds.put(R.id.cardFlightClass, 15);
        sViewsWithIds.put(R.id.cardFlightType, 16);
        sViewsWithIds.put(R.id.tvName, 17);
        sViewsWithIds.put(R.id.tvAirplane, 18);
        sViewsWithIds.put(R.id.tvFlightNumber, 19);
        sViewsWithIds.put(R.id.tvFlightClass, 20);
        sViewsWithIds.put(R.id.tvFlightType, 21);
        sViewsWithIds.put(R.id.tvSeatClass, 22);
        sViewsWithIds.put(R.id.tvOriginCity, 23);
        sViewsWithIds.put(R.id.tvOriginIata, 24);
        sViewsWithIds.put(R.id.tvOriginName, 25);
        sViewsWithIds.put(R.id.tvDepartureDate, 26);
        sViewsWithIds.put(R.id.tvDepartureTime, 27);
        sViewsWithIds.put(R.id.tvDestCity, 28);
        sViewsWithIds.put(R.id.tvDestIata, 29);
        sViewsWithIds.put(R.id.tvDestName, 30);
        sViewsWithIds.put(R.id.tvArrivalDate, 31);
        sViewsWithIds.put(R.id.tvArrivalTime, 32);
        sViewsWithIds.put(R.id.tvAdultPrice, 33);
        sViewsWithIds.put(R.id.tvChildPrice, 34);
        sViewsWithIds.put(R.id.tvInfantPrice, 35);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows this to one bit; any non-zero
     * value means a pass is pending.
     */
    private long mDirtyFlags = -1;

    public RowInquiryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 is the highest slot, 35, plus one: the size the array needs for every id to fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    private RowInquiryItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed fields, which matches onFieldChange never reporting one.
        // Slot 0 is not passed on. Each cast must match the view's class in the layout, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[14]
            , (com.google.android.material.card.MaterialCardView) bindings[15]
            , (com.google.android.material.card.MaterialCardView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
        );
        ((com.google.android.material.card.MaterialCardView) bindings[0]).setTag(null);
        // After the root's plain tag is cleared above, this stores the binding on the root view.
        setRootTag(root);
        // Marks the binding dirty and schedules its first, empty pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit stands for the whole layout, since nothing finer can change.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or invalidateAll until executeBindings has run.
            return mDirtyFlags != 0;
        }
    }

    /** The layout declares no variables. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no views to update, so clearing the flags is the whole pass and
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
}
