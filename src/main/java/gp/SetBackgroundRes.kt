package gp

import android.view.View

/** Background from a colour or drawable resource. */
fun View.setBackgroundRes(res: Int) = setBackgroundResource(res)
