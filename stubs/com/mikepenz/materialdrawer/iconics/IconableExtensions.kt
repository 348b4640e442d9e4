// Stand-in for materialdrawer-iconics (not served): the icon of a drawer item as an iconics holder.
package com.mikepenz.materialdrawer.iconics

import com.mikepenz.materialdrawer.model.interfaces.Iconable

var Iconable.iconicsIconHolder: IconicsImageHolder?
    get() = icon as? IconicsImageHolder
    set(value) {
        icon = value
    }
