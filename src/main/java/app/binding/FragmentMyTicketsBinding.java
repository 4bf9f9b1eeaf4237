/*
 * Wraps layout/fragment_my_ticket as a plain view binding. inflate builds the view tree, the
 * private constructor looks five views up by id once, and getRoot hands back the inflated root.
 * Unlike the data bindings here, it has no dirty flag and no rebind pass.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import ir.mimelin.android.R;

/**
 * View binding of the my-tickets list (layout/fragment_my_ticket): the refreshable ticket list,
 * its empty state and the button that starts a flight search.
 */
public final class FragmentMyTicketsBinding implements ViewBinding {
    /**
     * The inflated layout root, kept so getRoot can return it.
     */
    @NonNull
    private final View root;
    @NonNull
    public final View flightSearchButton;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView rvc;
    @NonNull
    public final View emptyView;
    @NonNull
    public final View contentLayout;

    /**
     * Only inflate calls this. Each field gets whatever findViewById returns for its id, which is
     * null if the layout lacks it.
     */
    private FragmentMyTicketsBinding(@NonNull View root) {
        this.root = root;
        flightSearchButton = root.findViewById(R.id.flightSearchButton);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        rvc = root.findViewById(R.id.rvc);
        emptyView = root.findViewById(R.id.emptyView);
        contentLayout = root.findViewById(R.id.contentLayout);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMyTicketsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and no attach, so the caller adds getRoot() to a container
        // and supplies its layout params.
        return new FragmentMyTicketsBinding(inflater.inflate(R.layout.fragment_my_ticket, null, false));
    }
}
