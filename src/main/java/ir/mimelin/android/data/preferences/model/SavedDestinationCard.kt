package ir.mimelin.android.data.preferences.model

import java.io.Serializable

/** A destination card number used by a card-to-card transfer, kept for the next transfer. */
data class SavedDestinationCard(
    val transactionIdentifier: String,
    val destinationCardNumber: String,
) : Serializable
