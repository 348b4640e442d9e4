package com.zentafen.lan_sharing.activity

/**
 * No-op for when checking should have no effect.
 */
object EmptyCheckedListener : (Int, Boolean, Boolean) -> Unit {
    override fun invoke(
        pos: Int,
        toggleMode: Boolean,
        end: Boolean
    ) {
        /* ignore */
    }
}
