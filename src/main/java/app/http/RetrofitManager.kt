/*
 * Builds the Retrofit adapter behind RanchatApi, with OkHttp timeouts, a chain of interceptors and
 * a Gson converter, and turns failed HTTP answers into feedback on screen. The init block builds
 * the adapter once, and getChattingServerApi rebuilds it whenever the server.url setting no longer
 * matches its base URL. ErrorInterceptor returns every response unchanged. For chosen status codes
 * it also starts a main-thread coroutine that shows a dialog, opens payment or points to the store
 * listing.
 */
package app.http

import android.content.Intent
import android.net.Uri
import app.api.RanchatApi
import app.R
import app.common.Preferences
import app.common.showAlertDialog
import common.install.AppContext
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kr.pelvara.common.http.ErrorDto
import kr.pelvara.common.utils.openPayment
import kr.pelvara.common.utils.showToast
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * As a Kotlin object, the adapter is built in init on first access to RetrofitManager.
 */
object RetrofitManager {
    val gson = Gson()
    private lateinit var apiAdapter: Retrofit

    init {
        initApiAdapter()
    }

    /**
     * Synchronized so the base URL check and the rebuild of apiAdapter happen together for
     * concurrent callers.
     */
    @Synchronized
    fun getChattingServerApi(): RanchatApi {
        // A changed server.url setting takes effect on the next call.
        if (apiAdapter.baseUrl().toString() != baseUrl()) initApiAdapter()
        // Each call makes a new proxy, so a service created before a URL change keeps using the
        // old adapter.
        return apiAdapter.create(RanchatApi::class.java)
    }



    /** The error answer's body as an ErrorDto; null when it is empty (Gson gives null) or no JSON. */
    private fun parseError(body: String): ErrorDto? =
        try { gson.fromJson(body, ErrorDto::class.java) } catch (e: Exception) { null }

    /** The setting server.url, where set, points the app at another server. */
    private fun baseUrl() = Preferences.getString("server.url", "https://api.backend.example/")

    /**
     * Connect and write time out after 30 s, reads after 15 s. Interceptors run in the order they
     * are added, outermost first, so ErrorInterceptor sees the response only after the debug
     * logger, added last, has handled it.
     */
    private fun initApiAdapter() {
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
            .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .addInterceptor(ErrorHandlerInterceptor())
            .addInterceptor(RequestInterceptor())
            .addInterceptor(ErrorInterceptor())
        // Bodies are logged only in debug builds, and Level.BODY logs headers and full bodies.
        if (AppContext.isDebug) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.apply { level = HttpLoggingInterceptor.Level.BODY }
            clientBuilder.addInterceptor(loggingInterceptor)
        }
        // Used only for request and response bodies; parseError uses the plain gson instead.
        // serializeNulls writes null fields as JSON null rather than leaving them out, and dates
        // carry milliseconds and a numeric zone offset.
        val localGson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").serializeNulls().create()
        apiAdapter = Retrofit.Builder()
            .baseUrl(baseUrl())
            .addConverterFactory(GsonConverterFactory.create(localGson))
            .client(clientBuilder.build())
            .build()
    }

    // Reacts to failed responses on the main thread with a dialog, the payment screen or a toast.
    class ErrorInterceptor : Interceptor {
        /**
         * The UI work is launched and not awaited, so the network call returns without waiting for
         * it.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val response = chain.proceed(chain.request())
            if (!response.isSuccessful) {
                when (response.code) {
                    401 -> {
                        // peekBody copies at most 4096 bytes without consuming the body, so the
                        // caller can still read it. A longer body is cut off, fails to parse and
                        // so uses the fallback text.
                        val body = response.peekBody(4096).string()
                        // Each failure starts a fresh scope that no lifecycle cancels.
                        CoroutineScope(Dispatchers.Main).launch {
                            supervisorScope {
                                // An empty or non-JSON body falls back to the banned user text.
                                val error = parseError(body)
                                // On confirm, finishAffinity closes every activity in the task.
                                AppContext.currentActivity.showAlertDialog(
                                        message = error?.message ?: AppContext.application.getString(R.string.banned_user_description),
                                        onConfirm = { AppContext.currentActivity?.finishAffinity() })
                            }
                        }
                    }
                    400, 403, 404, 405 -> {
                        val body = response.peekBody(4096).string()
                        CoroutineScope(Dispatchers.Main).launch {
                            supervisorScope {
                                // An empty or non-JSON body falls back to the generic server
                                // error text.
                                val error = parseError(body)
                                AppContext.currentActivity.showAlertDialog(
                                        message = error?.message ?: AppContext.application.getString(R.string.server_error))
                            }
                        }
                    }
                    // Server errors always show the generic text without reading the body.
                    500, 502, 503, 504 -> CoroutineScope(Dispatchers.Main).launch {
                        supervisorScope {
                            AppContext.currentActivity.showAlertDialog(
                                    message = AppContext.application.getString(R.string.server_error))
                        }
                    }
                    402 -> CoroutineScope(Dispatchers.Main).launch {
                        supervisorScope {
                            // With no current activity, a toast is shown instead of the payment
                            // screen.
                            AppContext.currentActivity?.openPayment() ?: AppContext.application.showToast(R.string.upgrade_required)
                        }
                    }
                    426 -> CoroutineScope(Dispatchers.Main).launch {
                        supervisorScope {
                            AppContext.currentActivity.showAlertDialog(
                                    AppContext.application.getString(R.string.update_title),
                                    AppContext.application.getString(R.string.update_message),
                                    AppContext.application.getString(R.string.update_button),
                                    onConfirm = {
                                        val context = AppContext.currentActivity
                                        if (context != null) {
                                            val intent = Intent(Intent.ACTION_VIEW)
                                            // The market scheme opens the store page for this
                                            // app's package name.
                                            intent.data = Uri.parse("market://details?id=${AppContext.currentActivity?.packageName}")
                                            context.startActivity(intent)
                                        }
                                    })
                        }
                    }
                }
            }
            // Successful and failed responses both go on unchanged to the caller.
            return response
        }
    }
}
