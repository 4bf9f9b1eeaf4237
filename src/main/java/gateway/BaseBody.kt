package gateway

import java.io.Serializable

/** A gateway result of an IranKish payment; its kind decides which server call checks it. */
sealed class BaseBody : Serializable
