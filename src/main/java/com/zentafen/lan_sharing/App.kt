/*
 * Application subclass that sets up process-wide services when the app starts. It publishes itself
 * through the companion object first, so the later init steps and other code can reach it
 * statically. It then creates the Flutter engine group and the data layer, where an app config and
 * the user, file and chat DAO wrappers are combined into one AppDaoImpl. After that it configures
 * the utility, toast, RxJava, file explorer and file libraries, and sets up a network client that
 * adds an API token header taken from shared preferences.
 */
package com.zentafen.lan_sharing

import ando.file.core.FileOperator
import android.app.Application
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.Utils
import com.google.firebase.FirebaseApp
import com.drake.net.NetConfig
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setDebug
import com.drake.net.okhttp.setRequestInterceptor
import com.drake.net.request.BaseRequest
import com.zentafen.lan_sharing.dao.chatEntityDao
import com.zentafen.lan_sharing.dao.fileEntityDao
import com.zentafen.lan_sharing.dao.userEntityDao
import com.zentafen.lan_sharing.lanandroid.AppConfigImpl
import com.zentafen.lan_sharing.lanandroid.AppDaoImpl
import com.zentafen.lan_sharing.lanandroid.ChatDaoImpl
import com.zentafen.lan_sharing.lanandroid.FileDaoImpl
import com.zentafen.lan_sharing.lanandroid.UserDaoImpl
import com.zentafen.lan_sharing.utils.SerializationConverter
import com.selmedor.fileexplorer.ExplorerApp
import es.dmoral.toasty.Toasty
import io.flutter.embedding.engine.FlutterEngineGroup
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit

class App : Application() {

    companion object {
        /**
         * Null until onCreate runs, and set only once.
         */
        var mInstance: App? = null
        /**
         * Throws if read before onCreate has assigned mInstance.
         */
        val instance: App
            get() = mInstance!!

        /**
         * Yields a blank value instead of throwing when no instance exists yet.
         */
        val androidId: String
            get() {
                return mInstance?.let {
                    Settings.Secure.getString(
                        it.contentResolver,
                        Settings.Secure.ANDROID_ID
                    )
                } ?: ""
            }
    }

    /**
     * Set in onCreate through initFlutter and initCore. Reading these fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flutterEngines: FlutterEngineGroup
    lateinit var appConfig: AppConfigImpl
    lateinit var appDao: AppDaoImpl

    override fun onCreate() {
        super.onCreate()
        if (mInstance == null) {
            mInstance = this
        }
        // Analytics starts from the google_app_id and api key resources.
        FirebaseApp.initializeApp(this)
        initFlutter()
        initCore()
        Utils.init(this)
        Toasty.Config.getInstance()
            .supportDarkTheme(true)
            .allowQueue(false)
            .apply()
        // Errors that reach RxJava's global hook are only printed, instead of being rethrown by
        // the default handling.
        RxJavaPlugins.setErrorHandler { it.printStackTrace() }
        // The callback's message may be null, and a toast appears only for a non-null message.
        ExplorerApp.init(this) {
            it?.let { Toasty.normal(this, it).show() }
        }
        FileOperator.init(this, false)
        // Connect, read and write timeouts are each 30 seconds.
        NetConfig.initialize("https://service.example", this) {
            connectTimeout(30L, TimeUnit.SECONDS)
            readTimeout(30L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            setDebug(false)
            setConverter(SerializationConverter())
            // Runs on every request and re-reads both preferences each time, so a changed token
            // applies to the next request. The header is added only when both key and value are
            // non-empty.
            setRequestInterceptor(object : RequestInterceptor {
                override fun interceptor(request: BaseRequest) {
                    val apiTokenKey = SPStaticUtils.getString("api_token_key")
                    val apiTokenValue = SPStaticUtils.getString("api_token_value")
                    if (!TextUtils.isEmpty(apiTokenKey) && !TextUtils.isEmpty(apiTokenValue)) {
                        request.setHeader(apiTokenKey, apiTokenValue)
                    }
                }
            })
        }
    }

    /**
     * 初始化核心组件
     */
    private fun initCore() {
        // Built before appDao because AppDaoImpl takes the config as its first argument.
        appConfig = AppConfigImpl(this, null)
        appDao = AppDaoImpl(
            appConfig,
            UserDaoImpl(this.userEntityDao()),
            FileDaoImpl(this.fileEntityDao()),
            ChatDaoImpl(this.chatEntityDao()),
        )
    }

    /**
     * 初始化flutter组件
     */
    private fun initFlutter() {
        this.flutterEngines = FlutterEngineGroup(this)
    }

}
