package util

import ir.mimelin.android.data.model.api.element.Element

/** The elements a slider can show: those that have a picture. */
fun toSliderItems(elements: List<Element>): List<Element> = elements.filter { !it.picture?.url.isNullOrEmpty() }
