package dialog

/** The Persian date picker, under the name some screens import. */
typealias DatePickerDialog = datepicker.DatePickerDialog
