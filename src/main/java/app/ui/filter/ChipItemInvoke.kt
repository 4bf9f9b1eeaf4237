package app.ui.filter

import app.shop.ui.ChipItem

/** `chip(title)`: sets the chip's [title] with no count, as [ChipFilterLayout] writes it. */
operator fun ChipItem.invoke(title: String) = setTitle(title)
