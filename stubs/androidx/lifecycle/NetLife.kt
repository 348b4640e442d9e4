// Stand-in for com.drake.net (not served): ViewModel scopes, cancelled when the ViewModel is cleared.
package androidx.lifecycle

import com.drake.net.utils.NetCoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** A failure that no catch {} takes is only printed. */
fun ViewModel.scopeLife(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> Unit) =
    NetCoroutineScope(dispatcher).also { addCloseable { it.cancel() } }.catch { it.printStackTrace() }.launch(block)

/** A failure that no catch {} takes goes to NetConfig.errorHandler, as in the other Net scopes. */
fun ViewModel.scopeNetLife(dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> Unit) =
    NetCoroutineScope(dispatcher).also { addCloseable { it.cancel() } }.launch(block)
