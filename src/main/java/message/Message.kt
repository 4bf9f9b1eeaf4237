package message

/** A message the main screen is asked to show. */
data class Message(val title: String = "", val text: String = "")
