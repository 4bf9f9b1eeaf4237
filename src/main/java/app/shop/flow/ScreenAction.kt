/*
 * Actions a screen can send: reload, dismiss, or submit a comment request.
 */
package app.shop.flow

import rating.SetCommentRequest

sealed interface ScreenAction {
    object ReloadAction : ScreenAction

    object DismissAction : ScreenAction

    class RequestAction(val request: SetCommentRequest) : ScreenAction
}
