package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import carfines.CarFinesInquiryFragmentArgs
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import motorfines.MotorFinesInquiryFragmentArgs

/** Where the car services hub leads: each service's screen. */
class CarServicesFragmentDirections private constructor() {
    companion object {
        fun toScore(): NavDirections = directionsTo(R.id.negativeScoreFragment)

        fun toLicenceStatus(): NavDirections = directionsTo(R.id.licenseStatusFragment)

        /** Car fines of [car] (an empty one: fill in the form). */
        fun toInquiry(car: CarItem): NavDirections = directionsTo(R.id.carFinesFragment, CarFinesInquiryFragmentArgs(car).toBundle())

        /** Motorcycle fines of [car] (an empty one: fill in the form). */
        fun toCarInquiry(car: CarItem): NavDirections = directionsTo(R.id.motorFinesFragment, MotorFinesInquiryFragmentArgs(car).toBundle())

        fun toFreewayTolls(): NavDirections = directionsTo(R.id.freewayTollFragment)

        fun toInquiries(): NavDirections = directionsTo(R.id.inquiriesFragment)
    }
}

/** Directions to the destination [destination] with [args]. */
internal fun directionsTo(destination: Int, args: Bundle = Bundle()): NavDirections = object : NavDirections {
    override val actionId = destination
    override val arguments = args
}
