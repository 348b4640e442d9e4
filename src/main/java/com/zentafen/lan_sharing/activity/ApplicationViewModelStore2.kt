/*
 * Provides longan's application-wide ViewModelStore through a function object.
 */
package com.zentafen.lan_sharing.activity

import androidx.lifecycle.ViewModelStore
import com.dylanc.longan.applicationViewModelStore

object ApplicationViewModelStore2 : () -> ViewModelStore {
    /**
     * Returns the same shared store each time.
     */
    override fun invoke(): ViewModelStore = applicationViewModelStore
}
