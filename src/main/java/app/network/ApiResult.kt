package app.network

import com.apollographql.apollo3.api.ApolloResponse
import errors.AdResponse

/** What ApiClient.sendRequest gives: the response, or whether the server refused the auth token, or the error. */
data class ApiResult(val response: ApolloResponse<*>?, val authError: Boolean, val error: AdResponse?)
