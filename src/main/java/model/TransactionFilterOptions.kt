package model

/** The transaction types offered as filters, each with whether it is selected. */
data class TransactionFilterOptions(
    val types: List<Pair<String, Boolean>> = emptyList(),
)
