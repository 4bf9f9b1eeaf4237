/*
 * Builds the two navigation requests that leave the charity store screen: one to the profit
 * donation screen carrying a Store, and one to the more-charity-items screen carrying eight
 * strings. Each static factory forwards its arguments to a NavDirections class, whose constructor
 * rejects nulls in the required ones and saves every argument in its own map. getArguments copies
 * that map into a Bundle, and getActionId names the navigation-graph action. equals, hashCode and
 * toString are built from the same getters.
 */
package app.evrato.charity;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;
import ir.mimelin.android.data.model.api.shop.Store;

import java.io.Serializable;
import java.util.HashMap;

public class CharityStoreFragmentDirections {
  /**
   * tag, productType, componentType and title are required, while the two colours, storeId and
   * categoryId are optional. The constructor enforces this split.
   */
  @NonNull
  public static ActionCharityStoreToMoreCharityItems actionCharityStoreToMoreCharityItems(
      @NonNull String tag, @NonNull String productType, @NonNull String componentType,
      @Nullable String primaryColor, @Nullable String primaryDarkColor, @NonNull String title,
      @Nullable String storeId, @Nullable String categoryId) {
    return new ActionCharityStoreToMoreCharityItems(tag, productType, componentType, primaryColor, primaryDarkColor, title, storeId, categoryId);
  }

  @NonNull
  public static ActionCharityStoreToProfitDonation actionCharityStoreToProfitDonation(
      @NonNull Store store) {
    return new ActionCharityStoreToProfitDonation(store);
  }

  public static class ActionCharityStoreToProfitDonation implements NavDirections {
    /**
     * After construction, holds exactly the store key, because the constructor puts it and no
     * other method in this class writes here.
     */
    public final HashMap values = new HashMap();

    public ActionCharityStoreToProfitDonation(@NonNull Store store) {
      // Null is rejected before storing, so a constructed action always carries a Store.
      if (store == null) {
        throw new IllegalArgumentException("Argument \"store\" is marked as non-null but was passed a null value.");
      }
      values.put("store", store);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      if (values.containsKey("store")) {
        Store store = (Store) values.get("store");
        // The store is written as a Parcelable when the Store class implements Parcelable, and
        // otherwise as a Serializable. A null store also takes the Parcelable path, where casting
        // null succeeds and the key is stored with a null value.
        if (Parcelable.class.isAssignableFrom(Store.class) || store == null) {
          __outArguments.putParcelable("store", (Parcelable) Parcelable.class.cast(store));
        } else if (Serializable.class.isAssignableFrom(Store.class)) {
          __outArguments.putSerializable("store", (Serializable) Serializable.class.cast(store));
        } else {
          // Reached only when Store implements neither interface. Since that is a property of the
          // class, it would fail for every store.
          throw new UnsupportedOperationException(Store.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      // Fixed action id for this destination, also compared in equals and folded into hashCode.
      return R.id.action_charityStoreFragment_to_profitDonationFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Store getStore() {
      return (Store) values.get("store");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCharityStoreToProfitDonation that = (ActionCharityStoreToProfitDonation) object;
      if (values.containsKey("store") != that.values.containsKey("store")) {
        return false;
      }
      if (getStore() != null ? !getStore().equals(that.getStore()) : that.getStore() != null) {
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
      // With store hash h and action id a, the result is 31*(31+h)+a. For example, h=1 gives
      // 992+a.
      result = 31 * result + (getStore() != null ? getStore().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCharityStoreFragmentToProfitDonationFragment(actionId=" + getActionId() + "){"
          + "store=" + getStore()
          + "}";
    }
  }

  /**
   * Carries eight string arguments, four of which must be non-null and four of which may be null,
   * all held in one map keyed by argument name.
   */
  public static class ActionCharityStoreToMoreCharityItems implements NavDirections {
    public final HashMap values = new HashMap();

    public ActionCharityStoreToMoreCharityItems(@NonNull String tag, @NonNull String productType,
        @NonNull String componentType, @Nullable String primaryColor,
        @Nullable String primaryDarkColor, @NonNull String title, @Nullable String storeId,
        @Nullable String categoryId) {
      // The four required strings are checked in parameter order, and each is stored just after
      // its check. The first null among tag, productType, componentType and title throws
      // IllegalArgumentException, so no object is returned.
      if (tag == null) {
        throw new IllegalArgumentException("Argument \"tag\" is marked as non-null but was passed a null value.");
      }
      values.put("tag", tag);
      if (productType == null) {
        throw new IllegalArgumentException("Argument \"productType\" is marked as non-null but was passed a null value.");
      }
      values.put("productType", productType);
      if (componentType == null) {
        throw new IllegalArgumentException("Argument \"componentType\" is marked as non-null but was passed a null value.");
      }
      values.put("componentType", componentType);
      // Optional values are stored even when null, so their keys are always present.
      values.put("primaryColor", primaryColor);
      values.put("primaryDarkColor", primaryDarkColor);
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      values.put("title", title);
      values.put("storeId", storeId);
      values.put("categoryId", categoryId);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // The constructor puts all eight keys, so every containsKey test here passes and all eight
      // strings are written, the optional ones possibly as null.
      Bundle __outArguments = new Bundle();
      if (values.containsKey("tag")) {
        String tag = (String) values.get("tag");
        __outArguments.putString("tag", tag);
      }
      if (values.containsKey("productType")) {
        String productType = (String) values.get("productType");
        __outArguments.putString("productType", productType);
      }
      if (values.containsKey("componentType")) {
        String componentType = (String) values.get("componentType");
        __outArguments.putString("componentType", componentType);
      }
      if (values.containsKey("primaryColor")) {
        String primaryColor = (String) values.get("primaryColor");
        __outArguments.putString("primaryColor", primaryColor);
      }
      if (values.containsKey("primaryDarkColor")) {
        String primaryDarkColor = (String) values.get("primaryDarkColor");
        __outArguments.putString("primaryDarkColor", primaryDarkColor);
      }
      if (values.containsKey("title")) {
        String title = (String) values.get("title");
        __outArguments.putString("title", title);
      }
      if (values.containsKey("storeId")) {
        String storeId = (String) values.get("storeId");
        __outArguments.putString("storeId", storeId);
      }
      if (values.containsKey("categoryId")) {
        String categoryId = (String) values.get("categoryId");
        __outArguments.putString("categoryId", categoryId);
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      // Fixed action id for the more-items destination, the same for every instance.
      return R.id.action_charityStoreFragment_to_moreCharityItemsFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTag() {
      return (String) values.get("tag");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProductType() {
      return (String) values.get("productType");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getComponentType() {
      return (String) values.get("componentType");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPrimaryColor() {
      return (String) values.get("primaryColor");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getPrimaryDarkColor() {
      return (String) values.get("primaryDarkColor");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) values.get("title");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getStoreId() {
      return (String) values.get("storeId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCategoryId() {
      return (String) values.get("categoryId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionCharityStoreToMoreCharityItems that = (ActionCharityStoreToMoreCharityItems) object;
      // Each field is compared in two steps: first key presence, then the value with a null-safe
      // equals. The final action id comparison always passes between two instances of this class,
      // because the id is constant.
      if (values.containsKey("tag") != that.values.containsKey("tag")) {
        return false;
      }
      if (getTag() != null ? !getTag().equals(that.getTag()) : that.getTag() != null) {
        return false;
      }
      if (values.containsKey("productType") != that.values.containsKey("productType")) {
        return false;
      }
      if (getProductType() != null ? !getProductType().equals(that.getProductType()) : that.getProductType() != null) {
        return false;
      }
      if (values.containsKey("componentType") != that.values.containsKey("componentType")) {
        return false;
      }
      if (getComponentType() != null ? !getComponentType().equals(that.getComponentType()) : that.getComponentType() != null) {
        return false;
      }
      if (values.containsKey("primaryColor") != that.values.containsKey("primaryColor")) {
        return false;
      }
      if (getPrimaryColor() != null ? !getPrimaryColor().equals(that.getPrimaryColor()) : that.getPrimaryColor() != null) {
        return false;
      }
      if (values.containsKey("primaryDarkColor") != that.values.containsKey("primaryDarkColor")) {
        return false;
      }
      if (getPrimaryDarkColor() != null ? !getPrimaryDarkColor().equals(that.getPrimaryDarkColor()) : that.getPrimaryDarkColor() != null) {
        return false;
      }
      if (values.containsKey("title") != that.values.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (values.containsKey("storeId") != that.values.containsKey("storeId")) {
        return false;
      }
      if (getStoreId() != null ? !getStoreId().equals(that.getStoreId()) : that.getStoreId() != null) {
        return false;
      }
      if (values.containsKey("categoryId") != that.values.containsKey("categoryId")) {
        return false;
      }
      if (getCategoryId() != null ? !getCategoryId().equals(that.getCategoryId()) : that.getCategoryId() != null) {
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
      // Folds the eight strings and then the action id in order, with multiplier 31 and nulls
      // counting as 0. Two actions that differ only in title have hashes that differ by 29791 (31
      // cubed) times the difference of their title hashes, wrapped on int overflow.
      result = 31 * result + (getTag() != null ? getTag().hashCode() : 0);
      result = 31 * result + (getProductType() != null ? getProductType().hashCode() : 0);
      result = 31 * result + (getComponentType() != null ? getComponentType().hashCode() : 0);
      result = 31 * result + (getPrimaryColor() != null ? getPrimaryColor().hashCode() : 0);
      result = 31 * result + (getPrimaryDarkColor() != null ? getPrimaryDarkColor().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + (getStoreId() != null ? getStoreId().hashCode() : 0);
      result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionCharityStoreFragmentToMoreCharityItemsFragment(actionId=" + getActionId() + "){"
          + "tag=" + getTag()
          + ", productType=" + getProductType()
          + ", componentType=" + getComponentType()
          + ", primaryColor=" + getPrimaryColor()
          + ", primaryDarkColor=" + getPrimaryDarkColor()
          + ", title=" + getTitle()
          + ", storeId=" + getStoreId()
          + ", categoryId=" + getCategoryId()
          + "}";
    }
  }
}
