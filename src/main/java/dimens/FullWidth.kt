package dimens

import android.view.ViewGroup

/** Layout width that fills the parent. */
const val fullWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT
