/*
 * Exposes one row_wallet row's container, three images, six text views and a divider as final
 * fields. It offers three ways to get a binding: inflate with or without a parent, or bind to a
 * row view that already exists. All three use DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of one wallet or income row: icon, title, time, amount with currency, invite and refer ids.
 */
public abstract class RowWalletBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final AppCompatImageView ivIcon;

    @NonNull
    public final AppCompatImageView ivChartbox;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvTime;

    @NonNull
    public final AppCompatTextView tvPrice;

    @NonNull
    public final AppCompatTextView tvCurrency;

    @NonNull
    public final AppCompatTextView tvInviteId;

    @NonNull
    public final AppCompatTextView tvReferId;

    @NonNull
    public final View divider;

    protected RowWalletBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout container, AppCompatImageView ivIcon, AppCompatImageView ivChartbox, AppCompatImageView ivArrow, AppCompatTextView tvTitle, AppCompatTextView tvTime, AppCompatTextView tvPrice, AppCompatTextView tvCurrency, AppCompatTextView tvInviteId, AppCompatTextView tvReferId, View divider) {
        // Eleven views are assigned by position. Six share AppCompatTextView and three share
        // AppCompatImageView, so swapping arguments inside those groups compiles but binds the
        // wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivIcon = ivIcon;
        this.ivChartbox = ivChartbox;
        this.ivArrow = ivArrow;
        this.tvTitle = tvTitle;
        this.tvTime = tvTime;
        this.tvPrice = tvPrice;
        this.tvCurrency = tvCurrency;
        this.tvInviteId = tvInviteId;
        this.tvReferId = tvReferId;
        this.divider = divider;
    }

    @NonNull
    public static RowWalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<RowWalletBinding>inflateInternal(inflater, R.layout.row_wallet, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowWalletBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument inflate with a null root and no attach.
        return ViewDataBinding.<RowWalletBinding>inflateInternal(inflater, R.layout.row_wallet, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowWalletBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of inflating one. ViewDataBinding.bind
        // picks the binding by the row_wallet layout id, and the cast assumes the view came from
        // that layout.
        return (RowWalletBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.row_wallet);
    }
}
