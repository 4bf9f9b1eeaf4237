/*
 * Stand-in for the pre-AndroidX support library's ActionBar, as uCrop 2.2.0's crop screen gets it
 * from the AppCompatActivity bridge: hands on to AndroidX's action bar.
 */
package android.support.v7.app

class ActionBar internal constructor(private val bar: androidx.appcompat.app.ActionBar) {
    fun setDisplayShowTitleEnabled(showTitle: Boolean) = bar.setDisplayShowTitleEnabled(showTitle)
}
