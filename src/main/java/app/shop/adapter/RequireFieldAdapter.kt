/*
 * Adapter for a form built from ProductField rows, where each field's type string picks a view
 * type, which in turn picks a holder and its widget. Row content lives in mList; updateItems and
 * the error methods change it and then notify, so the affected rows rebind. Clicks and editor
 * actions go back to the caller through the three lambdas. File rows also follow upload progress
 * pushed into progressFlow, through one shared job that a rebind moves and detaching cancels.
 */
package app.shop.adapter

import android.annotation.SuppressLint
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import analytics.FontUtils
import analytics.getColor
import com.google.android.material.chip.ChipGroup
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import ir.mimelin.android.ui.shop.adapter.CheckListView
import ir.mimelin.android.ui.shop.adapter.HeaderView
import ir.mimelin.android.ui.shop.adapter.RadioGroupView
import ir.mimelin.android.ui.shop.adapter.TextFieldView
import ir.mimelin.android.widget.FileView
import ir.mimelin.android.widget.HSButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import org.jetbrains.anko.dip

class RequireFieldAdapter(
  val mList: ArrayList<ProductField>,
  private val editorActionListener: (from: Int, keycode: Int) -> Unit,
  private val onItemCheckListener: (ProductField) -> Unit,
  private val fillBlanksListener: () -> Unit,
) : RecyclerView.Adapter<FieldViewHolder>() {

  @SuppressLint("NotifyDataSetChanged")
  fun updateItems(list: List<ProductField>) {
    // Clearing and then adding changes the caller's own list object in place, and
    // notifyDataSetChanged rebinds every row.
    mList.clear()
    mList.addAll(list)
    notifyDataSetChanged()
  }

  /**
   * Sets the flag on the model and rebinds only that row; a position outside mList throws from the
   * ArrayList lookup.
   */
  fun showItemError(position: Int) {
    getItem(position).showError = true
    notifyItemChanged(position)
  }

  fun clearItemError(position: Int) {
    getItem(position).showError = false
    notifyItemChanged(position)
  }

  fun getItem(position: Int) = mList[position]

  /** The fields shown ([mList]). */
  val items: ArrayList<ProductField> get() = mList

  override fun getItemCount(): Int = mList.size

  /**
   * A null type falls back to EmptyRow's order; other keys go through FormFieldType.fromKey, and
   * onCreateViewHolder maps the order back with fromViewType.
   */
  override fun getItemViewType(position: Int): Int {
    return mList[position].type?.let { FormFieldType.fromKey(it).order } ?: FormFieldType.EmptyRow.order
  }

  /**
   * Stops the progress collector, whose scope is not tied to any lifecycle and whose lambda
   * captures a file view.
   */
  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    job?.cancel()
    job = null
  }

  override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
    getItem(position)
    holder.bind(getItem(position), position)
  }

  /**
   * One collector shared by all FileViewHolders, so only one file row shows progress at a time.
   */
  private var job: Job? = null
  /**
   * The caller pushes upload progress here; null means none yet and is skipped. Because it is a
   * StateFlow, a newly bound file row gets the latest value at once.
   */
  val progressFlow = MutableStateFlow<Int?>(null)

  /**
   * View types not listed below fall through to a blank EmptyViewHolder.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
    return when (FormFieldType.fromViewType(viewType)) {
      FormFieldType.Text, FormFieldType.LongText, FormFieldType.Date, FormFieldType.Time, FormFieldType.Number,
      FormFieldType.Phone, FormFieldType.Mobile, FormFieldType.Email, FormFieldType.List, FormFieldType.City,
      FormFieldType.Province -> TextFieldHolder(
        TextFieldView(parent.context),
        editorActionListener,
        onItemCheckListener,
        fillBlanksListener
      )

      FormFieldType.CheckList -> CheckListViewHolder(
        CheckListView(parent.context),
        onItemCheckListener
      )

      FormFieldType.RadioGroup -> RequiredFieldViewHolder2(RadioGroupView(parent.context), onItemCheckListener)
      FormFieldType.ChipGroup -> ChipGroupHolder(ChipGroup(parent.context))
      FormFieldType.Header -> HeaderHolder(HeaderView(parent.context))
      FormFieldType.Space -> SpaceViewHolder(View(parent.context))
      FormFieldType.Divider -> DividerHolder(View(parent.context))
      FormFieldType.SwitchButton -> SwitchHolder(SwitchCompat(parent.context))
      // Cancel and confirm share RequiredFieldViewHolder and differ only in button style: blue
      // text versus a grey background, both 16 sp in the app typeface.
      FormFieldType.CancelButton -> RequiredFieldViewHolder(
        HSButton(parent.context, defStyleAttr = R.attr.appBottomSheetType, defStyleRes = R.style.AppButton).apply {
          setTextColor(getColor(R.color.blue))
          setTextSize(COMPLEX_UNIT_SP, 16f)
          typeface = FontUtils.getTypeface(context)
        },
        onItemCheckListener
      )

      FormFieldType.ConfirmButton -> RequiredFieldViewHolder(
        HSButton(parent.context, defStyleAttr = R.attr.blueButtonStyle, R.style.AppButtonBlue).apply {
          setBackgroundColor(getColor(R.color.grey))
          setTextSize(COMPLEX_UNIT_SP, 16f)
          typeface = FontUtils.getTypeface(context)
        },
        onItemCheckListener
      )

      FormFieldType.File -> FileViewHolder(
        FileView(parent.context),
        onItemCheckListener,
        fillBlanksListener
      )

      else -> EmptyViewHolder(View(parent.context))
    }
  }

  /**
   * Declared inner so it can reach the adapter's job and progressFlow.
   */
  inner class FileViewHolder(
      private val mItem: FileView,
      private val onItemCheckListener: (ProductField) -> Unit,
      private val fillBlanksListener: () -> Unit,
      ) : FieldViewHolder(mItem) {

    override fun bind(requiredField: ProductField, position: Int) {
      mItem.setData(requiredField)
      mItem.showNoFileAlert(requiredField.noFile)
      // A click hides the alert and resets the view before passing the field to the caller, then
      // asks the caller to fill blanks.
      mItem.setClickListener {
        mItem.showNoFileAlert(false)
        mItem.reset()
        onItemCheckListener(requiredField)
        fillBlanksListener()
      }
      // Full width and wrapped height, with 16 dp margins on the left, top and right and none
      // below.
      mItem.layoutParams = LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
        )
        .apply {
          setMargins(
            mItem.dip(16),
            mItem.dip(16),
            mItem.dip(16),
            0
          )
        }

      // only the most recently bound file view follows the upload progress
      job?.cancel()
        // Runs on Main until cancelled; collectLatest drops an unfinished setProgress when a newer
        // value arrives.
        job = CoroutineScope(Dispatchers.Main).launch {
          progressFlow.collectLatest { progress ->
            if (progress != null) {
              mItem.setProgress(progress)
            }
          }
        }
    }

    }
}
