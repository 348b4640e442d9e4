/*
 * Builds, but does not start, a Ktor CIO server from a config and a DAO. The environment gets one
 * connector on the configured port and one module. The DAO is told about application start and
 * stop through the environment monitor. The caller must start the returned engine itself.
 */
package com.zentafen.lancore

import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.models.IChatModel
import com.zentafen.lancore.models.IFileModel
import com.zentafen.lancore.models.IUserModel
import com.zentafen.lancore.plugins.configureHTTP
import com.zentafen.lancore.plugins.configureRouting
import com.zentafen.lancore.plugins.configureSecurity
import com.zentafen.lancore.plugins.configureSerialization
import io.ktor.server.application.ApplicationStarted
import io.ktor.server.application.ApplicationStopped
import io.ktor.server.cio.CIO
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.EngineConnectorBuilder
import io.ktor.server.engine.applicationEngineEnvironment
import io.ktor.server.engine.embeddedServer

object AppServer {

    /**
     * 构建一个服务
     * @param appConfig
     * @return 返回的服务端实例
     */
    fun <UM : IUserModel, FM : IFileModel, CM : IChatModel> getServer(
        appConfig: AppConfig,
        appDao: AppDao<UM, FM, CM>,
    ): ApplicationEngine {
        val environment = applicationEngineEnvironment {
            this.connectors.add(EngineConnectorBuilder().apply {
                port = appConfig.serverPort()
            })
            // Plugins install in this order: serialization, HTTP, security, then routing. Only
            // security and routing receive the config and DAO.
            module {
                configureSerialization()
                configureHTTP()
                configureSecurity(appConfig, appDao)
                configureRouting(appConfig, appDao)
            }
        }
        // These hooks fire only after the returned engine is started or stopped.
        environment.monitor.subscribe(ApplicationStarted) {
            appDao.applicationStarted()
        }
        environment.monitor.subscribe(ApplicationStopped) {
            appDao.applicationStopped()
        }

        return embeddedServer(CIO, environment)
    }


}
