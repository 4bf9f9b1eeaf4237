/*
 * Abstract holder for the thirteen views of a card list item: text views, three cards, an action
 * button, a checkbox, an icon and a nested list. Its only state is these final fields. The static
 * inflate methods build a concrete instance for one layout resource through the library's
 * inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class CardListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final CardView firstCardView;

  @NonNull
  public final CardView secondCardView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView labelText1;

  @NonNull
  public final AppCompatTextView labelText2;

  @NonNull
  public final AppCompatTextView labelText3;

  @NonNull
  public final AppCompatTextView labelText4;

  /**
   * Subclasses pass views already looked up from the inflated tree, and _localFieldCount is the
   * number of observable fields the library tracks for this binding.
   */
  public CardListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView subtitleText, CardView cardView,
      MaterialButton actionButton, AppCompatCheckBox checkBox, CardView firstCardView,
      CardView secondCardView, AppCompatImageView iconImage, RecyclerView recyclerView,
      AppCompatTextView labelText1, AppCompatTextView labelText2, AppCompatTextView labelText3,
      AppCompatTextView labelText4) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.cardView = cardView;
    this.actionButton = actionButton;
    this.checkBox = checkBox;
    this.firstCardView = firstCardView;
    this.secondCardView = secondCardView;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
  }

  @NonNull
  public static CardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the app-wide default component, which stays null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false. The caller must add the returned root to a
    // container itself, and no parent layout params are applied here.
    return ViewDataBinding.<CardListItemBinding>inflateInternal(inflater, 2131558535, null, false, component);
  }
}
