// Plain stand-in for the Flutter engine (not rebuilt): an engine group that makes engines with the given entrypoint arguments.
package io.flutter.embedding.engine

import android.content.Context

class FlutterEngineGroup(val context: Context) {

    class Options(val context: Context) {
        internal var args: List<String> = emptyList()

        fun setDartEntrypointArgs(args: List<String>): Options = apply { this.args = args }
    }

    fun createAndRunEngine(options: Options): FlutterEngine = FlutterEngine(options.context, options.args)
}
