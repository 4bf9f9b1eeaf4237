/*
 * Holds views of layout/activity_esterdad with plain view binding rather than data binding. The
 * private constructor stores the root and finds the linear root, the constraint layout, the two
 * text views and four icons by id. inflate is the only way to build one, so there is no rebind, no
 * variable and no state beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ir.mimelin.android.R;

/**
 * View binding of the refund host (layout/activity_esterdad): the toolbar row, the step bar with
 * its state icons and labels, and the refund navigation host.
 */
public final class IconRowBinding implements ViewBinding {
    @NonNull
    private final View root;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final TextView tvRefundAmount;
    @NonNull
    public final TextView tvPayWay;
    @NonNull
    public final ImageView secondIcon;
    @NonNull
    public final ImageView thirdIcon;
    @NonNull
    public final ImageView fourthIcon;
    @NonNull
    public final ImageView fifthIcon;

    private IconRowBinding(@NonNull View root) {
        this.root = root;
        rootLayout = root.findViewById(R.id.rootLayout);
        constraintLayout = root.findViewById(R.id.constraintLayout);
        tvRefundAmount = root.findViewById(R.id.tvRefundAmount);
        tvPayWay = root.findViewById(R.id.tvPayWay);
        secondIcon = root.findViewById(R.id.secondIcon);
        thirdIcon = root.findViewById(R.id.thirdIcon);
        fourthIcon = root.findViewById(R.id.fourthIcon);
        fifthIcon = root.findViewById(R.id.fifthIcon);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static IconRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater creates no LayoutParams from the root's layout_
        // attributes, so the parent that the caller later adds the view to supplies its own
        // defaults.
        return new IconRowBinding(inflater.inflate(R.layout.activity_esterdad, null, false));
    }
}
