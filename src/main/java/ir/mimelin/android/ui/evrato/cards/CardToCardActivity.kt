/*
 * Hosts three tab fragments under a shared tab UI and adds a vertical menu of two mini FABs that
 * sits above the main FAB. onCreate first attaches the presenter, then builds the FAB menu and
 * anchors it to the main FAB. It then registers the tabs and picks the toolbar title and starting
 * page from the launching intent. Each mini FAB closes the menu and starts an add screen for a
 * result, and onActivityResult then refreshes cardsFragment. A money transfer started through
 * openMoneyTransfer reports back through transactionLauncher, which switches to the second tab and
 * reloads its items.
 */
package ir.mimelin.android.ui.evrato.cards

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.base.view.BaseTabedActivity
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.ui.evrato.cards.cards.view.CardsFragment
import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity
import ir.mimelin.android.ui.evrato.cards.myCards.view.MyCardsFragment
import ir.mimelin.android.ui.evrato.moneytransfer.source_bank.SelectSourceBankFragment
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import ir.mimelin.android.ui.evrato.myItems.view.MyItemsFragment
import ir.mimelin.android.utils.EmitExpandableTransformationBehavior
import ir.mimelin.android.widget.MyItemsCardView
import javax.inject.Inject
import mvp.Presenter
import ui.payment.PaymentView

@AndroidEntryPoint(BaseTabedActivity::class)
class CardToCardActivity : Hilt_CardToCardActivity() {

    /**
     * These fragments are created with the activity, so the instances added as tabs are the same
     * ones that showCardsTab, the page listener and onActivityResult reach directly.
     */
    private val cardsFragment = MyCardsFragment.newInstance()
    private val myItemsFragment = MyItemsFragment.newInstance(MyItemsCardView.MyItem.MY_CARDS)
    private val sourceBankFragment = SelectSourceBankFragment.newInstance()

    /**
     * Set by injection; onCreate passes it to presenter() and attaches this activity as its view.
     */
    @Inject
    lateinit var mPresenter: Presenter<PaymentView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter(mPresenter)
        mPresenter.attachView(this)

        // The menu is added straight to the tab root, so this cast needs that root to be a
        // CoordinatorLayout, and the anchor and behavior below depend on it.
        val root = getTabUi().root as CoordinatorLayout

        // Menu of mini FABs shown above the main FAB when it expands
        fabLayout = LinearLayout(root.context).apply {
            orientation = LinearLayout.VERTICAL
            // Converts dp to px: with SPACING_DP 8 on a density 2.0 screen, each side gets 16 px
            // of padding.
            val offset = (SPACING_DP * context.resources.displayMetrics.density).toInt()
            setPadding(offset, offset, offset, offset)
            // INVISIBLE rather than GONE keeps the menu measured and laid out while it is hidden.
            visibility = View.INVISIBLE

            fabCard = FloatingActionButton(context).apply {
                // Elevation is zeroed in all three forms, so the mini FABs cast no shadow.
                compatElevation = 0f
                translationZ = 0f
                elevation = 0f
                setImageResource(2131231125)
                size = FloatingActionButton.SIZE_MINI
            }

            fabSheba = FloatingActionButton(context).apply {
                compatElevation = 0f
                translationZ = 0f
                elevation = 0f
                setImageResource(2131231384)
                size = FloatingActionButton.SIZE_MINI
            }

            // Flips the main FAB's expanded state, which closes the open menu, then waits 200 ms
            // before starting AddCardActivity with owns_the_card set. Request code 12385 is
            // matched in onActivityResult to refresh cards.
            fabCard.setOnClickListener {
                getTabUi().getFab().apply {
                    setExpanded(!isExpanded)
                    isActivated = isExpanded
                }
                getTabUi().getFab().postDelayed({
                    this@CardToCardActivity.startActivityForResult(
                        Intent(this@CardToCardActivity, AddCardActivity::class.java)
                            .putExtra("owns_the_card", true),
                        12385
                    )
                }, 200)
            }

            // Same pattern for AddShebaActivity; its request code 12486 makes onActivityResult
            // refresh shebas.
            fabSheba.setOnClickListener {
                getTabUi().getFab().apply {
                    setExpanded(!isExpanded)
                    isActivated = isExpanded
                }
                getTabUi().getFab().postDelayed({
                    this@CardToCardActivity.startActivityForResult(Intent(this@CardToCardActivity, AddShebaActivity::class.java), 12486)
                }, 200)
            }

            // Each row pairs a mini FAB with a text label, and both are centered vertically.
            addView(LinearLayout(context).apply {
                addView(fabCard, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
                addView(TextView(context).apply {
                    setText(2131951674)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            addView(LinearLayout(context).apply {
                addView(fabSheba, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
                addView(TextView(context).apply {
                    setText(2131951699)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        val params = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        params.gravity = Gravity.NO_GRAVITY
        // Margins come from the main FAB's current size and position. For a 56 px tall FAB at
        // density 2.0, the bottom margin is 56 + 160 = 216 px.
        params.bottomMargin = getTabUi().getFab().height + (80 * root.context.resources.displayMetrics.density).toInt()
        params.leftMargin = getTabUi().getFab().right + getTabUi().getFab().width / 2
        // Anchoring to the main FAB's id lets CoordinatorLayout place the menu relative to that
        // FAB's top-right corner.
        params.setAnchorId(getTabUi().getFab().id)
        params.anchorGravity = Gravity.TOP or Gravity.RIGHT
        params.behavior = EmitExpandableTransformationBehavior(root.context)
        root.addView(fabLayout, params)

        // The add order sets the page indices: 0 is sourceBankFragment, 1 is myItemsFragment and 2
        // is cardsFragment. showCardsTab and the widget branch rely on these positions.
        getTabUi().addTab(sourceBankFragment, title = 2131952765)

        getTabUi().addTab(myItemsFragment, title = 2131952075)

        getTabUi().addTab(cardsFragment, title = 2131952827, showTabMode = true)

        // A default title is set first, so it stays in place if the intent lookup below throws.
        getTabUi().setToolbarTitle(getString(R.string.cards_list))
        intent?.run {
            try {
                getTabUi().setToolbarTitle(title = getStringExtra("title") ?: getString(R.string.cards_list))
            } catch (ignore: Exception) {
            }
            // The page extra is a string. A missing value gives 0, a non-numeric one such as "abc"
            // also falls back to 0, and "2" opens the third tab.
            getTabUi().setCurrentPage(currentPage = try {
                Integer.parseInt(getStringExtra("page") ?: "0")
            } catch (ignore: Exception) {
                0
            })
        }
        // Runs after the page extra, so it overrides it. The page is set from the int position,
        // and for any position above 0 the fragment there is cast to CardsFragment and asked to
        // select the card with the given id.
        if (intent.action == "widget_click") {
            intent.getStringExtra("extra_id").let { id ->
                intent.getIntExtra("extra_position", 0).let {
                    getTabUi().setCurrentPage(it)
                    if (it > 0)
                        (getTabUi().getFragmentAt(it) as CardsFragment).selectCard(id)
                }
            }
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires. Only RESULT_OK results are handled.
     */
    private val transactionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A missing extra, or one that is not a Transaction, yields null, and that null is
                // still passed to showTransaction.
                val transaction: Transaction? = result.data?.getSerializableExtra("EXTRA_TRANSACTION") as? Transaction
                showCardsTab()
                showTransaction(transaction)
            }
        }

    /**
     * Given the tab order in onCreate, index 1 is the myItemsFragment tab, and its items are
     * reloaded as it is shown.
     */
    fun showCardsTab() {
        getTabUi().getPager().let {
            it.currentItem = 1
            myItemsFragment.reloadItems()
        }
    }

    /**
     * The tab position is ignored, so every tab toggles the main FAB the same way, and isActivated
     * follows the new expanded state.
     */
    override fun getFabToggleAction(): (FloatingActionButton, tabPosition: Int) -> Unit {
        return { fabMenu, position ->
            fabMenu.apply {
                setExpanded(!isExpanded)
                isActivated = isExpanded
            }
        }
    }

    /**
     * Forwards each page change to sourceBankFragment so it can adjust its button margin for the
     * new position.
     */
    override fun getPageSelectListener(): (tabPosition: Int) -> Unit {
        return {
            sourceBankFragment.updateButtonMargin(it)
        }
    }

    /**
     * Goes through transactionLauncher, so the result arrives in its callback rather than in
     * onActivityResult.
     */
    fun openMoneyTransfer() {
        val intent = Intent(this, MoneyTransferActivity::class.java)
        transactionLauncher.launch(intent)
    }

    companion object {
        /**
         * Padding around the FAB menu (in dp)
         */
        private const val SPACING_DP = 8
    }

    /**
     * Assigned in onCreate while the menu is built; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fabLayout: LinearLayout
    private lateinit var fabCard: FloatingActionButton
    private lateinit var fabSheba: FloatingActionButton

    /**
     * Only successful results trigger a refresh: 12486 and 48654 reload shebas, 12385 and 48696
     * reload cards, and any other code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                12486, 48654 -> cardsFragment.refreshShebas()
                12385 -> cardsFragment.refreshCards()
                48696 -> cardsFragment.refreshCards()
            }
        }
    }
}
