package cq

/** Shrunk names of Retrofit's parameter annotations, as ApiHelperImpl writes them. */
typealias a_2 = retrofit2.http.Body

typealias s_2 = retrofit2.http.Path

typealias t_2 = retrofit2.http.Query
