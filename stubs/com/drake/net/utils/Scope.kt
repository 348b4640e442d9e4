// Stand-in for com.drake.net (not served): coroutine scopes whose failures reach catch {}, else NetConfig.errorHandler.
package com.drake.net.utils

import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import com.drake.net.NetConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

open class NetCoroutineScope(dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope {
    private var catch: (NetCoroutineScope.(Throwable) -> Unit)? = null
    private var finally: (NetCoroutineScope.(Throwable?) -> Unit)? = null
    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob() +
        CoroutineExceptionHandler { _, e -> catch?.invoke(this, e) ?: NetConfig.errorHandler(e) }

    fun launch(block: suspend CoroutineScope.() -> Unit): NetCoroutineScope {
        CoroutineScope(coroutineContext).launch(block = block).invokeOnCompletion { finally?.invoke(this, it) }
        return this
    }

    fun catch(block: NetCoroutineScope.(Throwable) -> Unit) = apply { catch = block }

    fun finally(block: NetCoroutineScope.(Throwable?) -> Unit) = apply { finally = block }

    /**
     * Cancels only the coroutines, so an OkHttp call already under way runs to its end, unlike
     * Net's scope, which also cancels the calls of its group.
     */
    fun cancel() = coroutineContext.cancel()
}

fun scopeNet(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> Unit) =
    NetCoroutineScope(dispatcher).launch(block)

/** Shows a loading dialog while [block] runs; dismissing the dialog cancels it. */
fun FragmentActivity.scopeDialog(
    cancelable: Boolean = true,
    dispatcher: CoroutineDispatcher = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
): NetCoroutineScope {
    @Suppress("DEPRECATION")
    val dialog = ProgressDialog(this).apply { setMessage("…"); setCancelable(cancelable) }
    val scope = NetCoroutineScope(dispatcher)
    dialog.setOnDismissListener { scope.cancel() }
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) dialog.dismiss()
    })
    dialog.show()
    return scope.finally { if (!isFinishing) dialog.dismiss() }.launch(block)
}
