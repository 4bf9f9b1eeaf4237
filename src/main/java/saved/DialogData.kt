package saved

import java.io.Serializable

/** Whether the save-info dialog of one payment [type] ("bill", "mobileInternetPackage", "topUp") is shown. */
data class DialogData(val type: String, val show: Boolean) : Serializable
