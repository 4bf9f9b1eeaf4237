/*
 * Shows the user's comments screen. It builds its view in code through MyCommentFragmentUi.create
 * and wires section changes, submit, edit, delete and product clicks to a view model shared across
 * the shop navigation graph. setUp asks for data, then binds the view model, so each new state's
 * list is pushed to the view and side effects turn loading on or off. Submit and edit both go to
 * the shop comments destination, and edit fills in the existing comment's fields. Delete asks for
 * confirmation, logs analytics, then calls the view model, and product clicks start ShopActivity.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import ir.mimelin.android.ui.base.BaseFragment

import analytics.ShopAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import dialog.createConfirmDeleteDialog
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.shop.self.ShopActivity
import layout.matchParent
import mvi.bind
import store.AppStateStore
import store.ProductTypeHolder

@AndroidEntryPoint(BaseFragment::class)
class MyCommentFragment : Hilt_MyCommentFragment() {

    /**
     * Set only between onCreateView and onDestroyView, so the fragment holds no view after its
     * view is destroyed; every use of it is null-safe for that reason.
     */
    private var fragmentUi: MyCommentFragmentUi? = null

    /**
     * Scoped to the graphShop navigation graph, so its state, including the chosen section,
     * outlives this fragment's view.
     */
    private val viewModel: MyCommentViewModel by hiltNavGraphViewModels(R.id.graphShop)

    override fun setUp(view: View) {
        viewModel.getData()
        viewModel.bind(viewLifecycleOwner, ::render, ::handleSideEffect)
        fragmentUi?.swipeRefreshLayout?.setOnRefreshListener {
            viewModel.getData()
            // The pull-to-refresh spinner is hidden at once; loading is shown through the side
            // effects instead.
            fragmentUi?.swipeRefreshLayout?.isRefreshing = false
        }
    }

    private fun handleSideEffect(sideEffect: MyCommentSideEffect) {
        when (sideEffect) {
            app.comments.ui.UiEvent.EmptyEvent -> showLoading()
            app.comments.ui.UiEvent.NoOpEvent -> hideLoading()
        }
    }

    private fun render(viewState: MyCommentViewState) {
        fragmentUi?.submitItems(viewState.list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The first section comes from the view model's current state, so a recreated view opens
        // on the section last chosen.
        val ui = MyCommentFragmentUi.create(requireContext(),
            viewModel.container.stateFlow.value.section,
            onSectionChangeListener = {
                viewModel.changeSection(it)
            },
            onSubmitCommentClick = {
                findNavController().navigate(
                    MyCommentFragmentDirections.actionToShopComments(it.id)
                )
            },
            onMoreOptionClick = { comment ->
                CommentActionsView(
                    requireContext(),
                    onEditClick = { commentBottomsheets ->
                        findNavController().navigate(
                            MyCommentFragmentDirections.actionToShopComments(comment.productId)
                                .apply {
                                    this.title = comment.title
                                    this.comment = comment.comment
                                    this.suggestion = Comment.suggestionType(comment.isSuggested)
                                    this.rate = comment.rate
                                    this.commentId = comment.id
                                })
                        commentBottomsheets.dismiss()
                    },
                    onDeleteClick = { commentBottomsheets ->
                        commentBottomsheets.dismiss()
                        createConfirmDeleteDialog(requireContext(),
                            getString(R.string.my_comments),
                            getString(R.string.comment),
                            onConfirm = {
                                ShopAnalytics.trackDeleteComment(comment)
                                viewModel.deleteComment(comment.id)
                            }).show()
                    }).show()
            },
            onProductClick = { productId ->
                val productType = ProductTypeHolder.productType
                requireActivity().let {
                    it.startActivity(Intent(it, ShopActivity::class.java).apply {
                        putExtra("t", IdType.Product.value)
                        putExtra("i", productId)
                        // Extras are read when the click happens, so the cart value and product
                        // type are the ones current at that moment.
                        putExtra("CART_RESPONSE", AppStateStore.cartResponse.value)
                        putExtra("productType", productType)
                    })
                }
            })
        ui.root.layoutParams =
            ViewGroup.LayoutParams(matchParent(), matchParent())
        fragmentUi = ui
        return ui.root
    }

    override fun onDestroyView() {
        fragmentUi = null
        super.onDestroyView()
    }
}
