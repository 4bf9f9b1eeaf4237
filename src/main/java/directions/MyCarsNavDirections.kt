package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import args.SavePlaqueFragmentArgs
import carfines.CarFinesInquiryFragmentArgs
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.ui.policeInquiryServices.myCars.LicenceCardModel
import ir.mimelin.android.ui.policeInquiryServices.myCars.VehicleCardModel
import motorfines.MotorFinesInquiryFragmentArgs

/** Where the my-cars screen leads. */
class MyCarsNavDirections private constructor() {

    /** To the negative points inquiry of the driving licence [carNumber]. */
    class ToCertificateScore : NavDirections {
        /** The driving licence number, handed on as the inquiry's "licenceNumber". */
        var carNumber: String = ""
        override val actionId: Int get() = R.id.negativeScoreFragment
        override val arguments: Bundle get() = Bundle().apply { putString("licenceNumber", carNumber) }
    }

    companion object {
        /** Add (an empty [car]) or edit a saved plate. */
        fun toSavePlaque(car: CarItem): NavDirections = directionsTo(R.id.savePlaqueNumberFragment, SavePlaqueFragmentArgs(car).toBundle())

        fun toLicenceCard(card: LicenceCardModel): NavDirections =
            directionsTo(R.id.saveVehicleLicenceCardFragment, Bundle().apply { putSerializable("licenceCard", card) })

        fun toVehicleCard(card: VehicleCardModel): NavDirections =
            directionsTo(R.id.saveVehicleCardFragment, Bundle().apply { putSerializable("vehicleCard", card) })

        fun toCarInquiry(car: CarItem): NavDirections = directionsTo(R.id.carFinesFragment, CarFinesInquiryFragmentArgs(car).toBundle())

        fun toMotorInquiry(car: CarItem): NavDirections = directionsTo(R.id.motorFinesFragment, MotorFinesInquiryFragmentArgs(car).toBundle())

        fun toCertificateScore(): ToCertificateScore = ToCertificateScore()
    }
}
