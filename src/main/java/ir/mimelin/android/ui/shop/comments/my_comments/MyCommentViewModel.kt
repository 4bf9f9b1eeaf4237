/*
 * Backs a screen with two sections, products the user may still comment on and the user's own
 * comments. getData fetches both lists in parallel into the shared items cache, and onResult
 * copies only the current section's rows from that cache into Orbit state. changeSection and
 * deleteComment both re-render through onResult, and deleteComment then reloads everything. A
 * Loading entry in items holds back rendering until the first load finishes.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datamanager.DataManager
import ir.mimelin.android.ui.shop.comments.my_comments.MyCommentFragmentUi.SECTION
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import api.ApiResult
import api.safeApiCall
import rating.SetCommentRequest
import app.comments.ui.UiEvent
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.postSideEffect

@HiltViewModel
class MyCommentViewModel @Inject constructor(
    private val dataManager: DataManager,
    savedStateHandle: SavedStateHandle
) : ViewModel(), ContainerHost<MyCommentViewState, UiEvent> {

    /**
     * Holds rows of both sections side by side. It starts with the Loading marker, which only
     * getData removes, so onResult renders nothing before the first load completes.
     */
    val items = arrayListOf<MyCommentsItemModels>(Loading)


    /**
     * The first state shows a single Loading row until onResult replaces it.
     */
    override val container =
        container<MyCommentViewState, UiEvent>(
            MyCommentViewState(
                items = listOf(Loading)
            ), savedStateHandle
        )

    /**
     * Updates the stored section, then rebuilds the visible list from the cache without a new
     * request.
     */
    fun changeSection(
        section: SECTION
    ) = intent {
        reduce {
            state.copy(
                section = section,
            )
        }
        onResult()
    }

    /**
     * On success, the matching Comment rows are dropped and the list re-rendered at once. getData
     * runs afterwards whether or not the delete succeeded.
     */
    fun deleteComment(id: String) = intent {
        postSideEffect(UiEvent.EmptyEvent)
        val response = safeApiCall {
            dataManager.deleteRateAndComments(SetCommentRequest(commentId = id))
        }
        if (response is ApiResult.Success) {
            // Matches on reviewId, so every Comment sharing that id is removed.
            val comment = items.filterIsInstance<Comment>().filter { it.reviewId == id }
            items.removeAll(comment.toSet())
            onResult()
        }
        postSideEffect(UiEvent.NoOpEvent)
        getData()
    }

    /**
     * Only the visible state is set to Loading here; the cache keeps its old rows until each
     * request replaces them.
     */
    fun getData() = viewModelScope.launch {
        intent {
            reduce {
                state.copy(
                    items = listOf(Loading)
                )
            }
        }
        // Both requests run in parallel; the list is shown once both are done
        val eligibleProductsToComment = async {
            val response = safeApiCall { dataManager.getEligibleProductsToComment() }
            if (response is ApiResult.Success) {
                response.data?.data?.productsToComment?.map {
                    EligibleProductsToComment.from(it)
                }?.let {
                    // Replaces only this type's rows, leaving Comment rows alone. If data or
                    // productsToComment is null, the let is skipped and the old rows stay.
                    items.removeAll(items.filterIsInstance<EligibleProductsToComment>().toSet())
                    items.addAll(it)
                }
            } else {
                // On failure this type's rows are cleared, so the section shows its empty message.
                items.removeAll(items.filterIsInstance<EligibleProductsToComment>().toSet())
            }
        }
        val rateAndComments = async {
            val response = safeApiCall { dataManager.getRateAndComments() }
            if (response is ApiResult.Success) {
                response.data?.data?.list?.map {
                    Comment.from(it)
                }?.let {
                    items.removeAll(items.filterIsInstance<Comment>().toSet())
                    items.addAll(it)
                }
            } else {
                items.removeAll(items.filterIsInstance<Comment>().toSet())
            }
        }
        // Both results must be in the cache before Loading is removed; otherwise onResult could
        // render one section from stale data.
        eligibleProductsToComment.await()
        rateAndComments.await()

        items.removeAll(items.filterIsInstance<Loading>().toSet())
        onResult()
    }

    fun onResult() = intent {
        // While Loading is still cached, state is left as it is.
        if (items.none { it == Loading }) {
            when (state.section) {
                SECTION.PRODUCT -> {
                    intent {
                        items.filterIsInstance<EligibleProductsToComment>().let {
                            // For example, two cached comments and no eligible products give an
                            // EmptyState row for PRODUCT but two rows for COMMENT.
                            if (it.isEmpty()) {
                                reduce {
                                    state.copy(
                                        items = listOf(EmptyState(ir.mimelin.android.R.string.we_found_nothing))
                                    )
                                }
                            } else {
                                reduce {
                                    state.copy(
                                        items = arrayListOf(*it.toTypedArray())
                                    )
                                }
                            }
                        }
                    }
                }

                // Mirrors the PRODUCT branch, but filters Comment rows and uses the
                // comments-not-found message.
                SECTION.COMMENT -> {
                    intent {
                        items.filterIsInstance<Comment>().let {
                            if (it.isEmpty()) {
                                reduce {
                                    state.copy(
                                        items = listOf(EmptyState(ir.mimelin.android.R.string.comments_not_found))
                                    )

                                }
                            } else {
                                reduce {
                                    state.copy(
                                        items = ArrayList((it))
                                    )
                                }
                            }
                        }
                    }
                }

                else -> {}
            }
        }
    }

}
