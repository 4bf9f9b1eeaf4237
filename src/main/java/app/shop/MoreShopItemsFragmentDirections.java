/*
 * Builds the navigation actions that leave the more-shop-items screen, one toward a product screen
 * and one toward a store screen. Each static factory only calls the matching constructor, which
 * checks its non-null arguments and stores every value in the action's arguments map. getArguments
 * later copies that map into a Bundle under the same keys, and getActionId supplies the action's
 * fixed id. equals, hashCode and toString use the typed getters plus the action id, so two actions
 * with the same target and arguments compare equal.
 */
package app.shop;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import ir.mimelin.android.data.model.api.shop.Product;

import java.io.Serializable;
import java.util.HashMap;

public class MoreShopItemsFragmentDirections {

    @NonNull
    public static ActionMoreShopItemsFragmentToProductFragment actionToProductFragment(boolean isFromStore, @NonNull Product product, @Nullable String colorId) {
        return new ActionMoreShopItemsFragmentToProductFragment(isFromStore, product, colorId);
    }

    @NonNull
    public static ActionMoreShopItemsFragmentToStoreFragment actionToStoreFragment(@NonNull String productType, @NonNull String storeId, boolean isFromCart) {
        return new ActionMoreShopItemsFragmentToStoreFragment(productType, storeId, isFromCart);
    }

    public static class ActionMoreShopItemsFragmentToProductFragment implements NavDirections {
        /**
         * Holds isFromStore as a boxed Boolean alongside the product and colorId. The getters cast
         * and unbox these values.
         */
        public final HashMap arguments = new HashMap();

        /**
         * Only product is checked for null. isFromStore and colorId are stored as given, and
         * colorId may be null.
         */
        public ActionMoreShopItemsFragmentToProductFragment(boolean isFromStore, @NonNull Product product, @Nullable String colorId) {
            arguments.put("isFromStore", isFromStore);
            if (product == null) {
                throw new IllegalArgumentException("Argument \"product\" is marked as non-null but was passed a null value.");
            }
            arguments.put("product", product);
            arguments.put("colorId", colorId);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("isFromStore")) {
                boolean isFromStore = (boolean) arguments.get("isFromStore");
                __result.putBoolean("isFromStore", isFromStore);
            }
            if (arguments.containsKey("product")) {
                Product product = (Product) arguments.get("product");
                // The branch is chosen by Product's declared type. A Parcelable Product goes in
                // through putParcelable, and a null product also takes this branch because a null
                // casts to any type.
                if (Parcelable.class.isAssignableFrom(Product.class) || product == null) {
                    __result.putParcelable("product", (Parcelable) Parcelable.class.cast(product));
                } else if (Serializable.class.isAssignableFrom(Product.class)) {
                    __result.putSerializable("product", (Serializable) Serializable.class.cast(product));
                } else {
                    throw new UnsupportedOperationException(Product.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // A null colorId is still written, so the Bundle holds the key with a null value
            // rather than omitting it.
            if (arguments.containsKey("colorId")) {
                String colorId = (String) arguments.get("colorId");
                __result.putString("colorId", colorId);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Fixed id of this navigation action. equals compares it and hashCode folds it in, so
            // identical arguments aimed at different actions stay distinct.
            return 2131361951;
        }

        @SuppressWarnings("unchecked")
        public boolean isFromStore() {
            return (boolean) arguments.get("isFromStore");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Product getProduct() {
            return (Product) arguments.get("product");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getColorId() {
            return (String) arguments.get("colorId");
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
            ActionMoreShopItemsFragmentToProductFragment that = (ActionMoreShopItemsFragmentToProductFragment) object;
            // For each argument, presence is compared before value, and the action id is compared
            // last.
            if (arguments.containsKey("isFromStore") != that.arguments.containsKey("isFromStore")) {
                return false;
            }
            if (isFromStore() != that.isFromStore()) {
                return false;
            }
            if (arguments.containsKey("product") != that.arguments.containsKey("product")) {
                return false;
            }
            if (getProduct() != null ? !getProduct().equals(that.getProduct()) : that.getProduct() != null) {
                return false;
            }
            if (arguments.containsKey("colorId") != that.arguments.containsKey("colorId")) {
                return false;
            }
            if (getColorId() != null ? !getColorId().equals(that.getColorId()) : that.getColorId() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // The boolean adds 1 or 0. For example, with isFromStore true, a product hash p, a
            // null colorId and action id a, the steps give 32, then 992+p, then (992+p)*31, then
            // ((992+p)*31)*31+a.
            result = 31 * result + (isFromStore() ? 1 : 0);
            result = 31 * result + (getProduct() != null ? getProduct().hashCode() : 0);
            result = 31 * result + (getColorId() != null ? getColorId().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMoreShopItemsFragmentToProductFragment(actionId=" + getActionId() + "){"
                + "isFromStore=" + isFromStore()
                + ", product=" + getProduct()
                + ", colorId=" + getColorId()
                + "}";
        }
    }

    public static class ActionMoreShopItemsFragmentToStoreFragment implements NavDirections {
        public final HashMap arguments = new HashMap();

        /**
         * productType is checked before storeId, so when both are null the error names
         * productType. isFromCart is stored unchecked as a boxed Boolean.
         */
        public ActionMoreShopItemsFragmentToStoreFragment(@NonNull String productType, @NonNull String storeId, boolean isFromCart) {
            if (productType == null) {
                throw new IllegalArgumentException("Argument \"productType\" is marked as non-null but was passed a null value.");
            }
            arguments.put("productType", productType);
            if (storeId == null) {
                throw new IllegalArgumentException("Argument \"storeId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("storeId", storeId);
            arguments.put("isFromCart", isFromCart);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // The constructor puts all three keys, so every one reaches the Bundle: the strings
            // through putString and the flag through putBoolean, under the same names.
            Bundle __result = new Bundle();
            if (arguments.containsKey("productType")) {
                String productType = (String) arguments.get("productType");
                __result.putString("productType", productType);
            }
            if (arguments.containsKey("storeId")) {
                String storeId = (String) arguments.get("storeId");
                __result.putString("storeId", storeId);
            }
            if (arguments.containsKey("isFromCart")) {
                boolean isFromCart = (boolean) arguments.get("isFromCart");
                __result.putBoolean("isFromCart", isFromCart);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Fixed id of the store action. It is distinct from the product action's id, so the
            // two actions never compare equal.
            return 2131361952;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getProductType() {
            return (String) arguments.get("productType");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getStoreId() {
            return (String) arguments.get("storeId");
        }

        @SuppressWarnings("unchecked")
        public boolean isFromCart() {
            return (boolean) arguments.get("isFromCart");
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
            ActionMoreShopItemsFragmentToStoreFragment that = (ActionMoreShopItemsFragmentToStoreFragment) object;
            if (arguments.containsKey("productType") != that.arguments.containsKey("productType")) {
                return false;
            }
            if (getProductType() != null ? !getProductType().equals(that.getProductType()) : that.getProductType() != null) {
                return false;
            }
            if (arguments.containsKey("storeId") != that.arguments.containsKey("storeId")) {
                return false;
            }
            if (getStoreId() != null ? !getStoreId().equals(that.getStoreId()) : that.getStoreId() != null) {
                return false;
            }
            if (arguments.containsKey("isFromCart") != that.arguments.containsKey("isFromCart")) {
                return false;
            }
            if (isFromCart() != that.isFromCart()) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getProductType() != null ? getProductType().hashCode() : 0);
            result = 31 * result + (getStoreId() != null ? getStoreId().hashCode() : 0);
            // Same scheme as the product action: the strings hash or give 0, the flag adds 1 or 0,
            // and the action id comes last.
            result = 31 * result + (isFromCart() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionMoreShopItemsFragmentToStoreFragment(actionId=" + getActionId() + "){"
                + "productType=" + getProductType()
                + ", storeId=" + getStoreId()
                + ", isFromCart=" + isFromCart()
                + "}";
        }
    }
}
