/*
 * Sends the SDK's GraphQL operations through Apollo with retries and turns each outcome into an
 * ApiResult. The client is built once from the server URL in SdkCore's config, and every HTTP call
 * passes through the shared interceptor. sendRequest adds the Authorization token, retries failed
 * attempts with growing delays, and maps failures to a network error code or to an auth flag read
 * from the HTTP error body by hasAuthError.
 */
package app.network

import com.apollographql.apollo3.ApolloCall
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.exception.ApolloHttpException
import com.apollographql.apollo3.exception.ApolloNetworkException
import com.apollographql.apollo3.network.okHttpClient
import app.core.SdkCore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.single
import logging.Logger
import errors.AdResponse
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import org.json.JSONObject

class ApiClient {
    val log = Logger(this::class.java)
    val maxRetries = 3L
    val initialDelayMs = 1000L
    val backoffFactor = 2.0

    /**
     * This must stay declared above endpoint, because property initializers run in order and
     * buildClient reads it while endpoint is being built.
     */
    val headerInterceptor: Interceptor = Interceptor { chain -> addAuthHeader(chain) }

    /**
     * This is built during construction, so SdkCore.instance and its config must already be set up
     * when an ApiClient is created.
     */
    val endpoint = SdkCore.instance.config.let {
        buildClient(it.serverUrl)
    }

    init {
        // 보조 엔드포인트용 클라이언트는 생성만 하고 사용하지 않음
        SdkCore.instance.config.let {
            buildClient("https://appsync.sdk.example/graphql")
        }
    }

    /**
     * Exposing the error body keeps the body on ApolloHttpException, so hasAuthError can read it.
     */
    fun buildClient(url: String): ApolloClient =
        ApolloClient.Builder().serverUrl(url).okHttpClient(OkHttpClient.Builder().addInterceptor(headerInterceptor).build()).httpExposeErrorBody(true).build()

    companion object {
        @JvmStatic
        fun addAuthHeader(chain: Interceptor.Chain): Response =
            chain.proceed(chain.request().newBuilder().build())

        /** 오류 응답 본문의 첫 오류 메시지가 "!auid"인지 확인 */
        @JvmStatic
        fun hasAuthError(e: ApolloHttpException): Boolean = try {
            // A missing body becomes "{}", which has no "errors" array, so getJSONArray throws and
            // the catch returns false; bodies that are not JSON also return false.
            val response = e.body?.readUtf8() ?: "{}"
            val errors = JSONObject(response).getJSONArray("errors")
            if (errors.length() > 0) {
                errors.getJSONObject(0).get("message") == "!auid"
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    suspend fun <D : Operation.Data> sendRequest(request: ApolloCall<D>): ApiResult {
        // This is local, so every sendRequest call starts again at 1000 ms.
        var delayTime = initialDelayMs
        val req = request.addHttpHeader("Authorization", SdkCore.instance.config.authToken())

        return try {
            // 실패 시 대기 시간을 늘려 가며 최대 maxRetries번 재시도
            val queryResponse = req.toFlow()
                .retry(maxRetries) {
                    delay(delayTime)
                    log.debug("retrying request in ${delayTime}ms.")
                    delayTime = (delayTime * backoffFactor).toLong()
                    true
                }
                .single()

            ApiResult(queryResponse, false, null)
        } catch (e: ApolloNetworkException) {
            ApiResult(null, false, AdResponse.ERROR_CODE_NETWORK)
        } catch (e: ApolloHttpException) {
            // An HTTP failure carries no error code, only whether the body reports the auth error.
            ApiResult(null, hasAuthError(e), null)
        } catch (e: CancellationException) {
            // A cancelled caller stays cancelled instead of getting a network error.
            throw e
        } catch (e: Exception) {
            ApiResult(null, false, AdResponse.ERROR_CODE_NETWORK)
        }
    }
}
