package analytics

/** A product filter picked in the shop; carried by `StateAction.SelectFilter`. */
class Filter
