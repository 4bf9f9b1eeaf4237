package util

/** Taps and long presses on list rows (see [app.inquiry.OnItemClickListener]). */
typealias OnItemClickListener = app.inquiry.OnItemClickListener
