/*
 * Binds a card item to base class fields, with no data variables: two dividers, two images, a
 * linear layout and eighteen text views. The id map fills slots 1 to 23 of a twenty-four-slot
 * array, and slot 0 is the root card. The long constructor casts the slots in the base
 * constructor's order, which differs from slot order, then tags the root and marks the binding
 * dirty.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.irankish.mpg.core.R;

import ir.mimelin.android.widget.DividerView;

public class DividerCardBinding extends BaseDividerCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIdMap;

    // view id -> index in the bindings array
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131362582,1);
        viewIdMap.put(2131363318,2);
        viewIdMap.put(2131363229,3);
        // Only the divider id is read from the imported R class; every other key is a literal
        // value.
        viewIdMap.put(R.id.divider,4);
        viewIdMap.put(2131362323,5);
        viewIdMap.put(2131362544,6);
        viewIdMap.put(2131362683,7);
        viewIdMap.put(2131363216,8);
        viewIdMap.put(2131363217,9);
        viewIdMap.put(2131363284,10);
        viewIdMap.put(2131363285,11);
        viewIdMap.put(2131363226,12);
        viewIdMap.put(2131363227,13);
        viewIdMap.put(2131363286,14);
        viewIdMap.put(2131363287,15);
        viewIdMap.put(2131363291,16);
        viewIdMap.put(2131363292,17);
        viewIdMap.put(2131363326,18);
        viewIdMap.put(2131363327,19);
        viewIdMap.put(2131363304,20);
        viewIdMap.put(2131363296,21);
        viewIdMap.put(2131363202,22);
        viewIdMap.put(2131363203,23);
    }
    public long dirtyFlags = -1;

    public DividerCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view){
        // Twenty-four is the root plus the twenty-three keyed ids, so adding a view means raising
        // this count and extending the map together.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, includedLayouts, viewIdMap));
    }
    public DividerCardBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Example of the reordering: the first image argument is slot 6 and the second is slot 1,
        // while the text views start at slots 22 and 23.
        super(bindingComponent, view, 0
            , (CardView)bindings[0]
            , (DividerView)bindings[4]
            , (DividerView)bindings[5]
            , (ImageView)bindings[6]
            , (ImageView)bindings[1]
            , (LinearLayout)bindings[7]
            , (TextView)bindings[22]
            , (TextView)bindings[23]
            , (TextView)bindings[8]
            , (TextView)bindings[9]
            , (TextView)bindings[12]
            , (TextView)bindings[13]
            , (TextView)bindings[3]
            , (TextView)bindings[10]
            , (TextView)bindings[11]
            , (TextView)bindings[14]
            , (TextView)bindings[15]
            , (TextView)bindings[16]
            , (TextView)bindings[17]
            , (TextView)bindings[21]
            , (TextView)bindings[20]
            , (TextView)bindings[2]
            , (TextView)bindings[18]
            , (TextView)bindings[19]
            );
        // cardView is the base class field that received slot 0, the root card.
        cardView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void executeBindings(){
        synchronized(this) {
            // With no expressions to evaluate, clearing the flag completes the pass.
            dirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until the next pass.
                dirtyFlags = 1;
        }

        requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange( int localFieldId, Object ref, int fieldId){
        return false;
    }
}
