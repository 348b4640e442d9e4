// Stand-in for com.dylanc.longan (not served): view models kept for the whole application.
package com.dylanc.longan

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

private var storeOwner: Application? = null
private var store = ViewModelStore()

/** One store per application, so every screen gets the same view model instances. */
val applicationViewModelStore: ViewModelStore
    get() {
        if (storeOwner !== application) {
            store.clear()
            store = ViewModelStore()
            storeOwner = application
        }
        return store
    }

inline fun <reified VM : ViewModel> ComponentActivity.applicationViewModels(): Lazy<VM> =
    ViewModelLazy(VM::class, { applicationViewModelStore }, { ViewModelProvider.AndroidViewModelFactory.getInstance(application) })
