package inquiry

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A motorcycle fines inquiry: the plate, the owner's national id and phone, and whether the
 * fines come itemized ([inquiryType], a [DetailsType] value). [update] fills it from the form.
 */
class MotorFinesInquiryRequest : Serializable {
    @SerializedName("inquiryType")
    var inquiryType: String = DetailsType.MotorFinesInquiryWithoutDetails.type

    @SerializedName("plateLeft")
    var plateLeft: String = ""

    @SerializedName("plateRight")
    var plateRight: String = ""

    @SerializedName("nationalId")
    var nationalId: String = ""

    @SerializedName("phone")
    var phoneNumber: String = ""

    fun update(detailsType: DetailsType, params: Params) {
        inquiryType = detailsType.type
        plateLeft = params.plateLeft
        plateRight = params.plateRight
        nationalId = params.nationalId
        phoneNumber = params.phoneNumber
    }

    /** The values the form collects. */
    class Params {
        var plateLeft: String = ""
        var plateRight: String = ""
        var nationalId: String = ""
        var phoneNumber: String = ""
    }

    enum class DetailsType(val type: String) {
        MotorFinesInquiryWithDetails("motorFinesInquiryWithDetails"),
        MotorFinesInquiryWithoutDetails("motorFinesInquiryWithoutDetails"),
    }
}
