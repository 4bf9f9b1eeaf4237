/*
 * Bundles a File with a separate name and type string, all read-only.
 */
package ir.mimelin.android.ui.shop.fragments.specialField

import androidx.annotation.Keep
import java.io.File

@Keep
class FileData(val fileName: String, val file: File, val fileType: String)
