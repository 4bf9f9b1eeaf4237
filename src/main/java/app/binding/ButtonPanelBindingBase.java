/*
 * Holds final references to a panel's icon, three text views, two linear layouts and three
 * buttons. A subclass fills them once through the protected constructor, and screen code then
 * reads the views from these fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Views of a panel with an icon, texts and three buttons; ButtonPanelBinding maps them.
 */
public abstract class ButtonPanelBindingBase extends ViewDataBinding {
    @NonNull
    public final MaterialButton firstButton;
    @NonNull
    public final MaterialButton secondButton;
    @NonNull
    public final MaterialButton thirdButton;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView messageText;

    /**
     * Passes the binding setup to ViewDataBinding and stores the nine views. The buttons, layouts
     * and text views each share a type within their group, so a wrong argument order compiles but
     * wires a field to the wrong view.
     */
    protected ButtonPanelBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialButton firstButton, MaterialButton secondButton, MaterialButton thirdButton,
            ImageView iconImage, LinearLayout firstLayout, LinearLayout secondLayout,
            TextView titleText, TextView subtitleText, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.iconImage = iconImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.messageText = messageText;
    }
}
