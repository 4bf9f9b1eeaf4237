// Stand-in for the ImagePicker library's picker screen (com.github.dhaval2404:imagepicker, not
// served here). The app only recognises it among started activities; nothing in the app starts it.
package com.github.dhaval2404.imagepicker

import androidx.appcompat.app.AppCompatActivity

open class ImagePickerActivity : AppCompatActivity()
