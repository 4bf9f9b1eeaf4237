/*
 * Builds the address screen: a toolbar, a hairline divider, and a container that hosts a
 * navigation graph for the address flow. The constructor's bundle does two jobs. Its "address"
 * entry names the address in the delete confirmation dialog, and the whole bundle is passed as the
 * graph's start arguments. Deleting only happens through the onDeleteAddress callback once the
 * user confirms, and the caller owns what deletion means.
 */
package address

import analytics.hairlineWidth
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import app.appbar.AppBarFactory
import app.appbar.ButtonFactory
import app.appbar.TransactionListView
import app.appbar.createConfirmDeleteDialog
import app.style.backgroundColorResource
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.address.Address
import splitties.views.dsl.core.verticalLayout

class AddressView constructor(
    override val ctx: Context,
    val bundle: Bundle,
    val hasAddress: Boolean,
    val onDeleteAddress: () -> Unit
) : AddressTitleView {

    private val binding: TransactionListView
    private val fragmentContainer: FragmentContainerView
    val navHostFragment: NavHostFragment

    /**
     * This block must stay above root, because Kotlin runs initializers in declaration order and
     * root's builder reads binding and fragmentContainer.
     */
    init {
        // The delete icon appears only when hasAddress is true. On click, a missing or non-Address
        // "address" entry leaves the dialog's field title empty instead of failing.
        binding = AppBarFactory.createToolbar(
            view = this,
            titleRes = R.string.text_address,
            rightButtonIcon = if (hasAddress) R.drawable.ic_delete else null,
            rightButtonClick = {
                val address = bundle.getSerializable("address") as? Address
                ctx.createConfirmDeleteDialog(
                    title = "آدرس",
                    fieldTitle = address?.title ?: "",
                    onConfirmDelete = { onDeleteAddress() }
                ).show()
            },
        )
        // A generated id is required because the fragment transaction finds its target container
        // by id.
        fragmentContainer = FragmentContainerView(ctx).apply {
            id = View.generateViewId()
        }
        // The same bundle the toolbar reads is handed to the graph as start arguments.
        navHostFragment = NavHostFragment.create(
            R.navigation.addresses_graph,
            bundle
        )
    }

    /**
     * Vertical stack: toolbar at natural height, then the divider, then the fragment container.
     */
    override val root = ctx.verticalLayout {
        backgroundColorResource = R.color.bg_window
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        addView(
            binding.root,
            LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )
        addView(
            ButtonFactory.createDivider(
                this@AddressView
            ),
            LinearLayout.LayoutParams(MATCH_PARENT, context.hairlineWidth)
        )
        // A weight of 1 makes the container take all height left after the toolbar and divider.
        addView(
            fragmentContainer,
            LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { weight = 1f }
        )
        // The fragment transaction needs the container view to be in place first
        fragmentContainer.post {
            (ctx as AppCompatActivity).supportFragmentManager.beginTransaction()
                .replace(fragmentContainer.id, navHostFragment)
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()
        }
    }

    /**
     * Changes the toolbar title after creation, for example when the hosted graph moves to another
     * screen.
     */
    override fun setToolbarTitle(title: String) {
        binding.setTitle(title)
    }
}
