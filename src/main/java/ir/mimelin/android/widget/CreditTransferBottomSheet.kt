package ir.mimelin.android.widget

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The wallet's credit transfer sheet. The wallet screen only creates it; nothing in the app opens
 * it yet, and its form is not part of the code.
 */
class CreditTransferBottomSheet(context: Context) : BottomSheetDialog(context)
