package ir.mimelin.android.ui.dialog

/** Whether the "save to my items" dialog is still shown for a transaction type. */
typealias DialogData = saved.DialogData
