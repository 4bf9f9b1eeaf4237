package charities

/**
 * The charity screens a link or an intent's "destination" extra opens; [destination] is the
 * name the deep link's path uses.
 */
enum class CharityDestination(val destination: String) {
    CharityStore("charityStore"),
    MoreCharityItems("moreCharityItems"),
    MyCharity("myCharity"),
}
