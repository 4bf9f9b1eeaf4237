package inquiry

/**
 * A passenger's title: [value] is the short form kept on a passenger ("Mr"), [completeValue] the
 * written-out form some forms give; both mean the same title.
 */
enum class PassengerTitle(val value: String, val completeValue: String) {
    MR("Mr", "Mister"),
    MS("Ms", "Miss"),
}
