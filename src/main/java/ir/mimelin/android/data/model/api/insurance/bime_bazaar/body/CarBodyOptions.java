package ir.mimelin.android.data.model.api.insurance.bime_bazaar.body;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName;

/**
 * The choices of the car body wizard as the server configures them. Every list is empty, never
 * null, when the server leaves it out.
 */
public class CarBodyOptions implements Serializable {
    /** The no-claim year counts the user can pick from. */
    @SerializedName("noDamageYears")
    private List<Integer> noDamageYears;
    /**
     * The current Persian year first, as text; the default year of a previous policy. Without a
     * server list it is this year on the device clock.
     */
    @SerializedName("currentYears")
    private List<String> currentYears;
    /** Foreign first, domestic second. */
    @SerializedName("countryValues")
    private ArrayList<ValueName> countryValues;
    @SerializedName("priceFluctuationOptions")
    private ArrayList<ValueName> priceFluctuationOptions;
    @SerializedName("partsTheftOptions")
    private ArrayList<ValueName> partsTheftOptions;

    @NonNull
    public List<Integer> getNoDamageYears() {
        return noDamageYears != null ? noDamageYears : new ArrayList<>();
    }

    @NonNull
    public List<String> getCurrentYears() {
        if (currentYears != null && !currentYears.isEmpty()) return currentYears;
        List<String> years = new ArrayList<>();
        years.add(String.valueOf(new calendar.PersianCalendar(System.currentTimeMillis()).getYear()));
        return years;
    }

    @NonNull
    public ArrayList<ValueName> getCountryValues() {
        return countryValues != null ? countryValues : new ArrayList<>();
    }

    @NonNull
    public ArrayList<ValueName> getPriceFluctuationOptions() {
        return priceFluctuationOptions != null ? priceFluctuationOptions : new ArrayList<>();
    }

    @NonNull
    public ArrayList<ValueName> getPartsTheftOptions() {
        return partsTheftOptions != null ? partsTheftOptions : new ArrayList<>();
    }
}
