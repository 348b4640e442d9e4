// Plain stand-in for the Flutter engine (not rebuilt): an engine group that holds its engines.
package io.flutter.embedding.engine

import android.content.Context

class FlutterEngineGroup(val context: Context)
