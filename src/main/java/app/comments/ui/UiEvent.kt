/*
 * A closed set of two UI events, both singletons that carry no data.
 */
package app.comments.ui

sealed interface UiEvent {
    object NoOpEvent : UiEvent

    object EmptyEvent : UiEvent
}
