/*
 * Parses and holds the eight navigation arguments of the more-shop-items screen. fromBundle copies
 * each key from a Bundle into the arguments map in a fixed order, and the first missing key
 * throws. tag, productType, componentType and idType must also be non-null, while id,
 * primaryColor, primaryDarkColor and toolbarTitle may hold null. The typed getters cast values
 * back out of the map. equals, hashCode and toString are built from those getters, so instances
 * with the same values compare equal and hash alike.
 */
package app.shop;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import ir.mimelin.android.data.model.api.shop.IdType;

import java.io.Serializable;
import java.util.HashMap;

public class MoreShopItemsFragmentArgs implements NavArgs {
    /**
     * Keyed by argument name. The getters cast values back to their types, so a value of another
     * type put here directly surfaces as a ClassCastException at its getter.
     */
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @NonNull
    public static MoreShopItemsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        MoreShopItemsFragmentArgs __result = new MoreShopItemsFragmentArgs();
        // Set before bundle.get reads idType, so a parcelled IdType is unmarshalled with this
        // app's class loader.
        bundle.setClassLoader(MoreShopItemsFragmentArgs.class.getClassLoader());
        // Checks run in declaration order and the first failure throws. For example, a bundle
        // missing both tag and id reports only tag.
        if (bundle.containsKey("tag")) {
            String tag;
            tag = bundle.getString("tag");
            if (tag == null) {
                throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("tag", tag);
        } else {
            throw new IllegalArgumentException("Required argument \"tag\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("productType")) {
            String productType;
            productType = bundle.getString("productType");
            if (productType == null) {
                throw new IllegalArgumentException("Argument \"productType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("productType", productType);
        } else {
            throw new IllegalArgumentException("Required argument \"productType\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("componentType")) {
            String componentType;
            componentType = bundle.getString("componentType");
            if (componentType == null) {
                throw new IllegalArgumentException("Argument \"componentType\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("componentType", componentType);
        } else {
            throw new IllegalArgumentException("Required argument \"componentType\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("idType")) {
            // Tests the declared class, not the value. An enum type passes because every enum is
            // Serializable, and a type that is neither Parcelable nor Serializable throws before
            // any read.
            if (Parcelable.class.isAssignableFrom(IdType.class) || Serializable.class.isAssignableFrom(IdType.class)) {
                // bundle.get returns whatever object is stored under the key. If something other
                // than an IdType is stored, this cast throws ClassCastException.
                IdType idType = (IdType) bundle.get("idType");
                if (idType == null) {
                    throw new IllegalArgumentException("Argument \"idType\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("idType", idType);
            } else {
                throw new UnsupportedOperationException(IdType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"idType\" is missing and does not have an android:defaultValue");
        }
        // Unlike the four arguments above, id only needs its key present. A key mapped to null is
        // accepted and stored as null, which is why getId is Nullable.
        if (bundle.containsKey("id")) {
            String id;
            id = bundle.getString("id");
            __result.arguments.put("id", id);
        } else {
            throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
        }
        // primaryColor, primaryDarkColor and toolbarTitle follow the same rule as id: the key must
        // be present, but its value may be null.
        if (bundle.containsKey("primaryColor")) {
            String primaryColor;
            primaryColor = bundle.getString("primaryColor");
            __result.arguments.put("primaryColor", primaryColor);
        } else {
            throw new IllegalArgumentException("Required argument \"primaryColor\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("primaryDarkColor")) {
            String primaryDarkColor;
            primaryDarkColor = bundle.getString("primaryDarkColor");
            __result.arguments.put("primaryDarkColor", primaryDarkColor);
        } else {
            throw new IllegalArgumentException("Required argument \"primaryDarkColor\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("toolbarTitle")) {
            String toolbarTitle;
            toolbarTitle = bundle.getString("toolbarTitle");
            __result.arguments.put("toolbarTitle", toolbarTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"toolbarTitle\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    /**
     * The NonNull contract holds for instances built by fromBundle, which rejects null for tag,
     * productType, componentType and idType.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
        return (String) arguments.get("tag");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProductType() {
        return (String) arguments.get("productType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComponentType() {
        return (String) arguments.get("componentType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public IdType getIdType() {
        return (IdType) arguments.get("idType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getId() {
        return (String) arguments.get("id");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPrimaryColor() {
        return (String) arguments.get("primaryColor");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPrimaryDarkColor() {
        return (String) arguments.get("primaryDarkColor");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getToolbarTitle() {
        return (String) arguments.get("toolbarTitle");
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
        MoreShopItemsFragmentArgs that = (MoreShopItemsFragmentArgs) object;
        // For each argument, key presence is compared before the value. An instance that lacks a
        // key therefore differs from one that holds null under that key, even though both getters
        // return null.
        if (arguments.containsKey("tag") != that.arguments.containsKey("tag")) {
            return false;
        }
        // Null-safe comparison: two nulls count as equal, and a null never equals a non-null
        // value.
        if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
            return false;
        }
        if (arguments.containsKey("productType") != that.arguments.containsKey("productType")) {
            return false;
        }
        if (getProductType() != null ? !getProductType().equals(that.getProductType()) : that.getProductType() != null) {
            return false;
        }
        if (arguments.containsKey("componentType") != that.arguments.containsKey("componentType")) {
            return false;
        }
        if (getComponentType() != null ? !getComponentType().equals(that.getComponentType()) : that.getComponentType() != null) {
            return false;
        }
        if (arguments.containsKey("idType") != that.arguments.containsKey("idType")) {
            return false;
        }
        if (getIdType() != null ? !getIdType().equals(that.getIdType()) : that.getIdType() != null) {
            return false;
        }
        if (arguments.containsKey("id") != that.arguments.containsKey("id")) {
            return false;
        }
        if (getId() != null ? !getId().equals(that.getId()) : that.getId() != null) {
            return false;
        }
        if (arguments.containsKey("primaryColor") != that.arguments.containsKey("primaryColor")) {
            return false;
        }
        if (getPrimaryColor() != null ? !getPrimaryColor().equals(that.getPrimaryColor()) : that.getPrimaryColor() != null) {
            return false;
        }
        if (arguments.containsKey("primaryDarkColor") != that.arguments.containsKey("primaryDarkColor")) {
            return false;
        }
        if (getPrimaryDarkColor() != null ? !getPrimaryDarkColor().equals(that.getPrimaryDarkColor()) : that.getPrimaryDarkColor() != null) {
            return false;
        }
        if (arguments.containsKey("toolbarTitle") != that.arguments.containsKey("toolbarTitle")) {
            return false;
        }
        if (getToolbarTitle() != null ? !getToolbarTitle().equals(that.getToolbarTitle()) : that.getToolbarTitle() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the eight values in declaration order, multiplying by 31 at each step and counting
        // null as 0. For example, if tag hashes to 5, the first step gives 31*1+5 = 36, and each
        // later null value multiplies by 31 and adds 0, wrapping on int overflow. Equal instances
        // read the same getters, so they hash alike.
        int result = 1;
        result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
        result = 31 * result + (getProductType() != null ? getProductType().hashCode() : 0);
        result = 31 * result + (getComponentType() != null ? getComponentType().hashCode() : 0);
        result = 31 * result + (getIdType() != null ? getIdType().hashCode() : 0);
        result = 31 * result + (getId() != null ? getId().hashCode() : 0);
        result = 31 * result + (getPrimaryColor() != null ? getPrimaryColor().hashCode() : 0);
        result = 31 * result + (getPrimaryDarkColor() != null ? getPrimaryDarkColor().hashCode() : 0);
        result = 31 * result + (getToolbarTitle() != null ? getToolbarTitle().hashCode() : 0);
        return result;
    }

        @SuppressWarnings("unchecked")
    @Override
    public String toString() {
        // Absent or null values print as the text null.
        return "MoreShopItemsFragmentArgs{"
            + "tag=" + getTag()
            + ", productType=" + getProductType()
            + ", componentType=" + getComponentType()
            + ", idType=" + getIdType()
            + ", id=" + getId()
            + ", primaryColor=" + getPrimaryColor()
            + ", primaryDarkColor=" + getPrimaryDarkColor()
            + ", toolbarTitle=" + getToolbarTitle()
            + "}";
    }
}
