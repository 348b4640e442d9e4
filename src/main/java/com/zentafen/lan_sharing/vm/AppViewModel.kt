/*
 * Exposes the server state from ServerRequest, a paged flow of FileEntity rows from the app
 * database, and a LiveData list of http URLs. The URL list stays empty until refreshIPs rebuilds
 * it from the network interfaces, the showIPv6 and showLocalHost flags and the server port.
 */
package com.zentafen.lan_sharing.vm

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import cn.hutool.core.net.NetUtil
import com.zentafen.lan_sharing.dao.AppDatabase
import com.zentafen.lan_sharing.model.FileEntity
import com.zentafen.lan_sharing.server.ServerRequest
import java.net.Inet4Address
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class AppViewModel(application: Application) : AndroidViewModel(application) {
    val serverPort = ServerRequest.serverPort
    val serverRunning = ServerRequest.serverRunning
    
    // 分页文件流
    val sharedFiles = getSharedFiles(application)
    
    // IP列表
    var ipList = MutableLiveData<List<String>>().apply { value = listOf() }
    
    companion object {
        private const val TAG = "AppViewModel"

        suspend fun getLocalIps(): List<String> {
            val ips = NetUtil.localAddressList { inetAddress ->
                inetAddress is Inet4Address || ServerRequest.showIPv6
            }


            if (!ServerRequest.showLocalHost) ips.removeAll {
                it.hostAddress == "127.0.0.1" || it.hostAddress == "::1"
            }

            // The host name lookup may block, so it runs on the IO dispatcher.
            val host = withContext(Dispatchers.IO) {
                NetUtil.getLocalHostName()
            }

            val port = with(ServerRequest) { serverPort.valueCompat }

            val hostIPs = ips.map {
                if (it is Inet4Address) it.hostAddress else "[${it.hostAddress}]"
            }.toMutableList()
            // 主机名不同于已有地址时追加到末尾
            if (host != null && host != "localhost" && host !in hostIPs) {
                hostIPs.add(host)
            }

            return hostIPs.map { "http://$it:$port" }
        }
    }

    private fun getSharedFiles(context: Context): Flow<PagingData<FileEntity>> {
        // Each invalidation gets a fresh paging source; the first load fetches 60 rows, then pages
        // of 20 are requested within 3 rows of the end.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 3,
                initialLoadSize = 60
            ),
            pagingSourceFactory = {
                AppDatabase.getInstance(context)
                    .fileEntityDao()
                    .findAll()
            }
        ).flow
    }

    suspend fun refreshIPs() {
        // Setting LiveData.value needs the main thread, so callers must resume there.
        ipList.value = getLocalIps()
    }
}
