package com.zentafen.lan_sharing.activity

/**
 * No-op for when entering or leaving toggle mode should have no effect.
 */
object EmptyToggleListener : (Int, Boolean, Boolean) -> Unit {
    /**
     * A single shared instance, to pass wherever a toggle listener is required but nothing should
     * happen.
     */
    override fun invoke(
        pos: Int,
        toggleMode: Boolean,
        end: Boolean
    ) {
        /* ignore */
    }
}
