// Stand-in for com.drake.net (not served): ViewModel scopes, cancelled when the ViewModel is cleared.
package androidx.lifecycle

import com.drake.net.utils.NetCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

fun ViewModel.scopeLife(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> Unit) =
    NetCoroutineScope(dispatcher).also { addCloseable { it.cancel() } }.launch(block)

fun ViewModel.scopeNetLife(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> Unit) =
    scopeLife(dispatcher, block)
