// Plain stand-in for the Flutter engine (not rebuilt): an activity that holds an engine while it lives and draws nothing.
package io.flutter.embedding.android

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.flutter.embedding.engine.FlutterEngine

open class FlutterFragmentActivity : FragmentActivity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = provideFlutterEngine(this) ?: FlutterEngine(this)
        flutterEngine = engine
        configureFlutterEngine(engine)
    }

    open fun provideFlutterEngine(context: Context): FlutterEngine? = null

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}

    override fun onDestroy() {
        // Destroys provided engines too, unlike Flutter's activity.
        flutterEngine?.destroy()
        super.onDestroy()
    }
}
