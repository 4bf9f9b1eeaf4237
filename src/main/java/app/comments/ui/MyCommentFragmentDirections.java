/*
 * Builds the navigation request that moves from the my-comment screen to the shop comments screen,
 * carrying a product id and optional comment details. The static factory creates an
 * ActionMyCommentToShopComments holding the product id, and the chained setters add commentId,
 * title, rate, comment and suggestion to one shared map. A NavController can then read getActionId
 * and getArguments. getArguments turns the map into a Bundle and fills any key that was never set
 * with a fixed default, so the receiving screen finds all six keys. equals, hashCode and toString
 * read the same map through the getters.
 */
package app.comments.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import ir.mimelin.android.R;

import java.util.HashMap;

public class MyCommentFragmentDirections {
  @NonNull
  public static ActionMyCommentToShopComments actionToShopComments(@Nullable String productId) {
    return new ActionMyCommentToShopComments(productId);
  }

  public static class ActionMyCommentToShopComments implements NavDirections {
    /**
     * Holds only the arguments supplied so far, keyed by their Bundle names. Whether a key is
     * present matters, because getArguments, getRate and equals all branch on containsKey.
     */
    public final HashMap arguments = new HashMap();

    public ActionMyCommentToShopComments(@Nullable String productId) {
      arguments.put("productId", productId);
    }

    @NonNull
    public ActionMyCommentToShopComments setCommentId(@Nullable String commentId) {
      this.arguments.put("commentId", commentId);
      return this;
    }

    @NonNull
    public ActionMyCommentToShopComments setTitle(@Nullable String title) {
      this.arguments.put("title", title);
      return this;
    }

    @NonNull
    public ActionMyCommentToShopComments setRate(int rate) {
      this.arguments.put("rate", rate);
      return this;
    }

    @NonNull
    public ActionMyCommentToShopComments setComment(@Nullable String comment) {
      this.arguments.put("comment", comment);
      return this;
    }

    @NonNull
    public ActionMyCommentToShopComments setSuggestion(@NonNull String suggestion) {
      // Unlike the other setters, this one rejects null before storing, and the constructor never
      // puts suggestion, so the map never holds a null suggestion.
      if (suggestion == null) {
        throw new IllegalArgumentException("Argument \"suggestion\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("suggestion", suggestion);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Each optional key falls back to a default when it was never set: null for commentId, title
      // and comment, 5 for rate, and the string positive for suggestion. For example,
      // actionToShopComments("p1").setRate(3) yields productId p1, rate 3, suggestion positive and
      // three null strings.
      Bundle __outArguments = new Bundle();
      if (arguments.containsKey("productId")) {
        String productId = (String) arguments.get("productId");
        __outArguments.putString("productId", productId);
      }
      if (arguments.containsKey("commentId")) {
        String commentId = (String) arguments.get("commentId");
        __outArguments.putString("commentId", commentId);
      } else {
        __outArguments.putString("commentId", null);
      }
      if (arguments.containsKey("title")) {
        String title = (String) arguments.get("title");
        __outArguments.putString("title", title);
      } else {
        __outArguments.putString("title", null);
      }
      if (arguments.containsKey("rate")) {
        // setRate stored the rate as a boxed Integer, and this cast unboxes it.
        int rate = (int) arguments.get("rate");
        __outArguments.putInt("rate", rate);
      } else {
        __outArguments.putInt("rate", 5);
      }
      if (arguments.containsKey("comment")) {
        String comment = (String) arguments.get("comment");
        __outArguments.putString("comment", comment);
      } else {
        __outArguments.putString("comment", null);
      }
      if (arguments.containsKey("suggestion")) {
        String suggestion = (String) arguments.get("suggestion");
        __outArguments.putString("suggestion", suggestion);
      } else {
        __outArguments.putString("suggestion", "positive");
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      // Fixed action resource id, the same for every instance and also folded into equals and
      // hashCode.
      return R.id.action_myCommentFragment_to_shopCommentsFragment;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getProductId() {
      return (String) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getCommentId() {
      return (String) arguments.get("commentId");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getTitle() {
      return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    public int getRate() {
      // Matches the default written by getArguments, so an unset rate reads as 5 here too.
      if (!arguments.containsKey("rate")) {
        return 5;
      }
      return (int) arguments.get("rate");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getComment() {
      return (String) arguments.get("comment");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSuggestion() {
      return (String) arguments.get("suggestion");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionMyCommentToShopComments that = (ActionMyCommentToShopComments) object;
      // Key presence is compared before values. An action whose commentId was set explicitly to
      // null is therefore not equal to one where it was never set, even though both produce the
      // same Bundle.
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      if (arguments.containsKey("commentId") != that.arguments.containsKey("commentId")) {
        return false;
      }
      if (getCommentId() != null ? !getCommentId().equals(that.getCommentId()) : that.getCommentId() != null) {
        return false;
      }
      if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
        return false;
      }
      if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
        return false;
      }
      if (arguments.containsKey("rate") != that.arguments.containsKey("rate")) {
        return false;
      }
      if (getRate() != that.getRate()) {
        return false;
      }
      if (arguments.containsKey("comment") != that.arguments.containsKey("comment")) {
        return false;
      }
      if (getComment() != null ? !getComment().equals(that.getComment()) : that.getComment() != null) {
        return false;
      }
      if (arguments.containsKey("suggestion") != that.arguments.containsKey("suggestion")) {
        return false;
      }
      if (getSuggestion() != null ? !getSuggestion().equals(that.getSuggestion()) : that.getSuggestion() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Folds the fields in a fixed order with multiplier 31, counting a null as 0. With every
      // string null and rate 5, the first four steps give 31, 961, 29791 and 923526.
      int result = 1;
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getCommentId() != null ? getCommentId().hashCode() : 0);
      result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
      result = 31 * result + getRate();
      result = 31 * result + (getComment() != null ? getComment().hashCode() : 0);
      result = 31 * result + (getSuggestion() != null ? getSuggestion().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionMyCommentFragmentToShopCommentsFragment(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", commentId=" + getCommentId()
          + ", title=" + getTitle()
          + ", rate=" + getRate()
          + ", comment=" + getComment()
          + ", suggestion=" + getSuggestion()
          + "}";
    }
  }
}
