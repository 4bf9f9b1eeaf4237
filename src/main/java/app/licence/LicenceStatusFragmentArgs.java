/*
 * Reads the navigation arguments of the licence-status screen from a Bundle into a map and exposes
 * the single vinNumber value. fromBundle fills the map, and equals, hashCode and toString all read
 * through getVinNumber, so two instances with the same number compare equal and hash alike.
 */
package app.licence;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LicenceStatusFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static LicenceStatusFragmentArgs fromBundle(@NonNull Bundle bundle) {
        LicenceStatusFragmentArgs __result = new LicenceStatusFragmentArgs();
        // Set before any read, so values stored in parcelled form are unmarshalled with this app's
        // class loader.
        bundle.setClassLoader(LicenceStatusFragmentArgs.class.getClassLoader());
        // A key that is present but null fails. A missing key falls back to the empty string, so
        // getVinNumber never returns null for an instance built here.
        if (bundle.containsKey("vinNumber")) {
            String vinNumber;
            vinNumber = bundle.getString("vinNumber");
            if (vinNumber == null) {
                throw new IllegalArgumentException("Argument \"vinNumber\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("vinNumber", vinNumber);
        } else {
            __result.arguments.put("vinNumber", "");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getVinNumber() {
        return (String) arguments.get("vinNumber");
    }
        @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        LicenceStatusFragmentArgs that = (LicenceStatusFragmentArgs) object;
        if (arguments.containsKey("vinNumber") != that.arguments.containsKey("vinNumber")) {
            return false;
        }
        if (getVinNumber() != null ? !getVinNumber().equals(that.getVinNumber()) : that.getVinNumber() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With one field the result is 31 + the string's hash, or 31 when the number is null.
        result = 31 * result + (getVinNumber() != null ? getVinNumber().hashCode() : 0);
        return result;
    }

        @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        return "LicenceStatusFragmentArgs{"
            + "vinNumber=" + getVinNumber()
            + "}";
    }
}
