package ir.mimelin.android.ui.base.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.mvp.base.PaymentPresenter

/**
 * Base of the app's fragments. A fragment is the view of its own presenter or view model, and it
 * hands every [PaymentView][ui.payment.PaymentView] callback to its [BaseActivity] (see
 * [HostedPaymentView]), which shows the dialogs and runs the payment flow. Once the view exists
 * [setUp] runs; a fragment overrides it or whichever of the other set-up names it uses.
 */
abstract class BaseFragment : Fragment(), HostedPaymentView {

    override fun hostActivity(): BaseActivity? = activity as? BaseActivity

    fun baseActivity(): BaseActivity? = hostActivity()

    val baseActivity: BaseActivity? get() = hostActivity()

    /** The payment presenter of the host activity. */
    fun paymentListener(): PaymentPresenter<*>? = getBaseActivity()?.registeredPresenter

    fun getMainHost(): PaymentPresenter<*>? = paymentListener()

    /** The payment presenter of the host activity. */
    val paymentPresenter: PaymentPresenter<*>? get() = paymentListener()

    /** Repeats [transaction]'s payment, as the host's transaction sheet does. */
    fun onPrimaryAction(transaction: ir.mimelin.android.data.model.api.transaction.Transaction) {
        getBaseActivity()?.onPrimaryAction(transaction)
    }

    /** Opens [transaction]'s details. */
    fun showTransactionDetail(transaction: ir.mimelin.android.data.model.api.transaction.Transaction) {
        getBaseActivity()?.openTransactionDetail(transaction)
    }

    /** Asks for [permissions]; the answer arrives in onRequestPermissionsResult with [requestCode]. */
    @Suppress("DEPRECATION")
    fun requestAppPermissions(permissions: Array<String>, requestCode: Int) = requestPermissions(permissions, requestCode)

    /** The contact a phone picker returned (see [BaseActivity.getContactFromIntent]). */
    fun parseIntentResult(data: android.content.Intent?) = getBaseActivity()?.getContactFromIntent(data)

    fun showErrorRes(resId: Int) = showResourceError(resId)

    /** Readies the form for sending: the keyboard goes away. */
    fun prepareSubmit() = hideKeyboard()

    /** This installation's device id, as the server knows it. */
    fun getDeviceId(): String = (requireActivity().application as ir.mimelin.android.Base).dataManager.getDeviceUid().orEmpty()

    /** Same as [registerPresenter]. */
    fun bindPresenter(presenter: Any?) = registerPresenter(presenter)

    fun hasPermission(permission: String): Boolean =
        androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), permission) ==
            android.content.pm.PackageManager.PERMISSION_GRANTED

    /** Asks for [permissions] while the fragment is attached; the answer comes to onRequestPermissionsResult. */
    @Suppress("DEPRECATION")
    fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        if (isAdded) requestPermissions(permissions, requestCode)
    }

    /** Keeps [request] on the host activity as the payment now being made. */
    fun setPendingTransaction(request: ir.mimelin.android.data.model.api.transaction.TransactionRequest) {
        getBaseActivity()?.setPaymentRequest(request)
    }

    /** Makes [presenter] the one the host activity's payment steps go through. */
    fun registerPresenter(presenter: Any?) {
        getBaseActivity()?.registerPresenter(presenter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    /** Called once the view exists; by default runs the other set-up hooks in turn. */
    open fun setUp(view: View) {
        onViewCreated(view)
        onViewReady(view)
        onViewSetUp(view)
        initViews(view)
        setupViews(view)
        setUpView(view)
        setupView(view)
        setupListeners(view)
        setupAdapter(view)
        onViewInitialized(view)
    }

    open fun onViewCreated(view: View) {}

    open fun onViewInitialized(view: View) {}

    open fun onViewReady(view: View) {}

    open fun onViewSetUp(view: View) {}

    open fun initViews(view: View) {}

    open fun setupViews(view: View) {}

    open fun setUpView(view: View) {}

    open fun setupView(view: View) {}

    open fun setupListeners(view: View) {}

    open fun setupAdapter(view: View) {}

    /** A tapped showcase element: opens its action's link (a service screen, a web page or an app link). */
    open fun onElementChanged(element: ir.mimelin.android.data.model.api.element.Element?) {
        val link = element?.action?.link?.takeIf { it.isNotEmpty() } ?: return
        app.inquiry.DeepLinkRouter.handleDeepLink(link, requireContext())
    }

    open fun isLoadingAllowed(): Boolean = getBaseActivity()?.isLoadingAllowed() ?: true

    fun showMessage(resId: Int) = showTitleResource(resId)

    /** Shows the string [resId] as an error. */
    open fun showError(resId: Int) = showResourceError(resId)

    fun hideKeyboard() {
        val target = view ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(target.windowToken, 0)
        target.findFocus()?.clearFocus()
    }

    override fun clearInputs() = hideKeyboard()

    /** Focuses [view] and shows the soft keyboard for it. */
    fun showKeyboard(view: View) {
        view.requestFocus()
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Goes back one step, as the system back button does. */
    fun navigateBack() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    /** Whether the device has a working network connection. */
    fun isNetworkConnected(): Boolean {
        val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}

/**
 * [BaseFragment.baseActivity] in the call form some fragments use. It is an extension rather than a
 * member: seen through the Java `Hilt_X` classes, Kotlin hides a member `getBaseActivity()` behind
 * the `baseActivity` property.
 */
fun BaseFragment.getBaseActivity(): BaseActivity? = baseActivity
