/*
 * Layout-type callback that returns one fixed layout id for every model.
 */
package com.zentafen.lan_sharing.activity

/**
 * 用于BRV 布局类型 1
 */
class MainActivityRvType1(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}
