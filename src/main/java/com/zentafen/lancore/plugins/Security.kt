/*
 * Installs bearer authentication whose outcome depends on the app's authorization switch, then
 * puts all authenticated routes behind it. Tokens are resolved against the shared
 * ServerData.LOGIN_MAP; with authorization on, only known tokens pass, and with it off, every
 * request gets a principal.
 */
package com.zentafen.lancore.plugins

import com.zentafen.lancore.AppConfig
import com.zentafen.lancore.ServerData
import com.zentafen.lancore.UserEntityPrincipal
import com.zentafen.lancore.dao.AppDao
import com.zentafen.lancore.models.IChatModel
import com.zentafen.lancore.models.IFileModel
import com.zentafen.lancore.models.IUserModel
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.auth.Authentication
import io.ktor.server.auth.authenticate
import io.ktor.server.auth.bearer
import io.ktor.server.routing.routing

fun <UM : IUserModel, FM : IFileModel, CM : IChatModel> Application.configureSecurity(
    appConfig: AppConfig,
    appDao: AppDao<UM, FM, CM>
) {

    install(Authentication) {
        bearer("auth-bearer") {

            authenticate {
                val enableAuthorization = appConfig.enableAuthorization()
                // A token counts as logged in only if it is non-empty and maps to a user.
                val loggedIn = it.token.isNotEmpty() && ServerData.LOGIN_MAP[it.token] != null
                // With authorization on, a known token yields that user's principal.
                if (enableAuthorization && loggedIn) {
                    ServerData.LOGIN_MAP[it.token]?.let { userModel ->
                        UserEntityPrincipal(userModel)
                    }
                } else if (enableAuthorization) {
                    // Returning null gives no principal, so Ktor rejects the request for routes
                    // guarded by this provider.
                    null
                } else {
                    // Without authorization, unknown tokens fall back to the anonymous user
                    (if (loggedIn) ServerData.LOGIN_MAP[it.token] else null)?.let { userModel ->
                        UserEntityPrincipal(userModel)
                    } ?: kotlin.run {
                        // This fallback is what lets every request through when authorization is
                        // off.
                        UserEntityPrincipal(appDao.getANONYMOUS_USER())
                    }
                }
            }
        }
    }

    routing {
        // The provider name must match the one registered with bearer above.
        authenticate("auth-bearer") {
            authenticatedRoutes(appConfig, appDao)
        }
    }
}
