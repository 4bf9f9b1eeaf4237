/*
 * Shows a product's special form fields, lets the user attach a file to each file-type field,
 * uploads those files one at a time through the activity-shared ShopViewModel, and then adds the
 * product to the cart. The fields come from args.product or args.cartProduct, and every branch
 * handles each argument that is present. Submitting sets waitingForCart and calls
 * onSendButtonClick, which adds to the cart at once, flags missing files, or sends the first
 * picked file. Each upload result collected in setUp runs uploadFiles, which stores the returned
 * URL and sends the next file until every file field has a URL, then calls addProductToCart.
 * Picking a file runs a title tap, a storage permission check, a system chooser and onFilePicked,
 * which records the file under the tapped title.
 */
package ir.mimelin.android.ui.shop.fragments.specialField

import app.shop.flow.ShopAction
import app.shop.adapter.FormFieldType
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.self.ShopViewModel
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import app.nav.specialfield.SpecialFieldFragmentArgs
import shop.dto.ProductFileResponse
import app.shop.specialfields.SpecialFieldsContract
import specialfields.inflate
import store.AppStateStore
import app.inquiry.FileUtils
import java.io.File

@AndroidEntryPoint(ShopBaseFragment::class)
class SpecialFieldFragment : Hilt_SpecialFieldFragment() {

    /**
     * activityViewModels scopes this to the host activity, so the event channel and state flows
     * used here are the same instances other fragments of that activity see.
     */
    private val viewModel: ShopViewModel by activityViewModels()
    /**
     * Assigned in onCreateView, so setUp and every callback that touches it must run after the
     * view is created.
     */
    private lateinit var ui: SpecialFieldsContract
    private val args: SpecialFieldFragmentArgs by navArgs()
    /**
     * Holds the last picked file; onFilePicked copies it into fileList together with the title and
     * type below.
     */
    private var selectedFile: File? = null
    /**
     * File extension derived from the picked content's MIME type; when it is null the pick is not
     * added to fileList.
     */
    private var selectedFileType: String? = null
    /**
     * Set by a title tap before the picker opens; onFilePicked reads it to know which field the
     * picked file belongs to.
     */
    private var selectedFileTitle: String? = null
    /**
     * Keyed by field title. Picking again for the same title replaces the earlier entry.
     */
    private val fileList = arrayListOf<FileData>()
    /**
     * Navigation to the cart happens only while this is true, so a product that is already in the
     * cart when the screen opens does not make it leave by itself.
     */
    private var waitingForCart = false
    /**
     * Both jobs are kept so that a repeated setUp cancels the earlier collectors instead of
     * stacking duplicate ones.
     */
    private var uploadResultJob: Job? = null
    private var progressJob: Job? = null

    override fun setUp(view: View) {
        args.product?.let { product ->
            ui.setSpecialFields(product.specialFields)
        }
        args.cartProduct?.let { cartProduct ->
            ui.setSpecialFields(cartProduct.specialFields)
        }
        ui.setCancelCallback { ShopBaseActivity.start(requireContext(), R.id.cart) }
        // The flag is raised before anything is sent, so the cart collector can leave the screen
        // as soon as the product appears in the cart state.
        ui.setSubmitCallback {
            waitingForCart = true
            args.product?.let {
                onSendButtonClick(it.specialFields)
            }
            args.cartProduct?.let {
                onSendButtonClick(it.specialFields)
            }
        }
        // A title tap remembers which field the next picked file is for, then goes through the
        // permission check to the picker.
        ui.setTitleClickListener {
            selectedFileTitle = it
            checkStoragePermission()
        }

        // collectLatest cancels the previous block when a newer cart state arrives, and loading is
        // switched off on every emission, whatever the outcome.
        lifecycleScope.launchWhenCreated {
            AppStateStore.cartStateFlow().collectLatest {
                ui.setLoading(false)
                // The labelled return skips the rest of this block when the cart has no item whose
                // productId equals the product's id.
                args.product?.let nonNullProduct@{ product ->
                    val cartItem = it?.cartItems?.items?.firstOrNull { item ->
                        product.id == item.productId
                    } ?: return@nonNullProduct
                    onProductInCart()
                    if (waitingForCart) {
                        ShopBaseActivity.start(requireContext(), R.id.cart)
                        waitingForCart = false
                    }
                }
                // A cart product missing from the cart is sent again as an AddToCartAction built
                // from its own id, type and special fields, with no Product object.
                args.cartProduct?.let { cartProduct ->
                    val cartItem = it?.cartItems?.items?.firstOrNull { item ->
                        cartProduct.productId == item.productId
                    }
                    if (cartItem != null) {
                        onProductInCart()
                        if (waitingForCart) {
                            ShopBaseActivity.start(requireContext(), R.id.cart)
                            waitingForCart = false
                        }
                    } else {
                        lifecycleScope.launchWhenCreated {
                            ui.setLoading(true)
                            viewModel.getEventChannel().send(
                                ShopAction.AddToCartAction(
                                    null,
                                    true,
                                    args.color,
                                    cartProduct.specialFields,
                                    cartProduct.productType,
                                    cartProduct.productId
                                )
                            )
                        }
                    }
                }
            }
        }

        // Null titles are filtered out, so only real messages reach the UI.
        lifecycleScope.launchWhenCreated {
            viewModel.getTitleState().filterNotNull().collectLatest {
                ui.showMessage(it)
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.getLoadingState().collectLatest {
                ui.setLoading(it)
            }
        }

        progressJob?.cancel()
        // launchWhenResumed suspends this collector whenever the fragment drops below RESUMED.
        progressJob = lifecycleScope.launchWhenResumed {
            viewModel.getProgressState().collectLatest {
                if (it != null) {
                    ui.emitProgress(it)
                }
            }
        }
        uploadResultJob?.cancel()
        uploadResultJob = lifecycleScope.launchWhenResumed {
            // Each non-null upload result drives the next step of the upload chain. refreshCart
            // runs on every emission, null included.
            viewModel.getUploadResultState().collectLatest { uploadResult ->
                uploadResult?.let {
                    args.product?.let { product ->
                        uploadFiles(product.specialFields, it)
                    }
                    args.cartProduct?.let { cartProduct ->
                        uploadFiles(cartProduct.specialFields, it)
                    }
                }
                viewModel.refreshCart()
            }
        }
    }

    /**
     * Marks the chosen color on the shared product state when args.color matches one of its
     * colors, sends an AddToCartAction for each argument present, then asks for a cart refresh.
     */
    private fun addProductToCart() {
        val color =
            viewModel.getProductState().value.colors.firstOrNull { it.id == args.color }
        color?.let {
            viewModel.getProductState().value.userSelectedColors = listOf(it)
        }
        args.product?.let { product ->
            lifecycleScope.launchWhenCreated {
                ui.setLoading(true)
                viewModel.getEventChannel().send(
                    ShopAction.AddToCartAction(
                        product,
                        true,
                        args.color,
                        product.specialFields,
                        product.productType,
                        product.id
                    )
                )
            }
        }

        // Unlike the product branch, this sends a null product and false as the second value.
        args.cartProduct?.let { cartProduct ->
            lifecycleScope.launchWhenCreated {
                ui.setLoading(true)
                viewModel.getEventChannel().send(
                    ShopAction.AddToCartAction(
                        null,
                        false,
                        args.color,
                        cartProduct.specialFields,
                        cartProduct.productType,
                        cartProduct.productId
                    )
                )
            }
        }
        viewModel.refreshCart()
    }

    private fun checkStoragePermission() {
        // 1000 is the request code that onRequestPermissionsResult checks before opening the
        // picker.
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            openFilePicker()
        else requestPermissionsSafely(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            1000
        )
    }

    /**
     * Example: file fields A (picked, no URL) and B (not picked, no URL). The loop reaches B,
     * marks it required, refreshes and returns, so nothing is uploaded until B gets a file.
     */
    private fun onSendButtonClick(specialFields: ArrayList<Product.ProductField>?) {
        // With no field list at all, there is nothing to validate and the product goes straight to
        // the cart.
        specialFields ?: let {
            addProductToCart()
            return
        }
        // Only fields whose type equals FormFieldType.File.value take part in the file checks
        // below.
        val files = specialFields.filter { it.type == FormFieldType.File.value }
        if (files.isEmpty()) {
            addProductToCart()
            return
        }
        // The return inside forEach leaves the whole method at the first field that has neither a
        // picked file nor a URL, so only that field is flagged per submit.
        files.forEach { field ->
            if (fileList.none { it.fileName == field.title } && field.urls.isEmpty()) {
                field.required = true
                ui.refreshList()
                return
            }
        }

        // Only the file picked for the first file field that has one is sent here. The remaining
        // file fields are uploaded one by one from uploadFiles as each upload result arrives.
        val fileToSend = files.firstNotNullOfOrNull { field -> fileList.find { it.fileName == field.title } }
        if (fileToSend != null) {
            val productId = args.product?.id
            if (productId != null) {
                lifecycleScope.launchWhenResumed {
                    viewModel.getEventChannel().send(
                        ShopAction.FileUploadAction(
                            productId,
                            fileToSend.file,
                            fileToSend.fileType,
                            fileToSend.fileName
                        )
                    )
                }
            }
            val cartProductId = args.cartProduct?.productId
            if (cartProductId != null) {
                lifecycleScope.launchWhenResumed {
                    viewModel.getEventChannel().send(
                        ShopAction.FileUploadAction(
                            cartProductId,
                            fileToSend.file,
                            fileToSend.fileType,
                            fileToSend.fileName
                        )
                    )
                }
            }
        } else {
            // Reached when no file field has a picked file. Any file field still without a URL
            // is flagged required. Otherwise the product goes straight to the cart.
            val notUploadedFiles = files.filter { it.urls.isEmpty() }
            if (notUploadedFiles.isEmpty()) {
                addProductToCart()
                return
            }
            notUploadedFiles.forEach { it.required = true }
            ui.refreshList()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The contract is built here and its root becomes the fragment's view.
        ui = inflate(requireContext())
        return ui.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The picker opens only when request 1000 returns a grant for its first permission; a
        // denial does nothing.
        if (requestCode == 1000
            && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        )
            openFilePicker()
    }

    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        val chooser = Intent.createChooser(intent, "فایل مورد نظر خود را انتخاب کنید")
        pickFileLauncher.launch(chooser)
    }

    /**
     * Registered as a property initializer, that is during construction, which the Activity Result
     * API requires before the fragment is created.
     */
    private val pickFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onFilePicked(result)
    }

    private fun onFilePicked(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                val mimeTypeMap = MimeTypeMap.getSingleton()
                // For example, a content type of "application/pdf" yields the extension "pdf". An
                // unknown or null type yields null.
                selectedFileType = mimeTypeMap.getExtensionFromMimeType(
                    requireContext().contentResolver.getType(uri)
                )
                // The display name comes from the DISPLAY_NAME column of the first row of this
                // query.
                val cursor = requireContext().contentResolver.query(
                    uri,
                    null,
                    null,
                    null,
                    null
                )
                cursor?.let {
                    val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    cursor.moveToFirst()
                    val fileName = it.getString(nameIndex)
                    // When FileUtils gives no path, a path is built from the external storage
                    // directory and the display name.
                    val path =
                        FileUtils.getPath(uri, requireContext()) ?: Environment.getExternalStorageDirectory()
                            .toString() + "/" + fileName + "/"

                    selectedFile = File(path)
                    // A file is recorded only when both a title and a type are known, but the
                    // paper-clip marker is shown whenever a title is set.
                    selectedFileTitle?.let { title ->
                        selectedFileType?.let { type ->
                            fileList.removeAll { it.fileName == title }
                            fileList.add(
                                FileData(title, selectedFile!!, type)
                            )
                        }

                        ui.markFileUploaded(R.drawable.ic_paper_clip, title)
                    }
                }
            }
        } else showMessage("خطا در انتخاب فایل")
    }

    /**
     * Example: fields A and B are both picked. Submit sends A, and A's result sets A.urls, finds B
     * still empty and sends B. B's result sets B.urls, no file field is left without a URL, and
     * addProductToCart runs.
     */
    private fun uploadFiles(
        specialFields: ArrayList<Product.ProductField>?,
        response: ProductFileResponse.UploadedFile
    ) {
        // Without a field list the method stops before any further upload or cart call.
        specialFields ?: return
        if (specialFields.isNotEmpty()) {
            // The result is matched to a field by title, so a response title that matches no file
            // field leaves every field unchanged.
            val unUploadedField = specialFields.firstOrNull {
                it.type == FormFieldType.File.value && it.title == response.title
            }
            unUploadedField?.let {
                response.url?.let { url ->
                    it.urls = arrayListOf(url)
                    it.title?.let { fileTitle ->
                        ui.markFileUploaded(R.drawable.ic_check_circle_green, fileTitle)
                    }
                }
            }
        }

        // This search runs after the URL above is stored, so the field just answered is no longer
        // counted as missing.
        val unUploadedField = specialFields.firstOrNull {
            it.type == FormFieldType.File.value && it.urls.isEmpty()
        }

        if (unUploadedField != null) {
            val fileToSend = fileList.find { it.fileName == unUploadedField.title }
            // The product id takes priority, and the cart product id is used only when there is no
            // product.
            val productId = args.product?.id ?: args.cartProduct?.productId
            // The next upload is sent only when a file was picked for that title and a product id
            // is known.
            if (fileToSend != null && productId != null) {
                lifecycleScope.launchWhenResumed {
                    viewModel.getEventChannel().send(
                        ShopAction.FileUploadAction(
                            productId,
                            fileToSend.file,
                            fileToSend.fileType,
                            fileToSend.fileName
                        )
                    )
                }
            }
        } else {
            // Every file field has a URL at this point, so the product goes to the cart.
            val notUploadedFiles = specialFields.firstOrNull {
                it.type == FormFieldType.File.value && it.urls.isEmpty()
            }
            if (notUploadedFiles == null) {
                addProductToCart()
            }
        }
    }
}
