/*
 * Serializable actions that either deliver a charity flow response or clear it.
 */
package ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent

import androidx.annotation.Keep
import java.io.Serializable
import charity.CharityFlow

@Keep
sealed class Action : Serializable {
    class ResponseReceived(val charityResponse: CharityFlow.Response) : Action()

    /**
     * The response defaults to null, so clearing needs no argument.
     */
    class ResponseCleared(val charityResponse: CharityFlow.Response? = null) : Action()
}
