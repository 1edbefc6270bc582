/*
 * Builds request payloads for the backend and sends them through one ApiClient. buildEventMeta
 * gathers account, session and device fields from SdkCore and DeviceInfo into an EventMeta, and
 * turns nulls into absent optionals. fetchConfig sends a config query, while sendEvent and
 * sendTagged send an event mutation. Each network method turns any failed or unexpected response
 * into null or false, so callers do not see the exception.
 */
package app.network

import android.content.res.Configuration
import app.ads.DeviceInfo
import app.ads.HashUtils
import com.apollographql.apollo3.api.Optional
import app.core.SdkCore
import event.AdEventType
import model.GetRemoteConfig
import graphql.ConfigQuery
import model.Invoke
import graphql.InvokeMutation
import inputs.ConfigRequest
import inputs.EventMeta
import inputs.EventRequest
import inputs.Size
import model.ConfigEntry
import tracking.TrackingInfo

/** 인프라 계층: 이벤트 메타데이터 조립 + 설정 조회/이벤트 리포팅 이름 공간 */
class MetricsReporter {
    /**
     * Each reporter creates its own ApiClient, and with it an Apollo client, so SdkCore must be
     * ready before construction.
     */
    val client = ApiClient()

    companion object {
        /** 이벤트 페이로드에 포함할 공통 메타데이터(계정/기기/세션) 조립 */
        @JvmStatic
        fun buildEventMeta(sessionId: String): EventMeta {
            val core = SdkCore.instance
            val (context, config) = core.context to core.config
            // 가로 방향이 아니면(방향 정보가 없어도) 세로로 취급
            val isPortrait = context.resources?.configuration?.orientation != Configuration.ORIENTATION_LANDSCAPE
            return EventMeta(
                accountId = config.accountId,
                sessionId = Optional.presentIfNotNull(sessionId),
                device = Optional.presentIfNotNull(DeviceInfo.platform.value as String?),
                locale = Optional.presentIfNotNull(DeviceInfo.locale.value.toString()),
                timeZone = Optional.presentIfNotNull(DeviceInfo.timeZone.value as String?),
                deviceId = Optional.presentIfNotNull(DeviceInfo.deviceModel.value as String?),
                networkState = Optional.Absent,
                osVersion = Optional.presentIfNotNull(DeviceInfo.osVersion.value as String?),
                resolution = Optional.presentIfNotNull(
                    Size(
                        widthDp = Optional.presentIfNotNull(DeviceInfo.deviceWidth.value as Double),
                        heightDp = Optional.presentIfNotNull(DeviceInfo.deviceHeight.value as Double)
                    )
                ),
                appVersion = Optional.presentIfNotNull(DeviceInfo.appVersion.value as String?),
                portrait = Optional.presentIfNotNull(isPortrait),
                timeMillis = Optional.presentIfNotNull(System.currentTimeMillis())
            )
        }
    }

    /** 백엔드 설정 조회 */
    suspend fun fetchConfig(): ConfigEntry? {
        val core = SdkCore.instance
        val request = ConfigQuery(
            ConfigRequest(
                accountId = core.config.accountId,
                packageIdentifier = core.config.packageIdentifier,
                sdkVersion = HashUtils.sha256Hex(core.config.appKey),
                deviceInfo = Optional.presentIfNotNull(DeviceInfo.deviceInfoJson.value as String?),
                usedAttId = Optional.presentIfNotNull(TrackingInfo.isAdIdUsed())
            )
        )
        val response = client.sendRequest(client.endpoint.query(request))
        // The result is null when the request failed, when the response has no data, or when
        // remoteConfig is null.
        return (response.response?.data as GetRemoteConfig?)?.remoteConfig
    }

    /** 백엔드 이벤트 리포팅 */
    suspend fun sendEvent(event: String, value: String): Boolean {
        val result = client.sendRequest(
            client.endpoint.mutation(
                InvokeMutation(
                    Optional.presentIfNotNull(EventRequest(SdkCore.instance.config.accountId, event, Optional.presentIfNotNull(value), System.currentTimeMillis()))
                )
            )
        )
        // Success means the server's invoke message is exactly "ok"; failed requests and missing
        // data both give false.
        return (result.response?.data as Invoke?)?.invoke?.message == "ok"
    }

    /** 타입/태그/값으로 이벤트 전송 (공백이 아닌 태그와 값을 '@'로 조인하여 값 인자로 사용) */
    suspend fun sendTagged(eventType: AdEventType, tag: String, eventValue: String): Boolean {
        // Blank parts are dropped before joining, so tag "banner" with value "click" gives
        // "banner@click", a blank tag gives just "click", and both blank give an empty string.
        val value = listOf(tag, eventValue).filter { it.isNotBlank() }.joinToString("@")
        // The event name sent is the enum constant's name.
        return sendEvent(eventType.name, value)
    }
}
