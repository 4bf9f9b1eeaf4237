/*
 * Shows a review form for a product, fills it from navigation arguments and forwards each
 * submitted request to the activity-scoped profile view model as a screen action. The fragment
 * then collects that view model's boolean flow. For each value it shows a message, waits a second
 * and navigates up. The form is created in onCreateView and cleared in onDestroyView, so setUp
 * only binds it while a view exists.
 */
package ir.mimelin.android.ui.shop.comments

import analytics.ShopAnalytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import backpress.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.BaseFragment
import ir.mimelin.android.ui.shop.comments.my_comments.Comment
import ir.mimelin.android.ui.shop.self.ShopProfileViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import app.review.ReviewFormView
import app.review.ShopCommentsFragmentArgs
import review.createReviewForm
import app.shop.flow.BooleanFlowSource
import app.shop.flow.ScreenAction

@AndroidEntryPoint(BaseFragment::class)
class ShopCommentsFragment : Hilt_ShopCommentsFragment(), BackPressHandler {

    /**
     * activityViewModels shares one instance across the activity, so the result flow and actions
     * channel outlive this fragment.
     */
    private val profileViewModel by activityViewModels<ShopProfileViewModel>()

    private var binding: ReviewFormView? = null

    private val viewModel: BooleanFlowSource
        get() = profileViewModel

    private val mArgs: ShopCommentsFragmentArgs by navArgs()

    override fun setUp(view: View) {
        // Null title or arguments become empty strings; rate and suggestion pass through
        // unchanged.
        binding?.bind(mArgs.title ?: "", mArgs.arguments ?: "", mArgs.rate, mArgs.suggestion)
        viewModel.attach(this)
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Show the result for a second, then leave the screen
            viewModel.observeEnabled().collectLatest {
                // collectLatest cancels a pending delay when a newer value arrives, so only the
                // latest value reaches navigateUp.
                if (!it) {
                    showMessage(R.string.nav_return_to_my_orders)
                    delay(1000L)
                } else {
                    showMessage(R.string.review_saved_successful)
                    delay(1000L)
                }
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = createReviewForm(requireContext()) { request ->
            mArgs.productId?.let {
                request.productId = it
                // An empty commentId becomes null, so the analytics Comment then gets id "".
                request.commentId = mArgs.commentId?.ifEmpty { null }
                ShopAnalytics.trackCommentSubmit(
                    Comment(
                        id = request.commentId ?: "",
                        "",
                        "",
                        date = "",
                        imageUrl = "",
                        productId = it
                    )
                )
                // This uses the fragment's lifecycleScope, not the view's, and suspends until the
                // fragment is resumed.
                lifecycleScope.launchWhenResumed {
                    viewModel.actions()
                        .send(ScreenAction.RequestAction(request))
                }
            }
        }
        return binding?.root
    }

    override fun onDestroyView() {
        // Drops the form reference so the destroyed view is not retained.
        binding = null
        super.onDestroyView()
    }
}
