package model

import java.io.Serializable

/** A charity as its screen shows it. */
data class CharityDetail(
    val id: String = "",
    val title: String = "",
    val description: String? = null,
    val icon: String? = null,
) : Serializable
