/*
 * Wraps a function as a LiveData observer whose equality follows the wrapped function.
 */
package com.zentafen.lan_sharing.activity

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * 强制支持equals
 */
internal class LiveDataObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Matches any observer that is also a FunctionAdapter with an equal delegate, so two wrappers
     * of one function compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int =
        function.hashCode()

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
