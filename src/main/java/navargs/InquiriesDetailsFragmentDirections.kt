/*
 * Builds the moves from the inquiries details screen back to a fines inquiry, with the chosen
 * vehicle packed into the target screen's arguments by directions.
 */
package navargs

import androidx.navigation.NavDirections
import carfines.CarFinesInquiryFragmentArgs
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import motorfines.MotorFinesInquiryFragmentArgs

class InquiriesDetailsFragmentDirections private constructor() {
    companion object {
        /** Inquire the car fines of [car] again. */
        fun actionInquiriesDetailsFragmentToInquiryFragment(car: CarItem): NavDirections =
            directions(R.id.carFinesFragment, CarFinesInquiryFragmentArgs(car).toBundle())

        /** Inquire the motorcycle fines of [car] again. */
        fun actionInquiriesDetailsFragmentToMotorInquiryFragment(car: CarItem): NavDirections =
            directions(R.id.motorFinesFragment, MotorFinesInquiryFragmentArgs(car).toBundle())

        /**
         * The destination id serves as the action id, so navigation goes straight to that screen
         * with the bundle as its arguments.
         */
        private fun directions(destination: Int, args: android.os.Bundle) = object : NavDirections {
            override val actionId = destination
            override val arguments = args
        }
    }
}
