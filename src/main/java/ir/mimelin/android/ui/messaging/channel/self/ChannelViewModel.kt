/*
 * Backs a channel's message screen by fetching channel info and message pages, deleting and
 * editing messages, and uploading files, each through DataManager wrapped in safeApiCall with the
 * PaymentView given to setView. The latest values are held in state flows, one-off events go out
 * on shared flows, and failure text goes out on a Channel. setView must be called before any
 * request, because every request reads the lateinit mView. loadMessages builds the paged message
 * list once, and refreshMessages clears it so it can be built again.
 */
package ir.mimelin.android.ui.messaging.channel.self

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import api.ApiResult
import api.safeApiCall
import app.datamanager.DataManager
import app.message.ChannelMessagesArgs
import app.message.ChannelMessagesPagingSource
import model.ChannelInfo
import model.ChannelMessageRequest
import model.ChannelMessages
import model.DeleteResult
import model.MediaResult
import model.ShareData
import model.ToggleResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import ui.payment.PaymentView

@HiltViewModel
class ChannelViewModel @Inject constructor(
    private val dataManager: DataManager,
) : ViewModel() {
    /**
     * Reading this before setView has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mView: PaymentView
    /**
     * This Channel is created with default capacity, so send suspends until a collector receives
     * the text.
     */
    val messageChannel = Channel<String>()
    /**
     * Null means no pager has been built yet, and it is what lets loadMessages build one.
     */
    private val pagingDataFlow = MutableStateFlow<Flow<PagingData<ShareData>>?>(null)
    val fileUploadResult = MutableStateFlow<MediaResult?>(null)
    val sendMessageResult = MutableStateFlow<ToggleResult?>(null)
    val messagesState = MutableStateFlow<ChannelMessages?>(null)
    /**
     * These shared flows have no replay, so anything emitted while nothing is collecting is
     * dropped.
     */
    val deleteResultFlow = MutableSharedFlow<DeleteResult>()
    val channelDataFlow = MutableSharedFlow<ChannelInfo?>()


    fun deleteChannelMessage(messageId: String) {
        mView.clearForm()
        viewModelScope.launch {
            val result = safeApiCall(view = mView) { dataManager.deleteChannelMessage(messageId, true) }
            mView.showProgress()
            // On any non-success result, the message state is cleared instead.
            if (result is ApiResult.Success) {
                deleteResultFlow.emit(result.data)
            } else
                messagesState.value = null
        }
    }


    fun getChannelData(channelId: String) {
        viewModelScope.launch {
            // Null is emitted first so collectors reset; if the call then fails, null stays as the
            // last emitted value.
            channelDataFlow.emit(null)
            val result = safeApiCall(view = mView) { dataManager.getOneChannel(channelId) }
            if (result is ApiResult.Success) channelDataFlow.emit(result.data?.channel)
        }
    }

    fun getChannelMessages(request: ChannelMessagesArgs, page: Int) {
        viewModelScope.launch {
            val result = safeApiCall(view = mView) {
                dataManager.getMyChannelMessages(
                    request.channelId,
                    isForOwner = request.isForOwner,
                    page = page,
                    numberInPage = request.numberInPage
                )
            }
            if (result is ApiResult.Success)
                messagesState.value = result.data
            else messagesState.value = null
        }
    }

    private fun createPagingFlow(channel: ChannelInfo): Flow<PagingData<ShareData>> {
        val pageSize = 5
        // A channel with a null id gets a first load of up to 10000 items in one request;
        // otherwise the first load is 5, the same as pageSize.
        val initialLoadSize = if (channel.id != null) 5 else 10000
        // Pager calls this factory each time it needs a fresh source, for example after an
        // invalidation.
        return Pager(PagingConfig(pageSize = pageSize, enablePlaceholders = false, initialLoadSize = initialLoadSize)) {
            ChannelMessagesPagingSource(dataManager, mView, channel)
        }.flow
    }

    fun loadMessages(channel: ChannelInfo) {
        // Later calls reuse the existing flow, and a different channel is ignored until
        // refreshMessages clears it.
        if (pagingDataFlow.value != null) return
        // cachedIn keeps loaded pages in viewModelScope, so collecting again does not reload them.
        val flow = createPagingFlow(channel).cachedIn(viewModelScope)
        pagingDataFlow.value = flow
    }

    fun getPagingDataFlow() = pagingDataFlow

    fun refreshMessages() {
        viewModelScope.launch {
            // Once this is null, the next loadMessages call builds a new pager.
            pagingDataFlow.value = null
        }
    }

    fun resetPostMessageData() {
        viewModelScope.launch {
            messagesState.emit(null)
            sendMessageResult.emit(null)
            fileUploadResult.emit(null)
        }
    }

    fun sendMessageDescription(messageRequest: ChannelMessageRequest) {
        viewModelScope.launch {
            val result = safeApiCall(view = mView) {
                dataManager.updateChannelMessage(messageRequest)
            }

            // Loading, Empty and Error results all send the same fixed failure text.
            if (result is ApiResult.Success) {
                sendMessageResult.value = result.data
            } else if (result is ApiResult.Loading || result is ApiResult.Empty || result is ApiResult.Error) {
                messageChannel.send("متاسفانه پیام با موفقیت ارسال نشد، لطفا مجدد تلاش فرمایید")
            }
        }
    }

    fun setView(view: PaymentView) {
        mView = view
    }

    fun uploadUserSelectedFile(file: File, type: String?, channelId: String) {
        // Maps the type to a filename extension, and any other value, including null, falls back
        // to ".png"; for example "gif" gives ".png".
        val mediaType = when (type) {
            "png" -> ".png"
            "jpg" -> ".jpg"
            "mp4" -> ".mp4"
            else -> ".png"
        }
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The extension string becomes the part's filename.
        builder.addFormDataPart(
            "file", mediaType,
            RequestBody.create("multipart/form-file".toMediaTypeOrNull(), file)
        )

        builder.addFormDataPart("channelId", channelId)
        // isForOwner is always sent as "true".
        builder.addFormDataPart("isForOwner", true.toString())
        viewModelScope.launch {
            val result = safeApiCall(view = mView) { dataManager.uploadChannelFile(builder.build()) }
            if (result is ApiResult.Success)
                fileUploadResult.value = result.data
            else if (result is ApiResult.Loading || result is ApiResult.Empty || result is ApiResult.Error)
                messageChannel.send("متاسفانه فایل بارگذاری نشد، لطفا مجدد تلاش فرمایید")

        }
    }
}
