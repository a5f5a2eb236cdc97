/*
 * Wraps each request so that the listed network and file exceptions never reach the caller.
 * chain.proceed runs inside a try, and each catch schedules a notice on the main dispatcher and
 * returns a locally built Response that carries the same text. All seven network branches use the
 * network_unavailable string, while FileNotFoundException uses invalid_file and a toast instead.
 * Exceptions of any other type propagate unchanged.
 */
package app.http

import app.R
import app.common.showNotification
import common.install.AppContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kr.pelvara.common.utils.showToast
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Turns network and file failures into a synthetic response that carries a readable
 * message, and informs the user about the failure on the main thread.
 */
class ErrorHandlerInterceptor : Interceptor {

    /**
     * Builds a Response that never went over the wire. Code 0 lies outside 200..299, so
     * isSuccessful is false. The message is also the body text, so callers reading either one get
     * the same string.
     */
    private fun buildResponse(request: Request, message : String) : Response {
        return Response.Builder()
            .protocol(Protocol.HTTP_1_1)
            .request(request)
            .message(message)
            .body(message.toResponseBody())
            .code(0)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            // Only this call can throw the caught types; a normal response, including one with an
            // HTTP error status, is returned as is.
            chain.proceed(chain.request())
        }
        catch (e : SocketTimeoutException) {
            // launch does not block, so intercept returns the synthetic response at once without
            // waiting for the notice, which runs later on the main thread.
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    AppContext.currentActivity.showNotification(message = AppContext.application.getString(R.string.network_unavailable))
                }
            }

            buildResponse(chain.request(), AppContext.application.getString(R.string.network_unavailable))
        } catch (e : UnknownHostException) {
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    AppContext.currentActivity.showNotification(message = AppContext.application.getString(R.string.network_unavailable))
                }
            }

            buildResponse(chain.request(), AppContext.application.getString(R.string.network_unavailable))
        }catch (e : ConnectException) {
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    AppContext.currentActivity.showNotification(message = AppContext.application.getString(R.string.network_unavailable))
                }
            }

            buildResponse(chain.request(), AppContext.application.getString(R.string.network_unavailable))
        }catch (e : SSLHandshakeException) {
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    AppContext.currentActivity.showNotification(message = AppContext.application.getString(R.string.network_unavailable))
                }
            }

            buildResponse(chain.request(), AppContext.application.getString(R.string.network_unavailable))
        }catch (e : SocketException) {
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    AppContext.currentActivity.showNotification(message = AppContext.application.getString(R.string.network_unavailable))
                }
            }

            buildResponse(chain.request(), AppContext.application.getString(R.string.network_unavailable))
        }catch (e : SSLException) {
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    AppContext.currentActivity.showNotification(message = AppContext.application.getString(R.string.network_unavailable))
                }
            }

            buildResponse(chain.request(), AppContext.application.getString(R.string.network_unavailable))
        }catch (e : ProtocolException) {
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    AppContext.currentActivity.showNotification(message = AppContext.application.getString(R.string.network_unavailable))
                }
            }

            buildResponse(chain.request(), AppContext.application.getString(R.string.network_unavailable))
        }catch (e : FileNotFoundException) {
            CoroutineScope(Dispatchers.Main).launch {
                supervisorScope {
                    // The ?. call skips the toast when currentActivity is null, but the response
                    // below is still returned.
                    AppContext.currentActivity?.showToast(R.string.invalid_file)
                }
            }

            // All branches share code 0, so a caller can tell this file failure from the network
            // failures only by the invalid_file text.
            buildResponse(chain.request(), AppContext.application.getString(R.string.invalid_file))
        }
    }

}
