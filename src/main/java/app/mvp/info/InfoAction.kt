/*
 * Actions sent through the info channel: objects with no payload, plus classes that carry an info
 * id, a booking request or a markup key.
 */
package app.mvp.info

import app.model.booking.Booking

sealed interface InfoAction {
    object NoneAction : InfoAction
    object CloseAction : InfoAction

    class InfoIdAction(val infoId: String) : InfoAction
    class RequestAction(val request: Booking) : InfoAction
    class MarkupAction(val markupKey: String) : InfoAction
    object BackAction : InfoAction
}
