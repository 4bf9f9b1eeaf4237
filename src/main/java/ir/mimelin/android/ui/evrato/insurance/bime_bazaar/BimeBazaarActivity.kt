package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import api.DisposableObserverAdapter
import app.datamanager.DataManager
import app.appbar.TransactionListView
import app.binding.ActivityBimeBazaarBinding
import app.insurance.CarModel
import app.insurance.DeliveryTimesResponse
import app.insurance.Invoice
import appbar.appBar
import coil.imageLoader
import coil.request.ImageRequest
import dagger.hilt.android.AndroidEntryPoint
import insurance.CarBrand
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.CarBodyOptions
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.thirdparty.ThirdPartyConfig
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody.CarBodyOffersFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance.MyInsuranceFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.BimeBazaarDocumentUploadFragment
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.DeliveryOptionsFragment
import inquiry.InquiryResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import presenter.BasePresenter
import model.ValueItem
import myinsurances.MyInsuranceArgs
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import wa.g_2

/**
 * The insurance market: hosts the third-party and car body wizards and their shared purchase
 * steps, and keeps what the steps answer. Each step reads and writes that state through this
 * activity; the activity calls the server where a step needs data (offers, delivery times, the
 * invoice) before moving on. Started with "bimeBazaarId" (after a payment) it opens the user's
 * insurances on that purchase.
 */
@AndroidEntryPoint(BaseActivity::class)
class BimeBazaarActivity : Hilt_BimeBazaarActivity() {

    enum class InsuranceType { ThirdParty, CarBody }

    @Inject
    lateinit var dataManager: DataManager

    /** The shared payment presenter: pays the purchase from credit or by MPL from the payment sheet. */
    @Inject
    lateinit var mPresenter: BasePresenter<Any>

    val thirdPartyViewModel: ThirdPartyViewModel by viewModels()
    val imageViewModel: ImageViewModel by viewModels()

    private lateinit var binding: ActivityBimeBazaarBinding
    private lateinit var toolbar: TransactionListView
    private val disposables = CompositeDisposable()
    private val navController
        get() = (supportFragmentManager.findFragmentById(R.id.bimeNavHost) as NavHostFragment).navController

    private var insuranceType: InsuranceType? = null
    private var thirdPartyConfig = ThirdPartyConfig()
    private var carBodyOptions = CarBodyOptions()
    private val carBrands = ArrayList<CarBrand>()

    // ---- third party ----
    val offers = ArrayList<ValueItem>()
    var selectedOffer: ValueItem? = null
        private set
    private var onOffersChanged: (() -> Unit)? = null

    // ---- car body ----
    val carBodyState = CarBodyInquiry()
    private val carBodyOffers = ArrayList<InquiryResponse.Offer>()
    private var selectedCarBodyOffer: InquiryResponse.Offer? = null
    private var carBodyOffersReady = false

    // ---- purchase ----
    /** The purchase created by the policy holder step, in either wizard. */
    private var purchase: Transaction? = null
    private var completed: Transaction? = null
    private var invoice: Invoice? = null

    /** The info of a third-party purchase; null while the purchase is a car body one. */
    val transactionInfo = MutableStateFlow<Transaction.Info?>(null)

    /** A car body purchase; null while the purchase is a third-party one. */
    var transaction: Transaction? = null
        private set
    private val carBrandState = MutableStateFlow<CarBrand?>(null)
    private val carInsuranceRequest = CarInsuranceRequest()
    val finalizeRequest = FinalizeRequest()
    val deliveryTimes = ArrayList<DeliveryTimesResponse.DeliveryTimesData>()
    private var myInsurances: ArrayList<Transaction>? = null

    // ---- documents ----
    private var uploadField: ImageField? = null
    private var uploadFragment: BimeBazaarDocumentUploadFragment? = null
    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { loadPickedImage(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bime_bazaar)
        mPresenter.onAttach(this)
        setPresenter(mPresenter)
        toolbar = appBar(R.string.bime_bazaar_title, onBackPress = { onBackPressedDispatcher.onBackPressed() })
        binding.appBarContainer.addView(toolbar.root)
        toolbar.setActionButton(R.drawable.ic_bulleted_list) { openMyInsurances("") }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            destination.label?.let { toolbar.setTitle(it.toString()) }
            if (destination.id == R.id.carBodyOffersFragment) {
                // Reached without the inquiry having run first: ask for the offers now.
                if (!carBodyOffersReady) inquireCarBodyOffers()
                carBodyOffersReady = false
            }
        }
        imageViewModel.imageFile.observe(this) { uploadImage(it) }
        if (savedInstanceState == null) intent.getStringExtra("bimeBazaarId")?.let { openMyInsurances(it) }
    }

    override fun onDestroy() {
        disposables.clear()
        mPresenter.onDetach()
        super.onDestroy()
    }

    fun getInsuranceType(): InsuranceType? = insuranceType

    fun setInsuranceType(type: InsuranceType) {
        insuranceType = type
    }

    /** Leaves the start screen: loads what the chosen wizard asks about, then opens its first step. */
    fun onProceed() {
        request(dataManager.getBimeCars()) { cars ->
            carBrands.clear()
            cars?.data?.let { carBrands.addAll(it) }
            if (insuranceType == InsuranceType.CarBody) {
                request(dataManager.getBimeConfigs(CAR_BODY)) {
                    carBodyOptions = it?.data ?: CarBodyOptions()
                    navController.navigate(R.id.carBodyCarBrandFragment)
                }
            } else {
                request(dataManager.getThirdPartyConfigs(THIRD_PARTY)) {
                    thirdPartyConfig = it?.data ?: ThirdPartyConfig()
                    navController.navigate(R.id.carUsageFragment)
                }
            }
        }
    }

    /** Moves on by [directions]; the steps before an offers list first ask for the offers. */
    fun navigateTo(directions: NavDirections) = when (directions.actionId) {
        R.id.action_damageCountFragment_to_thirdPartyOfferListFragment -> inquireThirdPartyOffers(directions)
        R.id.action_thirdPartyNoDamageYearsFragment_to_carBodyOffersFragment -> inquireCarBodyOffers(directions)
        else -> navController.navigate(directions)
    }

    fun openMyInsurances(identifier: String) =
        navController.navigate(R.id.myInsuranceFragment, MyInsuranceArgs(identifier).toBundle())

    // ---- the third-party wizard ----

    fun thirdPartyConfig(): ThirdPartyConfig = thirdPartyConfig

    fun thirdPartyInfo(): ThirdPartyConfig = thirdPartyConfig

    val insuranceBaseInfo: ThirdPartyConfig get() = thirdPartyConfig

    val noDamageFactors: ArrayList<ValueName> get() = thirdPartyConfig.noDamageFactors

    fun coverageList(): ArrayList<ValueName> = thirdPartyConfig.coverages

    fun thirdPartyRequest(): ThirdPartyViewModel = thirdPartyViewModel

    fun carSelection(): ThirdPartyViewModel = thirdPartyViewModel

    fun filterState(): ThirdPartyViewModel = thirdPartyViewModel

    /** The answers the offers are asked for with, as each offer shows them. */
    val inquiry: ThirdPartyViewModel get() = thirdPartyViewModel

    fun carBrands(): ArrayList<CarBrand> = carBrands

    fun getCarBrands(): ArrayList<CarBrand> = carBrands

    /** The models of the brand whose English name is [nameEn]; none for an unknown brand. */
    fun carModelsFor(nameEn: String?): ArrayList<CarModel> =
        carBrands.firstOrNull { it.nameEn == nameEn }?.models ?: arrayListOf()

    /** The models of the brand with [id]; none for an unknown brand. */
    fun getCarModels(id: String?): ArrayList<CarModel> =
        carBrands.firstOrNull { it.id == id }?.models ?: arrayListOf()

    fun setOnOffersChanged(listener: () -> Unit) {
        onOffersChanged = listener
    }

    /** Asks for the offers again with the filter sheet's choices. */
    fun applyFilter(damage: Long, policyTerm: ValueName, coverage: ValueName?) {
        thirdPartyViewModel.setFilter(damage, policyTerm, coverage)
        inquireThirdPartyOffers(null)
    }

    fun selectOffer(offer: ValueItem) {
        selectedOffer = offer
    }

    fun selectedValueItem(): ValueItem? = selectedOffer

    fun navigateWithOffer(directions: NavDirections, offer: ValueItem) {
        selectOffer(offer)
        navController.navigate(directions)
    }

    private fun inquireThirdPartyOffers(directions: NavDirections?) =
        request(dataManager.getCarThirdPartyOffers(thirdPartyFields())) { response ->
            offers.clear()
            response?.data?.let { offers.addAll(it) }
            directions?.let { navController.navigate(it) }
            onOffersChanged?.invoke()
        }

    private fun thirdPartyFields(): Map<String, String> = fields(
        "carUsage" to thirdPartyViewModel.carUsage?.value,
        "carBrand" to thirdPartyViewModel.carBrand?.nameEn,
        "carModel" to thirdPartyViewModel.carModel?.nameEn,
        "productionYear" to thirdPartyViewModel.productionYear?.value,
        "previousInsurance" to carBodyState.getDataField()?.value,
        "ownerChange" to thirdPartyViewModel.ownerChange?.value,
        "previousCompany" to thirdPartyViewModel.previousCompany?.nameEn,
        "lastPolicyStartDate" to thirdPartyViewModel.lastPolicyStartDate,
        "lastPolicyExpireDate" to thirdPartyViewModel.lastPolicyExpireDate,
        "noDamageFactor" to thirdPartyViewModel.noDamageFactor?.value,
        "driverNoDamageFactor" to thirdPartyViewModel.driverNoDamageFactor?.value,
        "propertyDamageCount" to thirdPartyViewModel.propertyDamageCount,
        "lifeDamageCount" to thirdPartyViewModel.lifeDamageCount,
        "driverDamageCount" to thirdPartyViewModel.driverDamageCount,
        "liabilityPropertyDamage" to thirdPartyViewModel.selectedDamage(),
        "policyTerm" to thirdPartyViewModel.selectedPolicyTerm()?.value,
        "coverage" to thirdPartyViewModel.selectedCoverage()?.value,
    )

    // ---- the car body wizard ----

    fun getCarBodyInquiry(): CarBodyInquiry = carBodyState

    val insuranceChoice: CarBodyInquiry get() = carBodyState

    fun getCarBodyOptions(): CarBodyOptions = carBodyOptions

    val yearsData: CarBodyOptions get() = carBodyOptions

    val countryValues: ArrayList<ValueName> get() = carBodyOptions.countryValues

    fun getPriceFluctuationOptions(): ArrayList<ValueName> = carBodyOptions.priceFluctuationOptions

    fun getPartsTheftOptions(): ArrayList<ValueName> = carBodyOptions.partsTheftOptions

    /** The answers given so far, once the accessories step has been answered. */
    fun getSavedCarBodyInfo(): CarBodyInquiry? = carBodyState.takeIf { it.accessoriesValue != null }

    /** The offers of the last inquiry; the list object stays the same across inquiries. */
    fun getCarBodyOffers(): ArrayList<InquiryResponse.Offer> = carBodyOffers

    fun setSelectedOffer(offer: InquiryResponse.Offer) {
        selectedCarBodyOffer = offer
    }

    /** The signed-in user, shown as the default policy holder. */
    fun getUserInfo() = dataManager.getUser()

    /**
     * Asks for the car body offers with the current answers and covers, then moves on by
     * [directions] if given and refreshes the offers screen.
     */
    fun inquireCarBodyOffers(directions: NavDirections? = null, fragment: CarBodyOffersFragment? = null) =
        request(dataManager.getCarBodyOffers(carBodyFields())) { response ->
            carBodyOffers.clear()
            response?.data?.let { carBodyOffers.addAll(it) }
            carBodyOffersReady = directions != null
            directions?.let { navController.navigate(it) }
            (fragment ?: shownFragment() as? CarBodyOffersFragment)?.updateOffers()
        }

    private fun carBodyFields(): Map<String, String> = fields(
        "carBrand" to carBodyState.carBrand?.nameEn,
        "carModel" to carBodyState.carModel?.nameEn,
        "vehicleType" to carBodyState.vehicleType?.value,
        "productionYear" to thirdPartyViewModel.productionYear?.value,
        "isDomestic" to carBodyState.isDomestic,
        "previousInsurance" to carBodyState.getDataField()?.value,
        "insuranceYear" to carBodyState.insuranceYear?.value,
        "noDamageYears" to carBodyState.noDamageYears?.value,
        "accessoriesValue" to carBodyState.accessoriesValue,
        "priceFluctuationCover" to carBodyState.priceFluctuationCover,
        "partsTheftCover" to carBodyState.partsTheftCover,
        "driverCover" to carBodyState.driverCover,
        "noPenaltyCover" to carBodyState.noPenaltyCover,
        "keyLockCover" to carBodyState.keyLockCover,
        "thirdPartyExtension" to carBodyState.thirdPartyExtension,
    )

    // ---- the purchase ----

    /**
     * Creates the purchase of the chosen offer for the policy holder in [holder], then opens the
     * documents step. A car body purchase made before in this session is updated instead.
     */
    fun createInsurance(holder: Map<String, String>) {
        if (insuranceType == InsuranceType.CarBody) {
            val fields = carBodyFields() + holder + fields(
                "offer" to selectedCarBodyOffer?.id,
                "identifier" to purchase?.identifier,
            )
            val call = if (purchase == null) dataManager.submitCarBody(fields) else dataManager.updateCarBodyInsurance(fields)
            request(call) { response ->
                onPurchaseCreated(response?.data ?: return@request, carBodyState.carBrand)
                transaction = purchase
                transactionInfo.value = null
            }
        } else {
            val fields = thirdPartyFields() + holder + fields("offer" to selectedOffer?.id)
            request(dataManager.createCarThirdParty(fields)) { response ->
                onPurchaseCreated(response?.data ?: return@request, thirdPartyViewModel.carBrand)
                transaction = null
                transactionInfo.value = purchase?.info
            }
        }
    }

    private fun onPurchaseCreated(created: Transaction, brand: CarBrand?) {
        purchase = created
        completed = null
        carBrandState.value = brand
        navController.navigate(R.id.bimeBazaarDocumentUploadFragment)
    }

    fun transactionStore(): StateFlow<Transaction.Info?> = transactionInfo

    fun lastTransaction(): Transaction? = transaction

    fun carInsuranceRequest(): CarInsuranceRequest = carInsuranceRequest

    fun carBrandState(): StateFlow<CarBrand?> = carBrandState

    /** The kind of insurance being bought, as the purchase describes it. */
    fun insuranceKind() = (completed ?: purchase)?.info?.insurance?.kind

    /** Picks a picture for [field]; once saved and uploaded, [fragment] gets its url. */
    fun startImageUpload(field: ImageField, fragment: BimeBazaarDocumentUploadFragment) {
        uploadField = field
        uploadFragment = fragment
        pickImage.launch("image/*")
    }

    /** Copies the picked picture into the cache, where [ImageLoadCallback] saves it scaled down. */
    private fun loadPickedImage(picked: Uri) {
        val directory = File(cacheDir, "bime_bazaar").apply { mkdirs() }
        val copy = File(directory, "picked_${System.currentTimeMillis()}")
        contentResolver.openInputStream(picked)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return
        val uri = Uri.fromFile(copy)
        uploadField?.uri = uri
        imageLoader.enqueue(
            ImageRequest.Builder(this).data(copy).allowHardware(false).target(ImageLoadCallback(uri, this)).build()
        )
    }

    private fun uploadImage(file: File) {
        val field = uploadField ?: return
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("identifier", purchase?.identifier ?: "")
            .addFormDataPart("field", field.field ?: "")
            .addFormDataPart("file", file.name, file.asRequestBody("image/jpeg".toMediaType()))
            .build()
        request(dataManager.uploadBimeFile(body)) { response ->
            response?.data?.let { uploadFragment?.applyUploadResult(it, field) }
        }
    }

    /** Keeps the delivery step to hand it the provinces, which are loaded now. */
    fun setDeliveryOptionsFragment(fragment: DeliveryOptionsFragment) =
        request(dataManager.getBimeCities()) { response -> fragment.setProvinces(response?.cities ?: arrayListOf()) }

    /** Loads the delivery times for the chosen city, then moves on by [directions]. */
    fun navigateToDeliveryTime(directions: NavDirections) =
        request(dataManager.getDeliveryTimes(purchase?.identifier ?: "", finalizeRequest.cityCode ?: "")) { response ->
            deliveryTimes.clear()
            response?.data?.let { deliveryTimes.addAll(it) }
            navController.navigate(directions)
        }

    /** Completes the purchase with its documents and delivery, loads its invoice and moves on. */
    fun navigateToFinalize(directions: NavDirections) {
        val identifier = purchase?.identifier ?: return
        val documents = carInsuranceRequest.imageFields.associate { "documents[${it.field}]" to it.url }
        val fields = fields(
            "identifier" to identifier,
            "description" to carInsuranceRequest.address,
            "province" to finalizeRequest.province,
            "city" to finalizeRequest.cityCode,
            "address" to finalizeRequest.address,
            "deliveryDay" to finalizeRequest.deliveryDay,
            "deliveryDateTime" to finalizeRequest.deliveryDateTime,
        ) + fields(*documents.toList().toTypedArray())
        request(dataManager.completeCarInsurance(fields)) { response ->
            completed = response?.data ?: purchase
            request(dataManager.getCarInvoice(identifier)) { invoiceResponse ->
                invoice = invoiceResponse?.data
                navController.navigate(directions)
            }
        }
    }

    /** The completed purchase the finalize step shows; reached only after completing it. */
    fun finalizeData(): Transaction = checkNotNull(completed ?: purchase)

    fun invoice(): Invoice? = invoice

    /** Opens the payment of the purchase [identifier]. */
    fun payTransaction(identifier: String) =
        request(dataManager.getBimePayment(identifier)) { response -> response?.let { showPaymentUrl(it) } }

    /** Hands the user's insurances to [fragment]; a refresh asks the server again. */
    fun fetchMyInsurances(fragment: MyInsuranceFragment, refresh: Boolean = false) {
        myInsurances?.takeIf { !refresh }?.let { return fragment.setMyInsurances(it) }
        request(dataManager.getMyInsurances(), onFailure = { fragment.swipeRefreshLayout.isRefreshing = false }) { response ->
            val list = ArrayList(response?.data ?: emptyList())
            myInsurances = list
            fragment.setMyInsurances(list)
        }
    }

    private fun shownFragment() =
        (supportFragmentManager.findFragmentById(R.id.bimeNavHost) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** Runs [call] with the loading shown and hands its result to [onResult]; errors are shown. */
    private fun <T> request(call: g_2<T>, onFailure: () -> Unit = {}, onResult: (T?) -> Unit) {
        val adapter = object : DisposableObserverAdapter<T>(this, true) {
            override fun onResponse(result: T?) = onResult(result)

            override fun onError(t: Throwable) {
                super.onError(t)
                onFailure()
            }
        }
        disposables.add(call.g(Schedulers.io()).s(adapter.observer))
    }

    /** Form fields of the set values only; Booleans and numbers are sent as text. */
    private fun fields(vararg values: Pair<String, Any?>): Map<String, String> =
        values.mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()

    companion object {
        private const val THIRD_PARTY = "thirdParty"
        private const val CAR_BODY = "carBody"

        /** Saves [bitmap] as a JPEG in [directory]; null when it cannot be written. */
        fun saveBitmap(context: Context, bitmap: Bitmap, directory: String): File? = try {
            File(directory, "document_${System.currentTimeMillis()}.jpg").also { file ->
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            }
        } catch (e: Exception) {
            null
        }
    }
}
