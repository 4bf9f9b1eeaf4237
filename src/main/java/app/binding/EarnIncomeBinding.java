/*
 * Binds the earn-income tab's layout through plain id lookups. The constructor finds each view
 * with findViewById on the root and keeps it in a public final field, which the screen uses
 * directly. The layout has no variables, so the binding work is limited to a dirty flag that
 * invalidateAll sets and executeBindings clears. The two inflate overloads are the entry points.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of layout/fragment_earn_income: the earn-income tab's totals, banner, buttons and latest profits.
 */
public class EarnIncomeBinding extends ViewDataBinding {

    private long mDirtyFlags = -1;

    /**
     * Unlike the other views, this one is marked nullable, so callers check it before use.
     * findViewById returns null when the layout has no view with this id.
     */
    @Nullable
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final android.widget.ImageView ivBanner;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnWithdraw;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnRecentIncome;
    @NonNull
    public final com.google.android.material.button.MaterialButton btnConvertToCredit;
    @NonNull
    public final android.widget.TextView tvTotalIncome;
    @NonNull
    public final android.widget.TextView tvWithdrawal;
    @NonNull
    public final android.widget.TextView tvWithdrawalValue;
    @NonNull
    public final android.widget.TextView tvTodayProfit;
    @NonNull
    public final android.view.View layoutLatestProfit;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvLatestProfit;

    public EarnIncomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The fields are final, so every lookup has to happen here, before setRootTag and
        // invalidateAll run.
        this.swipeRefresh = root.findViewById(R.id.swipe_refresh);
        this.ivBanner = root.findViewById(R.id.iv_banner);
        this.btnWithdraw = root.findViewById(R.id.btn_withdraw);
        this.btnRecentIncome = root.findViewById(R.id.btn_recent_income);
        this.btnConvertToCredit = root.findViewById(R.id.btn_convert_to_credit);
        this.tvTotalIncome = root.findViewById(R.id.tv_total_income);
        this.tvWithdrawal = root.findViewById(R.id.tv_withdrawal);
        this.tvWithdrawalValue = root.findViewById(R.id.tv_withdrawal_value);
        this.tvTodayProfit = root.findViewById(R.id.tv_today_profit);
        this.layoutLatestProfit = root.findViewById(R.id.layout_latest_profit);
        this.rvLatestProfit = root.findViewById(R.id.rv_latest_profit);
        setRootTag(root);
        // Schedules the first rebind. With no variables, that rebind only clears the dirty flag.
        invalidateAll();
    }

    /** Inflates layout/fragment_earn_income without a parent. */
    @NonNull
    public static EarnIncomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EarnIncomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing a parent with attachToParent false lets the parent supply layout params without
        // adding the view to it. For example, inflate(inflater) passes null and false, so the
        // returned root is detached.
        return new EarnIncomeBinding(null, inflater.inflate(R.layout.fragment_earn_income, parent, attachToParent));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted, so this returns false for every one.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
