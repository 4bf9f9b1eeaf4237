/*
 * Holds the bill screen's navigation arguments and converts them to and from a Bundle under the
 * keys billId, payId and fromBarcode.
 */
package navargs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/**
 * Arguments of the pay-by-id bill screen (billDetailFragment): the bill id and payment id to
 * prefill, both optional, and whether they came from a scanned barcode.
 */
public class BillServiceFragmentArgs implements NavArgs {
    @Nullable
    private final String billId;
    @Nullable
    private final String payId;
    private final boolean fromBarcode;

    public BillServiceFragmentArgs(@Nullable String billId, @Nullable String payId, boolean fromBarcode) {
        this.billId = billId;
        this.payId = payId;
        this.fromBarcode = fromBarcode;
    }

    @NonNull
    public static BillServiceFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(BillServiceFragmentArgs.class.getClassLoader());
        // Missing ids stay null and a missing fromBarcode reads as false, so an empty Bundle gives
        // no prefill and no barcode origin.
        return new BillServiceFragmentArgs(
                bundle.getString("billId"),
                bundle.getString("payId"),
                bundle.getBoolean("fromBarcode", false));
    }

    @Nullable
    public String getBillId() {
        return billId;
    }

    @Nullable
    public String getPayId() {
        return payId;
    }

    public boolean getFromBarcode() {
        return fromBarcode;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Null ids are still written under their keys, so fromBundle on this Bundle gives back the
        // same values.
        bundle.putString("billId", billId);
        bundle.putString("payId", payId);
        bundle.putBoolean("fromBarcode", fromBarcode);
        return bundle;
    }
}
