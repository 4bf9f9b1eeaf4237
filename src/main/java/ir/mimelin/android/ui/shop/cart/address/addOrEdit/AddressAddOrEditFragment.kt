/*
 * Builds and runs a form for entering or editing a delivery address, with a title, province, city,
 * street address and postal code. onCreateView builds the view tree in code inside a scroll view
 * and assigns the lateinit view fields, and setUp relies on those fields being set. setUp fills
 * the fields from the navigation argument when one is present, or starts from a blank Address.
 * Province and city are picked from bottom sheets fed by the shared view model's items list, and
 * picking a province clears the city and opens the city sheet at once. Text changes and city picks
 * rerun isFormValid to toggle the submit button, and a submit that passes the same checks sends an
 * EditAddress state through the view model's stateFlow.
 */
package ir.mimelin.android.ui.shop.cart.address.addOrEdit

import ir.mimelin.android.ui.base.BaseFragment

import address.AddressScreenState
import analytics.disable
import analytics.enable
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import app.shop.ui.TextFieldView2
import fields.selectField
import fields.simpleSelectField
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.address.Address
import ir.mimelin.android.ui.shop.cart.address.self.AddressActivity
import ir.mimelin.android.ui.shop.cart.address.self.AddressViewModel
import ir.mimelin.android.ui.useful.SelectItemBottomSheet
import ir.mimelin.android.widget.CustomEditText
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import app.insurance.CityItem
import org.jetbrains.anko.scrollView
import app.shop.data.AddressFragmentArgs
import app.shop.data.ShopItemsSource
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles

@AndroidEntryPoint(BaseFragment::class)
class AddressAddOrEditFragment : Hilt_AddressAddOrEditFragment(),
    CustomEditText.TextChangeListener {
    /**
     * The address argument is nullable, and null selects add mode in setUp.
     */
    private val addressArgs: AddressFragmentArgs by navArgs()
    /**
     * Activity-scoped, so it is shared with the host activity and its other fragments. items holds
     * provinces, each with its own cities list, and stateFlow carries the screen states this form
     * sends.
     */
    private val viewModel: ShopItemsSource by activityViewModels<AddressViewModel>()
    override fun onTextCleared() {
    }

    /**
     * Called by the three text fields registered at the end of setUp. The text argument is ignored
     * and the whole form is rechecked. For example, typing a title enables submit only if a
     * province, a city, an address and a 10-character postal code are also present.
     */
    override fun updateSubmitButtonState(text: String) {
        if (isFormValid()) {
            btnSubmit.enable()
        } else {
            btnSubmit.disable()
        }
    }

    private lateinit var edtTitle: CustomEditText

    private lateinit var edtProvince: TextFieldView2

    private lateinit var edtCity: TextFieldView2

    private lateinit var edtAddress: CustomEditText

    private lateinit var edtPostalCode: CustomEditText

    /**
     * The Address that submit sends. It is assigned in both branches of setUp. Province and city
     * are written into it when picked from the sheets, and the three text values are copied in
     * only at submit.
     */
    private lateinit var mAddress: Address

    private lateinit var btnSubmit: MaterialButton

    /**
     * Holds the latest submit send so that a new tap cancels one still waiting, rather than
     * queueing several sends.
     */
    private var submitJob: Job? = null

    override fun setUp(view: View) {
        // Address information
        addressArgs.address?.also {
            mAddress = it
            edtPostalCode.setText(it.postalCode.orEmpty())
            edtAddress.setText(it.address.orEmpty())
            edtCity.setModel(it.city)
            edtTitle.setText(it.title.orEmpty())
            edtProvince.setModel(it.province)
            val parentActivity = (requireActivity() as AddressActivity)
            parentActivity.setToolbarTitle(requireContext().getString(R.string.edit_delivery_info))
        } ?: run {
            // Add mode starts from a fresh Address, and the edit flag sent at submit is derived
            // from its addressId.
            mAddress = Address()
            val parentActivity = (requireActivity() as AddressActivity)
            parentActivity.setToolbarTitle(requireContext().getString(R.string.delivery_info_details))
        }

        // Sends Empty into the shared stateFlow once the lifecycle reaches CREATED.
        lifecycleScope.launchWhenCreated {
            viewModel.stateFlow.send(AddressScreenState.Empty)
        }

        // Each new items value sets the province field's input state: input is enabled only while
        // the list is empty. Once provinces arrive, the field is used through the selection sheet
        // instead.
        lifecycleScope.launchWhenCreated {
            viewModel.items.collect {
                edtProvince.setInputEnabled(it.isEmpty())
            }
        }

        // With provinces loaded, a click opens the sheet. With none loaded, it only re-enables
        // input on the field.
        edtProvince.setOnClickListener {
            if (viewModel.items.value.isNotEmpty()) {
                showProvinceSheet()
            } else {
                edtProvince.setInputEnabled(true)
            }
        }
        // Looks up the chosen province's cities by itemId and falls back to an empty list. Without
        // a province it shows a message instead of the sheet.
        edtCity.setOnClickListener {
            val cities =
                viewModel.items.value.find { it.itemId == edtProvince.model?.itemId }?.cities
                    ?: arrayListOf()
            if (edtProvince.model != null) showCitySheet(cities) else showMessage(
                R.string.please_select_province
            )
        }
        // Runs the same five checks as isFormValid in the same order, but each shows its own
        // message and the first failure stops the handler. For example, a 9-digit postal code with
        // every other field filled shows postal_code_error.
        btnSubmit.setOnClickListener {
            if (edtTitle.text.isEmpty()) {
                showMessage(R.string.title_error)
                return@setOnClickListener
            }
            if (edtProvince.model == null) {
                showMessage(R.string.please_select_province)
                return@setOnClickListener
            }
            if (edtCity.model == null) {
                showMessage(R.string.address_select_city)
                return@setOnClickListener
            }
            if (edtAddress.text.isEmpty()) {
                showMessage(R.string.address_error)
                return@setOnClickListener
            }
            if (edtPostalCode.text.length != 10) {
                showMessage(R.string.postal_code_error)
                return@setOnClickListener
            }
            // Only the text values are copied here, because province and city were already stored
            // in mAddress when they were picked.
            this.mAddress.title = edtTitle.text
            this.mAddress.address = edtAddress.text
            this.mAddress.postalCode = edtPostalCode.text
            submitJob?.cancel()
            // The boolean is true when the address already has an addressId, which tells the
            // receiver whether this is an edit or a new address.
            submitJob = lifecycleScope.launchWhenCreated {
                viewModel.stateFlow.send(
                    AddressScreenState.EditAddress(
                        this@AddressAddOrEditFragment.mAddress,
                        this@AddressAddOrEditFragment.mAddress.addressId != null
                    )
                )
            }
        }
        // Province and city are not text fields, so their changes reach the submit button only
        // through the city sheet callback.
        edtTitle.setMTextChangeListener(this)
        edtAddress.setMTextChangeListener(this)
        edtPostalCode.setMTextChangeListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ScrollView {
        return requireContext().scrollView {
            // Resolves the theme's colorPrimary. Its resourceId is later used as the submit
            // button's enabled background colour.
            val typedValue = TypedValue()
            context.theme.resolveAttribute(
                R.attr.colorPrimary, typedValue, true
            )

            // The two select fields are created before the layout so their root views can be added
            // in order below.
            edtProvince = requireContext().selectField(getString(R.string.province), true)
            edtCity = requireContext().simpleSelectField(getString(R.string.city))

            add(verticalLayout {
                edtTitle = (CustomEditText(context)).apply {
                    setTitle(getString(R.string.address_title))
                    setInputType(InputType.TYPE_CLASS_TEXT)
                    setSingleLine(true)
                }
                addView(edtTitle, LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply {
                    rightMargin = dip(16); leftMargin = dip(16); topMargin =
                    dip(28)
                })
                addView(edtProvince.root, LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply {
                    rightMargin = dip(12); leftMargin = dip(12); topMargin =
                    dip(28)
                })
                addView(edtCity.root, LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply {
                    rightMargin = dip(12); leftMargin = dip(12); topMargin =
                    dip(28)
                })
                edtAddress = CustomEditText(context).apply {
                    // A multi-line box at least 160dp tall, holding up to 500 characters, with a
                    // red hint shown underneath.
                    setMinHeight(dip(160))
                    setGravity(Gravity.START or Gravity.TOP)
                    setTitle(getString(R.string.address))
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                    setBottomInfo(getString(R.string.address_hint), R.color.app_color_red)
                    setSingleLine(false)
                    setMaxLength(500)
                }
                addView(edtAddress, LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply {
                    rightMargin = dip(16); leftMargin = dip(16); topMargin =
                    dip(28)
                })
                edtPostalCode = (CustomEditText(context)).apply {
                    setTitle(getString(R.string.postal_code_))
                    setInputType(InputType.TYPE_CLASS_NUMBER)
                    // This limit matches the exact length of 10 required by isFormValid and
                    // submit, so a postal code can only fail by being too short.
                    setMaxLength(10)
                    setSingleLine(true)
                }
                addView(edtPostalCode, LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply {
                    rightMargin = dip(16); leftMargin = dip(16); topMargin =
                    dip(28)
                })
                val buttonContext = requireContext()
                val primaryColor = typedValue.resourceId
                val buttonRadius = buttonContext.resources.getDimension(
                    R.dimen.material_components_corner_16
                ).toInt()
                btnSubmit = MaterialComponentsStyles(buttonContext).button.unelevated {
                    includeFontPadding = false
                    setTextColor(color(R.color.white))
                    typeface = ResourcesCompat.getFont(context, R.font.iranyekanweblight)
                    textSize = 14f
                    setText(R.string.submit_new_address)
                    insetBottom = 0
                    insetTop = 0
                    setRippleColorResource(R.color.ripple_color)
                    cornerRadius = buttonRadius
                    setHeight(context.resources.getDimension(R.dimen.material_components_corner_16).toInt())
                    // The first matching state wins: enabled uses the primary colour and disabled
                    // uses text_disable.
                    backgroundTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(android.R.attr.state_enabled),
                            intArrayOf(-android.R.attr.state_enabled)
                        ), intArrayOf(
                            ContextCompat.getColor(context, primaryColor),
                            ContextCompat.getColor(context, R.color.text_disable)
                        )
                    )
                    // The button starts disabled and is re-evaluated only by a later text change
                    // or city pick.
                    disable()
                }

                (addView(btnSubmit, LinearLayout.LayoutParams(
                    matchParent,
                    wrapContent
                ).apply {
                    rightMargin = dip(16); leftMargin = dip(16); topMargin =
                    dip(40); bottomMargin = dip(20)
                }))
            }, lParams(matchParent, wrapContent))
        }
    }

    private fun showCitySheet(cities: ArrayList<CityItem>) {
        // Sheet type 2 lists the given cities and preselects the current city. A pick stores the
        // city as NameInfo(id, nameFa), shows it, and rechecks the form. An empty list makes the
        // callback return without changes.
        hideKeyboard();SelectItemBottomSheet(requireContext(), 2)
            .setItems(cities)
            .setTitle(getString(R.string.enter_your_city))
            .setSelectedItemId(edtCity.model?.itemId)
            .setOnItemSelectedListener(object : SelectItemBottomSheet.OnItemSelectedListener {
                override fun onItemSelected(position: Int, itemType: Int) {
                    if (cities.isEmpty()) {
                        return
                    }
                    cities[position].let {
                        mAddress.city = Address.NameInfo(it.id, it.nameFa)
                        edtCity.setModel(it)
                        if (isFormValid()) btnSubmit.enable() else btnSubmit.disable()
                    }
                }

            })
            .show()
    }

    private fun showProvinceSheet() {
        // Sheet type 1 lists the loaded provinces. A pick stores the province, clears the chosen
        // city, and opens the city sheet with that province's cities.
        hideKeyboard();SelectItemBottomSheet(requireContext(), 1)
            .setItems(viewModel.items.value)
            .setTitle(getString(R.string.please_select_province))
            .setSelectedItemId(edtProvince.model?.itemId)
            .setOnItemSelectedListener(object : SelectItemBottomSheet.OnItemSelectedListener {
                override fun onItemSelected(
                    position: Int,
                    itemType: Int
                ) {
                    // The position indexes the current items value, which assumes the list has not
                    // changed since the sheet opened.
                    val item = viewModel.items.value[position]
                    edtProvince.setModel(item)
                    edtCity.setModel(null)
                    // The province is stored as NameInfo(nameFa, name), while the city uses
                    // NameInfo(id, nameFa).
                    mAddress.province = Address.NameInfo(
                        item.nameFa, item.name
                    )
                   showCitySheet( item.cities)
                }

            })
            .show()
    }

    /**
     * Mirrors the submit checks without messages, and all five must pass. It drives only the
     * button state, while the submit handler checks again on its own.
     */
    private fun isFormValid(): Boolean {
        if (edtTitle.text.isEmpty()) return false
        if (edtProvince.model == null) return false
        if (edtCity.model == null) return false
        if (edtAddress.text.isEmpty()) return false
        if (edtPostalCode.text.length != 10) return false
        return true
    }

}
