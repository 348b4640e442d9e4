/*
 * Installs Ktor's CORS and PartialContent plugins, allowing cross-origin requests from any host
 * with any header and the default methods, and serving byte-range requests.
 */
package com.zentafen.lancore.plugins

import io.ktor.http.HttpMethod
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.plugins.cors.routing.CORS
import io.ktor.server.plugins.partialcontent.PartialContent

fun Application.configureHTTP() {
    install(CORS) {
        anyHost()
        allowHeader("*")
        allowHeaders { true }
        allowCredentials = false
        // Browsers may cache preflight responses for one day (86400 seconds).
        maxAgeInSeconds = 86400
        allowNonSimpleContentTypes = true
        HttpMethod.DefaultMethods.forEach { allowMethod(it) }
    }

    install(PartialContent) {
        maxRangeCount = 10
    }
}
