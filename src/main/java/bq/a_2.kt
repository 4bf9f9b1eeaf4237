package bq

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/** The Gson converter factory (shrunk name): [f] = GsonConverterFactory.create(). */
object a_2 {
    fun f(): Converter.Factory = GsonConverterFactory.create()
}
