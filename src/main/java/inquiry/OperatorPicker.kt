package inquiry

import response.OperatorInfoResponse

/** Choosing an operator and its top-up code price. */
interface OperatorPicker {

    interface OperatorListener {
        /** The operators' code prices arrived. */
        fun onOperatorInfoLoaded(result: OperatorInfoResponse)
    }
}
