package vj

/** A row of the passenger price sheet. */
typealias SheetItem = app.ui.sheet.model.PriceSheetItem
