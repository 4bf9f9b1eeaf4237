/*
 * Holds the views of layout/row_inquiry_item, one row layout covering bills, internet packages and
 * flights. Shared parts include the logo, arrow, title, subtitle, prices, and the buy and details
 * buttons. Alongside them sit an info list, an internet block, and a flight block with origin,
 * destination, dates, times, class and three prices. Three entry points create an instance, the
 * two inflate overloads and bind, all through the default DataBindingComponent. The class keeps no
 * state beyond these references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ir.mimelin.android.R;

/**
 * Binding of one inquiry result row: a bill, internet package or flight with its price and buy button.
 */
public abstract class RowInquiryItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView ivLogo;

    @NonNull
    public final AppCompatImageView ivArrow;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final AppCompatTextView tvPrice;

    @NonNull
    public final AppCompatTextView tvToman;

    @NonNull
    public final AppCompatTextView tvPaymentAmount;

    @NonNull
    public final AppCompatTextView tvMoreInfo;

    @NonNull
    public final MaterialButton btnBuy;

    @NonNull
    public final MaterialButton btnShowDetails;

    /**
     * A nested RecyclerView inside the row. It shows nothing until whoever fills the row gives it
     * a layout manager and an adapter.
     */
    @NonNull
    public final RecyclerView rvInfo;

    @NonNull
    public final LinearLayout llInternetInfo;

    @NonNull
    public final LinearLayout layoutFlight;

    @NonNull
    public final LinearLayout llFlightInfo;

    @NonNull
    public final MaterialCardView cardFlightClass;

    @NonNull
    public final MaterialCardView cardFlightType;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvAirplane;

    @NonNull
    public final AppCompatTextView tvFlightNumber;

    @NonNull
    public final AppCompatTextView tvFlightClass;

    @NonNull
    public final AppCompatTextView tvFlightType;

    @NonNull
    public final AppCompatTextView tvSeatClass;

    /**
     * The origin and destination views mirror each other field for field (city, IATA code, name,
     * date, time), so the steps that fill one side repeat for the other with the matching fields.
     */
    @NonNull
    public final AppCompatTextView tvOriginCity;

    @NonNull
    public final AppCompatTextView tvOriginIata;

    @NonNull
    public final AppCompatTextView tvOriginName;

    @NonNull
    public final AppCompatTextView tvDepartureDate;

    @NonNull
    public final AppCompatTextView tvDepartureTime;

    @NonNull
    public final AppCompatTextView tvDestCity;

    @NonNull
    public final AppCompatTextView tvDestIata;

    @NonNull
    public final AppCompatTextView tvDestName;

    @NonNull
    public final AppCompatTextView tvArrivalDate;

    @NonNull
    public final AppCompatTextView tvArrivalTime;

    @NonNull
    public final AppCompatTextView tvAdultPrice;

    @NonNull
    public final AppCompatTextView tvChildPrice;

    @NonNull
    public final AppCompatTextView tvInfantPrice;

    /**
     * All 35 view references arrive by position, and 25 of them are AppCompatTextView. A swapped
     * pair still compiles but silently fills the wrong view, so the argument order must match the
     * field names exactly.
     */
    protected RowInquiryItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivLogo, AppCompatImageView ivArrow, AppCompatTextView tvTitle, AppCompatTextView tvSubtitle, AppCompatTextView tvPrice, AppCompatTextView tvToman, AppCompatTextView tvPaymentAmount, AppCompatTextView tvMoreInfo, MaterialButton btnBuy, MaterialButton btnShowDetails, RecyclerView rvInfo, LinearLayout llInternetInfo, LinearLayout layoutFlight, LinearLayout llFlightInfo, MaterialCardView cardFlightClass, MaterialCardView cardFlightType, AppCompatTextView tvName, AppCompatTextView tvAirplane, AppCompatTextView tvFlightNumber, AppCompatTextView tvFlightClass, AppCompatTextView tvFlightType, AppCompatTextView tvSeatClass, AppCompatTextView tvOriginCity, AppCompatTextView tvOriginIata, AppCompatTextView tvOriginName, AppCompatTextView tvDepartureDate, AppCompatTextView tvDepartureTime, AppCompatTextView tvDestCity, AppCompatTextView tvDestIata, AppCompatTextView tvDestName, AppCompatTextView tvArrivalDate, AppCompatTextView tvArrivalTime, AppCompatTextView tvAdultPrice, AppCompatTextView tvChildPrice, AppCompatTextView tvInfantPrice) {
        // ViewDataBinding sizes its table of observed fields from _localFieldCount.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLogo = ivLogo;
        this.ivArrow = ivArrow;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvPrice = tvPrice;
        this.tvToman = tvToman;
        this.tvPaymentAmount = tvPaymentAmount;
        this.tvMoreInfo = tvMoreInfo;
        this.btnBuy = btnBuy;
        this.btnShowDetails = btnShowDetails;
        this.rvInfo = rvInfo;
        this.llInternetInfo = llInternetInfo;
        this.layoutFlight = layoutFlight;
        this.llFlightInfo = llFlightInfo;
        this.cardFlightClass = cardFlightClass;
        this.cardFlightType = cardFlightType;
        this.tvName = tvName;
        this.tvAirplane = tvAirplane;
        this.tvFlightNumber = tvFlightNumber;
        this.tvFlightClass = tvFlightClass;
        this.tvFlightType = tvFlightType;
        this.tvSeatClass = tvSeatClass;
        this.tvOriginCity = tvOriginCity;
        this.tvOriginIata = tvOriginIata;
        this.tvOriginName = tvOriginName;
        this.tvDepartureDate = tvDepartureDate;
        this.tvDepartureTime = tvDepartureTime;
        this.tvDestCity = tvDestCity;
        this.tvDestIata = tvDestIata;
        this.tvDestName = tvDestName;
        this.tvArrivalDate = tvArrivalDate;
        this.tvArrivalTime = tvArrivalTime;
        this.tvAdultPrice = tvAdultPrice;
        this.tvChildPrice = tvChildPrice;
        this.tvInfantPrice = tvInfantPrice;
    }

    @NonNull
    public static RowInquiryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false and a non-null root, the row's layout width and height resolve
        // against the parent without the row being added to it, which is what a list row needs.
        return ViewDataBinding.<RowInquiryItemBinding>inflateInternal(inflater, R.layout.row_inquiry_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowInquiryItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater drops the root's layout params from XML. The caller must
        // give the view params when adding it.
        return ViewDataBinding.<RowInquiryItemBinding>inflateInternal(inflater, R.layout.row_inquiry_item, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RowInquiryItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from row_inquiry_item without inflating again. The layout
        // id selects the binding type that the cast expects.
        return (RowInquiryItemBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.row_inquiry_item);
    }
}
