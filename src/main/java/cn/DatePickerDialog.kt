package cn

/** Another name for [datepicker.DatePickerDialog]. */
typealias DatePickerDialog = datepicker.DatePickerDialog
