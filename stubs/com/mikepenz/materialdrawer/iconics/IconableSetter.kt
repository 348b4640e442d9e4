// Stand-in for materialdrawer-iconics (not served): the setter form of Iconable.iconicsIconHolder.
package com.mikepenz.materialdrawer.iconics

import com.mikepenz.materialdrawer.model.interfaces.Iconable

fun Iconable.setIconicsIconHolder(holder: IconicsImageHolder?) {
    iconicsIconHolder = holder
}
