package myinsurances;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of the my-insurances screen: the identifier of a purchase just paid for, or "" when
 * the list is opened on its own.
 */
public class MyInsuranceArgs implements NavArgs {
    @NonNull
    private final String identifier;

    public MyInsuranceArgs(@NonNull String identifier) {
        this.identifier = identifier;
    }

    @NonNull
    public static MyInsuranceArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(MyInsuranceArgs.class.getClassLoader());
        String identifier = bundle.getString("identifier");
        return new MyInsuranceArgs(identifier != null ? identifier : "");
    }

    @NonNull
    public String getIdentifier() {
        return identifier;
    }

    @NonNull
    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("identifier", identifier);
        return result;
    }
}
