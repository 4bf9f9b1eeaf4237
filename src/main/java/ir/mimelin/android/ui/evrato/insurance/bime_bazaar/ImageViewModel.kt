package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

/** Hands a picked document, saved as a file, to the screen that uploads it. */
class ImageViewModel : ViewModel() {
    private val file = MutableLiveData<File>()

    val imageFile: LiveData<File> get() = file

    fun setImageFile(imageFile: File) = file.postValue(imageFile)
}
