// Stand-in for com.dylanc.longan (not served): a fragment argument read as a property.
package com.dylanc.longan

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

@Suppress("UNCHECKED_CAST")
fun <T> Fragment.arguments(key: String, default: T) = ReadOnlyProperty<Fragment, T> { thisRef, _ ->
    (thisRef.arguments?.get(key) ?: default) as T
}
