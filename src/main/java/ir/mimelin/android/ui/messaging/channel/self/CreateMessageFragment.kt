/*
 * Lets the user compose a channel message with a title, description, optional link and an optional
 * image or video, and posts it through a ChannelViewModel shared with the host MessagingActivity.
 * setUp reads the channel, any shared message and a posting flag from the activity, prefills the
 * screen, and starts collectors on the view model's upload, send and message flows. On save, a
 * picked file is uploaded first, and the upload result then calls sendMessage with the returned
 * media URL; without a file, sendMessage runs at once. A non-null send result cancels the
 * collectors and navigates back.
 */
package ir.mimelin.android.ui.messaging.channel.self

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import models.ChannelInfo
import models.ChannelMessageRequest
import models.ShareData
import app.inquiry.FileUtils
import app.shop.ui.DiscountLevel
import app.shop.ui.DocumentView
import views.createScreen

class CreateMessageFragment : BaseFragment() {
    
    lateinit var mViewModel: ChannelViewModel
    private lateinit var ui: DocumentView
    private var pickedIntent: Intent? = null
    /**
     * Set together with fileExtension by the picker callback and cleared together when the file
     * type is unsupported, so uploadFile only sees files whose type has been accepted.
     */
    var selectedFile: File? = null
    private var fileExtension: String? = null
    var mediaUrl: String? = null
    /**
     * Written by the save listener just before upload or send, and read by sendMessage.
     */
    var title: String? = null
    var description: String? = null
    var link: String? = null
    var shareData: ShareData? = null
    private var channelInfo: ChannelInfo? = null
    private var canPost: Boolean? = null
    private var mediaJob: Job? = null
    private var recipientJob: Job? = null
    
    /**
     * Reads the display name and byte size through OpenableColumns, rejects large files, resolves
     * a path, and accepts only png, jpg or mp4 as judged by the MIME type.
     */
    private val pickFileLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result->
        if (result.resultCode == Activity.RESULT_OK){
            pickedIntent = result.data
            result.data?.data?.let{ uri->
                requireContext().contentResolver.query(uri,null,null,null,null)?.use { cursor ->
                    val nameIndex=cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    val sizeIndex=cursor.getColumnIndex(OpenableColumns.SIZE)
                    cursor.moveToFirst()
                    val filename=cursor.getString(nameIndex)
                    val size=cursor.getLong(sizeIndex)
                    // Integer division rounds down: 21,000,000 bytes / 1,048,576 gives 20, which
                    // passes the check below, while 22,020,096 bytes gives 21 and is rejected.
                    val sizeInMb = size / (1024 * 1024)
                    // Files larger than 20 MB are rejected
                    if( sizeInMb > 20){
                        showTitleResource( R.string.file_size_hint)
                    }else {
                        var realPath = FileUtils.getRealPath(uri, requireContext())
                        // Fall back to a path built from the display name when the real path can't be resolved
                        if (realPath == null) {
                            realPath = Environment.getExternalStorageDirectory().toString() + "/" + filename + "/"
                        }
                        selectedFile = File(realPath)
                        val type = requireContext().contentResolver.getType(uri)
                        // The extension comes from the resolver's MIME type, not the file name; an
                        // unknown type yields null, which is handled by the run branch below.
                        fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                        fileExtension?.let { ext ->
                            when (ext) {
                                "png", "jpg"    -> ui.showFile(realPath, DiscountLevel.DiscountLevelTwo.value())
                                "mp4"           -> ui.showFile(realPath, DiscountLevel.DiscountLevelOne.value())
                                else            -> {
                                    // Both are cleared so a later save sends the message without
                                    // trying to upload this file.
                                    selectedFile = null
                                    fileExtension = null
                                    showTitleResource( R.string.supported_file_list)
                                }
                            }
                        } ?: run {
                            selectedFile = null
                            showTitleResource( R.string.supported_file_list)
                        }
                    }
                }
            }
        }
    }
    
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) openFilePicker()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ui must be assigned here before setUp and the listeners use it.
        ui = requireContext().createScreen()
        return ui.root.apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
    
    override fun setUp(view: View) {
        // These casts require the host to be MessagingActivity; any other host throws
        // ClassCastException.
        channelInfo = (requireActivity() as MessagingActivity).channel
        shareData = (requireActivity() as MessagingActivity).message
        canPost = (requireActivity() as MessagingActivity).unverifiedMessage
        // canPost is nullable, so only an explicit true clears the input; null and false leave it
        // as is.
        if (canPost == true){
            ui.clearInput()
        }
        shareData?.let { data ->
            data.media?.let { media ->
                when(media.type){
                    "image" -> {
                        // Only image and video media with a non-null URL are previewed; other
                        // types are ignored.
                        val mediaUrl = media.url
                        if (mediaUrl != null) {
                            ui.close()
                            ui.showFile(mediaUrl, DiscountLevel.DiscountLevelTwo.value())
                        }
                    }
                    "video" ->{
                        val mediaUrl = media.url
                        if (mediaUrl != null) {
                            ui.close()
                            ui.showFile(mediaUrl, DiscountLevel.DiscountLevelOne.value())
                        }
                    }
                }
            }
            // Info is prefilled only when both title and description are non-null; the link is
            // passed only when its type equals "url" ignoring case, otherwise an empty string.
            data.title?.let { title ->
                data.description?.let { description->
                    val url = if (data.link?.type?.lowercase() == "url"){
                        data.link?.url.orEmpty()
                    }else
                        ""
                    ui.showInfo(title, description, url)
                }
            }
        }
        
        // Dismissing the preview starts the pick flow, going through the storage permission check
        // first.
        ui.setOnDismissListener {
            requestReadStorage()
        }
        
        ui.setOnRetryListener {
            // Clearing the shared media as well means sendMessage will not fall back to the shared
            // attachment URL.
            selectedFile = null
            shareData?.media = null
        }
        
        // Scoped to the activity, so the fragment shares the activity's view model instance; the
        // reset runs before the collectors below subscribe.
        mViewModel = ViewModelProvider(requireActivity())[ChannelViewModel::class.java]
        mViewModel.resetPostMessageData()

        // launchWhenResumed pauses collection while the fragment is not resumed, and collectLatest
        // drops the handling of a value when a newer one arrives.
        mediaJob = lifecycleScope.launchWhenResumed {
            mViewModel.fileUploadResult.collectLatest { result ->
                result?.file?.let { file ->
                    file.url?.let { url ->
                        when(file.type){
                            "image" -> {
                                ui.showFile(url, DiscountLevel.DiscountLevelTwo.value())
                            }
                            "video" -> {
                                ui.showFile(url, DiscountLevel.DiscountLevelOne.value())
                            }
                        }
                    }
                    // mediaUrl is stored and the send triggered even when the file type is neither
                    // image nor video; a null result or file is ignored.
                    mediaUrl = file.url
                    sendMessage()
                }
            }
        }

        recipientJob = lifecycleScope.launchWhenResumed {
            mViewModel.sendMessageResult.collectLatest { result ->
                if (result?.success != null) {
                    cancelJobsAndGoBack()
                } else {
                    ui.hideProgress()
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            // distinctUntilChanged skips a repeated identical message; re-enabling submit undoes
            // the disable done when an upload starts.
            mViewModel.messageChannel.distinctUntilChanged().collectLatest { message ->
                setSubmitEnabled(true)
                showMessage(message)
                ui.showProgress()
                ui.showError()
            }
        }

        ui.setOnSaveListener(
            onSave = { t, d, l ->
                title = t
                description = d
                link = l
                if (selectedFile != null) {
                    // The send happens later, from the fileUploadResult collector, once the upload
                    // yields a URL.
                    uploadFile()
                } else {
                    sendMessage()
                }
            },
            onCancel = {
                showTitleResource( R.string.input_something)
            }
        )
    }
    
    private fun setSubmitEnabled(isEnable: Boolean){
        ui.setSubmitEnabled(isEnable)
    }
    
    /**
     * If the permission is denied, the launcher callback does nothing and no picker opens.
     */
    private fun requestReadStorage() =
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) openFilePicker()
        else permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    
    private fun cancelJobsAndGoBack(){
        // The collectors are cancelled before navigating back so later results are not handled by
        // this fragment.
        mediaJob?.cancel()
        recipientJob?.cancel()
        (requireActivity() as MessagingActivity).onBackPressedDispatcher.onBackPressed()
    }
    
    private fun openFilePicker() {
        val intent     = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val chooser    = Intent.createChooser(intent, requireContext().getString( R.string.choose_your_file))
        pickFileLauncher.launch(chooser)
    }
    
    private fun sendMessage() {
        val message = ChannelMessageRequest(
            title = title,
            body = description,
            media = mediaUrl
        )
        // The link is sent only when non-empty, tagged "url" to match the type setUp checks when
        // prefilling.
        if (!link.isNullOrEmpty()){
            message.link = link!!
            message.linkType = "url"
        }
        message.channelId = channelInfo?.channelId
        message.enabled = true
        shareData?.let { data ->
            message.shareId = data.id
            // The shared attachment URL is reused only when no local file was picked; after an
            // upload the new URL travels in mediaUrl instead.
            if (selectedFile == null)
                message.attachmentUrl = data.media?.url
        }
        mViewModel.sendMessageDescription(
                message
        )
        showLoading()
    }
    
    private fun uploadFile(){
        // Existence is checked again because the resolved or fallback path may not point to a real
        // file; otherwise the removed-file message is shown.
        if (selectedFile != null && selectedFile!!.exists()) {
            val file = selectedFile
            val extension = fileExtension
            if (file != null && extension != null) {
                val channelId = channelInfo?.channelId
                // Without a channel id no upload starts, and the screen shows its error and
                // progress state instead.
                if (channelId != null){
                    ui.close()
                    showTitleResource( R.string.uploading_file)
                    setSubmitEnabled(false)
                    uploadMedia(file, extension, channelId)
                    showLoading()
                } else{
                    ui.showError()
                    ui.showProgress()
                }
            }
        } else
            showTitleResource( R.string.file_are_removed)
    }
    
    /**
     * The MIME-derived extension is passed as the upload type.
     */
    private fun uploadMedia(file: File, ext: String, channelId: String) =
            mViewModel.uploadUserSelectedFile(
                    file = file,
                    type = ext,
                    channelId = channelId)
    
    companion object
}
