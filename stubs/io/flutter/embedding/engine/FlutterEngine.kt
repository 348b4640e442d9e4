// Plain stand-in for the Flutter engine (not rebuilt): holds the arguments the Dart entrypoint would get and the executor that carries its channels.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(val context: Context, val dartEntrypointArgs: List<String> = emptyList()) {
    val dartExecutor = DartExecutor()

    fun destroy() = dartExecutor.clear()
}
