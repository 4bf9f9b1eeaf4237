package n1

import android.content.Intent

/** The result of an activity started for a result: its code and returned data. */
class c_2(val resultCode: Int, val data: Intent?)
