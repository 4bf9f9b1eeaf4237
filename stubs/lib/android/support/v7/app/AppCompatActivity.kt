/*
 * Stand-in for the pre-AndroidX support library's AppCompatActivity, which uCrop 2.2.0 (the newest
 * on Maven Central) still extends. No Jetifier runs here, so this bridge lets UCropActivity load; it is
 * AndroidX's AppCompatActivity under the old name, with the support action bar calls uCrop makes.
 */
package android.support.v7.app

open class AppCompatActivity : androidx.appcompat.app.AppCompatActivity() {
    fun setSupportActionBar(toolbar: android.support.v7.widget.Toolbar?) =
        super.setSupportActionBar(toolbar)

    /** getSupportActionBar as the support library types it. */
    @JvmName("getSupportActionBar")
    fun supportActionBarOfSupportLibrary(): ActionBar? = supportActionBar?.let { ActionBar(it) }
}
