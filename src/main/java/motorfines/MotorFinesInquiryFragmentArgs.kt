package motorfines

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.information.CarItem

/** Arguments of the motorcycle fines inquiry: the saved [car] to fill the form with, if any. */
data class MotorFinesInquiryFragmentArgs(val car: CarItem? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("car", car) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MotorFinesInquiryFragmentArgs =
            MotorFinesInquiryFragmentArgs(bundle.getSerializable("car") as? CarItem)
    }
}
