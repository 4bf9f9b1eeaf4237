/*
 * Shows the user's saved phone numbers and recently used numbers in two lists, and lets them be
 * added, edited, moved or deleted through AddNumberActivity and a bottom-sheet menu. The injected
 * presenter loads the data and answers through onListsLoaded, and it answers deletions through
 * onSelect and onDelete. savedNumbers and recentlyUsedNumbers are kept index-aligned with their
 * adapters, so a row position can be used to look up the matching ContactInfo. Screen results come
 * back through onActivityResult. That method tells the flows apart by request code and patches the
 * lists in place rather than reloading them.
 */
package ir.mimelin.android.ui.profile.tabs.others.numbers.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import contact.ContactInfo
import dagger.hilt.android.AndroidEntryPoint
import app.binding.CardListBinding
import app.favorite.FavoriteNumberView
import intents.IntentFactory
import ir.mimelin.android.R
import ir.mimelin.android.ui.profile.tabs.others.numbers.add.view.AddNumberActivity
import items.CardListItem
import items.PopupMenuItem
import javax.inject.Inject
import app.list.ItemActions
import app.list.ItemAdapter
import analytics.ResourceUtils
import app.ui.sheet.ItemBottomSheet
import app.inquiry.MobileOperator

@AndroidEntryPoint(ContactPickerActivity::class)
class NumbersActivity : Hilt_NumbersActivity(), ItemActions {

    /**
     * Attached in onCreate and detached in onDestroy; its loadData answer arrives through
     * onListsLoaded, and delete requests come back through onSelect and onDelete.
     */
    @Inject
    lateinit var mPresenter: FavoriteNumberView<ItemActions>

    private var savedAdapter: ItemAdapter? = null
    private var recentAdapter: ItemAdapter? = null
    private lateinit var mBinding: CardListBinding
    /**
     * Row p of savedAdapter always corresponds to savedNumbers[p], and the same holds for
     * recentAdapter and recentlyUsedNumbers; every insert, replace or remove must touch both sides
     * at the same index.
     */
    private val savedNumbers = ArrayList<ContactInfo>()
    private val recentlyUsedNumbers = ArrayList<ContactInfo>()

    companion object {
        // Request codes that let onActivityResult tell which AddNumberActivity flow is returning.
        private const val ADD_NUMBER_REQUEST = 21534
        private const val ADD_RECENTLY_REQUEST = 12486
        private const val EDIT_NUMBER_REQUEST = 48654

        // Ids of the bottom sheet menu entries
        private const val MENU_EDIT = 10100
        private const val MENU_DELETE = 10110
        private const val MENU_ADD = 13025
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = CardListBinding.inflate(layoutInflater, null, false)
        setContentView(mBinding.root)

        // Must precede setupListeners, which ends by calling loadData; the presenter answers
        // through this attached view.
        mPresenter.attach(this)

        setupListeners()
    }

    private fun setupListeners() {
        mBinding.imageView.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        mBinding.fab.setOnClickListener {
            val addFavoriteIntent = IntentFactory.createIntent(this, AddNumberActivity::class.java, arrayOf())
                .setAction("action_add")
            startActivityForResult(addFavoriteIntent, ADD_NUMBER_REQUEST)
        }

        // Adapters must exist before loadData, because onListsLoaded reaches them through ?. and
        // would silently drop the items if they were still null.
        setupRecyclerViews()

        mPresenter.loadData()
    }


    override fun onListsLoaded(
        saved: ArrayList<ContactInfo>,
        recently: ArrayList<ContactInfo>,
        userPhone: String
    ) {
        // Clears the adapters and backing lists first, so a repeated load replaces the content
        // instead of appending to it.
        savedAdapter?.clearItems()
        recentAdapter?.clearItems()
        savedNumbers.clear()
        recentlyUsedNumbers.clear()
        // The user's own number is inserted at index 0 so that savedNumbers lines up with the
        // first adapter row built below; saved entries then occupy indices 1..n.
        val myPhone = ContactInfo(
            phoneNumber = userPhone,
            name = getString(R.string.me)
        )
        savedNumbers.add(myPhone)
        savedNumbers.addAll(saved)

        recentlyUsedNumbers.addAll(recently)

        val savedList = ArrayList<CardListItem>()
        val recentList = ArrayList<CardListItem>()

        var drawable = MobileOperator
            .getIcon(MobileOperator.fromPhoneNumber(userPhone))

        // getIcon yields 0 when no operator icon is known, which falls back to the generic number
        // icon.
        if (drawable == 0) drawable = R.drawable.ic_num_malazem


        // Unlike the toNumberItem rows, this row gets no right menu icon, no tint and no view
        // type, and its description is fixed to the "me" label.
        savedList.add(
            CardListItem(
                leftIcon = drawable, title = userPhone,
                description = getString(R.string.me), desTint = R.color.colorAshDark,
                titleLines = 2, descriptionLines = 1, titleStyle = 1, descriptionStyle = 2
            )
        )
        saved.forEach {
            savedList.add(
                toNumberItem(it)
            )
        }

        savedAdapter?.addItems(savedList)


        // With no recent numbers, the whole recent card is hidden and the recent adapter is left
        // empty.
        if (recentlyUsedNumbers.size == 0) {
            mBinding.cardView.visibility = View.GONE
        } else {
            recently.forEach {
                recentList.add(
                    toNumberItem(it)
                )
            }
            recentAdapter?.addItems(recentList)
        }
    }


    /**
     * Icon lookup tries three sources in order: the operator derived from the phone number, then
     * the stored operator name (an empty string when null), then the default icon. For example, if
     * the prefix yields 0 but the operator name maps to an icon, that second icon is used.
     */
    private fun toNumberItem(userNumber: ContactInfo): CardListItem {
        var drawable = MobileOperator
            .getIcon(
                MobileOperator
                    .fromPhoneNumber(userNumber.phoneNumber)
            )
        if (drawable == 0) drawable =
            MobileOperator.getIcon(
                MobileOperator
                    .fromName(userNumber.operator ?: "")
            )
        if (drawable == 0) drawable = R.drawable.ic_num_malazem
        val item = CardListItem(
            leftIcon = drawable, rightIcon = R.drawable.ic_more_line,
            leftIconTint = ResourceUtils.getColorCompat(this, R.color.black_hint),
            title = userNumber.phoneNumber, desTint = R.color.colorAshDark,
            titleLines = 2, descriptionLines = 2, titleStyle = 1
        )
        // A non-empty name switches the row to view type 2 with the name as a visible description;
        // an empty name leaves a title-only row of type 1.
        if (userNumber.name != "") {
            item.setViewType(2)
            item.setDescription(userNumber.name)
            item.setDescriptionVisible(true)
        } else {
            item.setViewType(1)
        }
        return item
    }

    private fun setupRecyclerViews() {
        mBinding.secondRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Both adapters start empty and are filled by onListsLoaded.
        savedAdapter = ItemAdapter(ArrayList(), this)
        mBinding.secondRecyclerView.adapter = savedAdapter


        mBinding.firstRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recentAdapter = ItemAdapter(ArrayList(), this)
        mBinding.firstRecyclerView.adapter = recentAdapter

        // The position indexes savedNumbers directly; with two saved entries, tapping position 2
        // selects the second saved entry, because position 0 is the user's own row.
        savedAdapter?.setListener(object : ItemAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val number: ContactInfo = savedNumbers[position]
                showSavedMenu(number, position)
            }
        })

        recentAdapter?.setListener(object : ItemAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val number: ContactInfo = recentlyUsedNumbers[position]
                showRecentMenu(number, position)
            }
        })
    }


    /**
     * Offers Add, which moves a recent number into the saved list, and Delete. Add passes the row
     * position as "page" with the contact, and both are read back under ADD_RECENTLY_REQUEST.
     */
    private fun showRecentMenu(
        contact: ContactInfo,
        position: Int
    ) {
        ItemBottomSheet(this)
            .setOnItemClickListener(object : ItemBottomSheet.OnItemClickListener {
                override fun onItemClick(id: Int) {
                    when (id) {
                        // Deletion is only requested here; the row disappears once the presenter
                        // calls onSelect with the position.
                        MENU_DELETE -> mPresenter.deleteRecentNumber(
                            contact,
                            position
                        )
                        MENU_ADD -> {
                            startActivityForResult(
                                IntentFactory
                                    .createIntent(this@NumbersActivity, AddNumberActivity::class.java, arrayOf())
                                    .putExtra("page", position)
                                    .putExtra("param_object", contact)
                                    .setAction("action_add_recently"), ADD_RECENTLY_REQUEST
                            )
                        }
                    }
                }
            }).addItem(
                PopupMenuItem(
                    color = R.color.colorLytMain,
                    titleResId = R.string.text_menu_add,
                    iconResId = R.drawable.ic_sort_link_line,
                    id = MENU_ADD
                )
            )
            .addItem(
                PopupMenuItem(
                    color = R.color.red,
                    titleColor = R.color.red,
                    titleResId = R.string.text_menu_delete,
                    iconResId = R.drawable.ic_trash_line,
                    id = MENU_DELETE
                )
            ).show()
    }

    /**
     * Offers Edit and Delete for a saved number. Edit sends the row position as "page", so the
     * result can replace that exact index.
     */
    private fun showSavedMenu(
        contact: ContactInfo,
        position: Int
    ) {
        ItemBottomSheet(this)
            .setOnItemClickListener(object : ItemBottomSheet.OnItemClickListener {
                override fun onItemClick(id: Int) {
                    when (id) {
                        // The row is removed later, when the presenter calls onDelete with this
                        // position.
                        MENU_DELETE -> mPresenter.deleteSavedNumber(
                            contact,
                            position
                        )
                        MENU_EDIT -> {
                            startActivityForResult(
                                IntentFactory
                                    .createIntent(this@NumbersActivity, AddNumberActivity::class.java, arrayOf())
                                    .putExtra("page", position)
                                    .putExtra("param_object", contact)
                                    .setAction("action_edit"), EDIT_NUMBER_REQUEST
                            )
                        }
                    }
                }
            }).addItem(
                PopupMenuItem(
                    color = R.color.colorLytMain,
                    titleResId = R.string.right_menu_edit,
                    iconResId = R.drawable.ic_pencil_line,
                    id = MENU_EDIT
                )
            )
            .addItem(
                PopupMenuItem(
                    color = R.color.red,
                    titleColor = R.color.red,
                    titleResId = R.string.text_menu_delete,
                    iconResId = R.drawable.ic_trash_line,
                    id = MENU_DELETE
                )
            ).show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely.
        if (resultCode == RESULT_OK) {

            // Every handled flow reads the "param_object" extra, so a result without extras shows
            // an error and changes nothing.
            if (data == null || data.extras == null) {
                showError(R.string.param_object_null)
                return
            }

            when (requestCode) {

                // A newly added number is appended to the end of both savedNumbers and the
                // adapter, keeping them aligned.
                ADD_NUMBER_REQUEST -> {
                    val saveContact =
                        data.getSerializableExtra("param_object") as ContactInfo?
                    saveContact?.let {
                        savedNumbers.add(
                            saveContact
                        )
                        savedAdapter?.addItem(
                            toNumberItem(saveContact)
                        )

                    }
                }

                ADD_RECENTLY_REQUEST -> {
                    val saveContact =
                        data.getSerializableExtra("param_object") as ContactInfo?
                    val position = data.getIntExtra("page", -1)

                    saveContact?.let {

                        // "page" defaults to -1 when absent. Otherwise, if the recent entry at
                        // that index still has the same phone number, the presenter is asked to
                        // delete it, which completes the move. The contact is appended to the
                        // saved list in either case.
                        if (position != -1) {
                            if (saveContact.phoneNumber == recentlyUsedNumbers[position].phoneNumber) {
                                mPresenter.deleteRecentNumber(
                                    saveContact,
                                    position
                                )
                            }
                        }
                        savedNumbers.add(
                            saveContact
                        )
                        savedAdapter?.addItem(
                            toNumberItem(saveContact)
                        )
                    }
                }

                EDIT_NUMBER_REQUEST -> {

                    val selectedObject =
                        data.getSerializableExtra("param_object") as ContactInfo?
                    val pageNumber = data.getIntExtra("page", -1)

                    // Replaces in place at the index that was clicked, so savedNumbers and the
                    // adapter stay aligned without a reload.
                    if (pageNumber != -1 && selectedObject != null) {
                        savedNumbers[pageNumber] = selectedObject
                        savedAdapter?.replaceItem(
                            toNumberItem(selectedObject),
                            pageNumber
                        )
                    }
                }
            }
        }
    }

    /**
     * Presenter callback after a recent number is deleted; it removes the same index from the list
     * and the adapter.
     */
    override fun onSelect(position: Int) {
        recentlyUsedNumbers.removeAt(position)
        recentAdapter?.removeItem(position)
    }

    /**
     * Presenter callback after a saved number is deleted; it removes the same index from the list
     * and the adapter.
     */
    override fun onDelete(position: Int) {
        savedNumbers.removeAt(position)
        savedAdapter?.removeItem(position)
    }


    override fun onDestroy() {
        // Detaches before super.onDestroy, so the presenter stops addressing this activity as it
        // goes away.
        mPresenter.detach()
        super.onDestroy()
    }
}
