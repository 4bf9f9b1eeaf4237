package app.transactions.view

import app.shop.ui.ChipItem

/**
 * Tags the chip with a TransactionType type string, both as its chipTag and as the root view's tag
 * (TransactionsScreen reads the checked chip's view tag back).
 */
fun ChipItem.setChipTag(tag: String) {
    chipTag = tag
    root.tag = tag
}
