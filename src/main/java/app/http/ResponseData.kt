package app.http

import retrofit2.Response

/** The body of a successful response; null for a failed one. */
val <T> Response<T>.data: T? get() = body()
