package app.inquiry

/** An Iranian or a foreign national (passport holder). */
enum class Nationality(val namePersian: String) {
    IR("ایرانی"),
    OTHER("غیر ایرانی");

    /** The constant's name ("IR" / "OTHER"), as logged and sent. */
    val value: String get() = name
}
