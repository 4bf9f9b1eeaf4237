/*
 * Builds a single-select, horizontally scrolling row of chips from a list of ValueName items and
 * reports chip checks through a callback. The root is created during construction: a
 * HorizontalScrollView wrapping a ChipGroup with id R.id.chipGroup, and every method finds the
 * group by that id. setItems rebuilds all chips and stores each item in its chip's tag. It then
 * scrolls to the checked chip after layout and attaches the checked-change listener 500 ms later.
 * checkSelected marks checked chips as loading, while uncheckAll clears loading on every chip and
 * reapplies its icon.
 */
package chipgroup

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import analytics.setChipLoading

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import gp.k_2
import gp.l_2
import gp.m_2

import `in`.n_2

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

import oq.b_2
import style.applyNormalChipStyle
import w.h

class HorizontalFilterChipGroupUiImp(
	override val ctx: Context,
	private val primaryColor: Int?,
	private val onChipSelected: (ChipGroupUi, ValueName?) -> Unit,
) : ChipGroupUi {

	/**
	 * Runs in the initializer, so buildRoot sees primaryColor because constructor properties are
	 * assigned first.
	 */
	override val root: HorizontalScrollView = buildRoot()

	// ── helpers ───────────────────────────────────────────────────────────

	private fun ViewGroup.cg(): ChipGroup = findViewById(R.id.chipGroup) as ChipGroup

	private fun HorizontalScrollView.scrollToChecked() {
		val chip = cg().findViewById<Chip>(cg().checkedChipId)
		// With nothing checked, checkedChipId is View.NO_ID, the lookup gives null and the view
		// scrolls fully right instead.
		chip?.let { scrollTo(it.x.toInt(), it.y.toInt()) } ?: fullScroll(HorizontalScrollView.FOCUS_RIGHT)
	}

	override fun uncheckAll() {
		// Non-Chip children are skipped; each chip loses its loading state before its icon is
		// refreshed.
		root.cg().children.forEach { (it as? Chip)?.let { chip -> setChipLoading(chip, false, null); updateChipIcon(chip, primaryColor) } }
	}

	override fun checkSelected() {
		// Unlike cg(), a missing group is a no-op here; only checked chips are set to loading.
		root.findViewById<ChipGroup>(R.id.chipGroup)?.children?.forEach { child -> (child as? Chip)?.takeIf { it.isChecked }?.let { setChipLoading(it, true, primaryColor) } }
	}

	private fun updateChipIcon(chip: Chip, primaryColor: Int?) {
		// Set before the early returns, so every chip gets the icon size even without a logo.
		chip.setChipIconSize(n_2.c(this, 24).toFloat())
		val item = chip.tag as? ValueName ?: return
		if (item.logoUrl.isEmpty()) return
		// From setItems this runs before addView, so the chip has no parent yet and normally
		// returns here.
		val owner = chip.findViewTreeLifecycleOwner() ?: return
		owner.lifecycleScope.launchWhenCreated {
			// The owner is looked up again once the coroutine runs
			chip.findViewTreeLifecycleOwner()?.repeatOnLifecycle(Lifecycle.State.RESUMED) {
				val request = h.a_2(chip.context).f("https://www.example.com/image.jpg").c()
				val result = l.a_2.a(chip.context).c(request)
				chip.chipIcon = result.a()
			}
		}
	}

	// ── ChipGroupUi impl ──────────────────────────────────────────────────

	override fun setItems(list: List<ValueName>) {
		val chipGroup = root.cg()
		// Drops the previous chips so repeated calls replace the row rather than append to it.
		chipGroup.removeAllViews()
		var selected: ValueName? = null
		list.forEach { item ->
			val groupContext = chipGroup.context
			val view: View = b_2.a(groupContext).a(Chip::class.java, b_2.b(groupContext, 0))
			view.id = -1
			(view as Chip).apply {
				isCheckable = true
				// No check mark is drawn; the selected state is shown only through the colour
				// lists below.
				checkedIcon = null

				text = item.name
				tag = item
				// The listener is not attached yet, so these initial checks do not reach
				// onChipSelected.
				isChecked = item.isSelected
				// The lists are keyed on state_selected: a neutral colour otherwise, and
				// primaryColor (or blue_500) when selected.
				chipStrokeColor = ColorStateList(
					arrayOf(intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected)),
					intArrayOf(
						ContextCompat.getColor(context, R.color.blue_gray_100),
						primaryColor ?: ContextCompat.getColor(context, R.color.blue_500)
					)
				)
				setChipBackgroundColorResource(R.color.white_two)

				rippleColor = null

				setTextColor(ColorStateList(
					arrayOf(intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected)),
					intArrayOf(
						ContextCompat.getColor(context, R.color.cool_grey),
						primaryColor ?: ContextCompat.getColor(context, R.color.blue_500)
					)
				))

				applyNormalChipStyle()
				com.google.android.material.textfield.k_2.a(this)
				textSize = 10f
				elevation = 0f
				translationZ = 0f
				offsetTopAndBottom(0)
				offsetLeftAndRight(0)
				updateChipIcon(this, primaryColor)
				chipStrokeWidth = m_2.c(context, 1).toFloat()
			}.let {
				// Chip spacing is 0 in buildRoot, so two neighbouring chips end up 2 × margin
				// apart.
				val margin = m_2.c(chipGroup.context, 4)
				chipGroup.addView(it, ChipGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
				).apply { rightMargin = margin; leftMargin = margin })
			}
		}
		// Posted so that the new chips have been laid out and their x positions are valid.
		root.post { root.scrollToChecked() }
		// Chip checks made in the first 500 ms are not reported. Each call replaces any earlier
		// listener.
		root.postDelayed({
			chipGroup.setOnCheckedChangeListener { group, id ->
				if (id != -1) {
					// The tag holds the ValueName set while building the chip.
					selected = (group.findViewById<Chip>(id).tag as? ValueName)
					setChipLoading(chipGroup.findViewById<Chip>(id), true, primaryColor)
					onChipSelected(this, selected)
				} else {
					// Reached when the group reports no checked chip.
					onChipSelected(this, null)
				}
			}
		}, 500)
	}

	// ── root view ────────────────────────────────────────────────────────

	private fun buildRoot(): HorizontalScrollView {
		val view: View = b_2.a(ctx).a(ChipGroup::class.java, b_2.b(ctx, 0))
		view.id = R.id.chipGroup
		return (view as ChipGroup).apply {
			isSingleSelection = true
			// A single line keeps every chip in one row, so overflow is reached by horizontal
			// scrolling.
			isSingleLine = true
			// With selection required, the user cannot uncheck the only checked chip by tapping
			// it.
			isSelectionRequired = true
			chipSpacingVertical = 0
			chipSpacingHorizontal = 0
			offsetLeftAndRight(0)
			offsetTopAndBottom(0)
		}.let { cg ->
			val height = k_2.b()
			HorizontalScrollView(b_2.b(cg.context, 0)).apply {
				id = -1
				addView(cg, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height).apply { gravity = -1 })
				// Falls back to l_2.a when no primaryColor is given.
				primaryColor?.let { setBackgroundColor(it) } ?: l_2.a(this, 2131099922)
				// With padding and no clipping, the end chips scroll into the padded edges instead
				// of being cut off there.
				clipToPadding = false
				val padding = m_2.c(context, 12)
				setPadding(padding, paddingTop, padding, paddingBottom)
				isHorizontalScrollBarEnabled = false
				foregroundGravity = Gravity.CENTER_VERTICAL
			}
		}
	}
}
