/*
 * Launches the intent held in an IntentWrapper and, when the activity returns, pairs the result
 * with that wrapper's callback. createIntent must run before parseResult, because it stores the
 * wrapper that parseResult reads. Until then the callback is null, and each new launch replaces
 * the stored wrapper.
 */
package com.zentafen.lan_sharing.contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class StartForResult : ActivityResultContract<IntentWrapper, ActivityResultWrapper>() {

    private var intentWrapper: IntentWrapper? = null

    override fun createIntent(context: Context, input: IntentWrapper): Intent {
        intentWrapper = input
        return input.intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResultWrapper {
        return ActivityResultWrapper(
            ActivityResult(resultCode, intent),
            intentWrapper?.callback
        )
    }


    companion object {
        const val EXTRA_PARAMS_KEY = "EXTRA_PARAMS_KEY"
        const val EXTRA_PARAMS_VALUE = "EXTRA_PARAMS_VALUE"
    }
}
