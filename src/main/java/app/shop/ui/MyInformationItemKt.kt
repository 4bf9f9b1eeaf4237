/*
 * Lets any Context build a MyInformationItemImp with a string callback.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.widget.MyInformationItemImp

fun Context.createMyInformationItem(listener: (String) -> Unit) =
        MyInformationItemImp(this, listener)
