/*
 * Installs Ktor content negotiation with default Gson settings, so objects passed to respond are
 * serialized as JSON.
 */
package com.zentafen.lancore.plugins

import io.ktor.serialization.gson.gson
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation

fun Application.configureSerialization() {
    install(ContentNegotiation) {
        gson {
        }
    }
}
