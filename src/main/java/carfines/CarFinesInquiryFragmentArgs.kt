package carfines

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.information.CarItem

/** Arguments of the car fines inquiry: the saved [car] to fill the form with, if any. */
data class CarFinesInquiryFragmentArgs(val car: CarItem? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("car", car) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CarFinesInquiryFragmentArgs =
            CarFinesInquiryFragmentArgs(bundle.getSerializable("car") as? CarItem)
    }
}
