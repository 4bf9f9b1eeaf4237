/*
 * Abstract data binding for layout/item_my_ticket that keeps the ticket card's views as final
 * fields. A subclass looks them up and passes them to the protected constructor, which stores each
 * one as given. The static inflate and bind methods go through the data binding library with the
 * default component, so the concrete class returned is whichever one the library maps to
 * item_my_ticket. No variables are declared here; callers write to the fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;
import ir.mimelin.android.widget.DividerView;

/**
 * Binding of one airline ticket card: brand logo, title, airline, date, PNR and the passenger
 * counts. Its implementation is {@link ProfileItemBinding}.
 */
public abstract class ItemMyTicketBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout rootLayout;

    /** The card's root under the name the ticket view uses. */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatImageView imgBrand;

    @NonNull
    public final AppCompatTextView tvAdultCount;

    @NonNull
    public final AppCompatTextView tvChildCount;

    @NonNull
    public final AppCompatTextView tvInfantCount;

    @NonNull
    public final AppCompatTextView tvPnr;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvTime;

    @NonNull
    public final AppCompatTextView tvAirlineName;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final DividerView divider;

    protected ItemMyTicketBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout rootLayout, AppCompatImageView imgBrand, AppCompatTextView tvAdultCount,
            AppCompatTextView tvChildCount, AppCompatTextView tvInfantCount, AppCompatTextView tvPnr,
            AppCompatTextView tvDate, AppCompatTextView tvTime, AppCompatTextView tvAirlineName,
            AppCompatTextView tvTitle, DividerView divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        // container is the same FrameLayout object as rootLayout, not a second lookup, so changes
        // made through either name affect one view.
        this.container = rootLayout;
        this.imgBrand = imgBrand;
        this.tvAdultCount = tvAdultCount;
        this.tvChildCount = tvChildCount;
        this.tvInfantCount = tvInfantCount;
        this.tvPnr = tvPnr;
        this.tvDate = tvDate;
        this.tvTime = tvTime;
        this.tvAirlineName = tvAirlineName;
        this.tvTitle = tvTitle;
        this.divider = divider;
    }

    @NonNull
    public static ItemMyTicketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflateInternal inflates item_my_ticket and builds its binding through the library's
        // mapper; the type argument only casts the result.
        return ViewDataBinding.<ItemMyTicketBinding>inflateInternal(inflater, R.layout.item_my_ticket, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMyTicketBinding bind(@NonNull View view) {
        // The cast throws ClassCastException if the binding that comes back for this view is not
        // an ItemMyTicketBinding.
        return (ItemMyTicketBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_my_ticket);
    }
}
