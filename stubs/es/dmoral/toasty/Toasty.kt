// Stand-in for es.dmoral.toasty (not served): plain Android toasts.
package es.dmoral.toasty

import android.content.Context
import android.widget.Toast

object Toasty {
    @JvmStatic
    @JvmOverloads
    fun normal(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        Toast.makeText(context, message, duration)

    class Config private constructor() {
        fun supportDarkTheme(support: Boolean) = this
        fun allowQueue(allow: Boolean) = this
        // Does nothing here, while Toasty applies the chosen settings.
        fun apply() {}

        companion object {
            @JvmStatic
            fun getInstance() = Config()
        }
    }
}
