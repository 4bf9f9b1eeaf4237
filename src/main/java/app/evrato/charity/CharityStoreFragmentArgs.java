/*
 * Reads the single required Store argument out of the Bundle a fragment receives and keeps it in a
 * map for typed access. fromBundle either stores a non-null Store or throws, so on an instance it
 * returns, getStore gives back that validated value. equals and hashCode compare and hash only
 * that one Store.
 */
package app.evrato.charity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ir.mimelin.android.data.model.api.shop.Store;

import java.io.Serializable;
import java.util.HashMap;

public class CharityStoreFragmentArgs implements NavArgs {
  public final HashMap values = new HashMap();

  @NonNull
  public static CharityStoreFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CharityStoreFragmentArgs __result = new CharityStoreFragmentArgs();
    // The class loader must be set before reading, so that the Store object can be restored from
    // its parceled form. Without it, unmarshalling can fail with ClassNotFoundException.
    bundle.setClassLoader(CharityStoreFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("store")) {
      // This check is on the class, not on the stored value. If Store were neither Parcelable nor
      // Serializable, every call would throw the UnsupportedOperationException below.
      if (Parcelable.class.isAssignableFrom(Store.class) || Serializable.class.isAssignableFrom(Store.class)) {
        Store store = (Store) bundle.get("store");
        if (store == null) {
          throw new IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.");
        }
        __result.values.put("store", store);
      } else {
        throw new UnsupportedOperationException(Store.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // A missing key is an error rather than a default, because this argument has no fallback
      // value.
      throw new IllegalArgumentException("Required argument \"store\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Store getStore() {
    return (Store) values.get("store");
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
    CharityStoreFragmentArgs that = (CharityStoreFragmentArgs) object;
    if (values.containsKey("store") != that.values.containsKey("store")) {
      return false;
    }
    if (getStore() != null ? !getStore().equals(that.getStore()) : that.getStore() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getStore() != null ? getStore().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CharityStoreFragmentArgs{"
        + "store=" + getStore()
        + "}";
  }
}
