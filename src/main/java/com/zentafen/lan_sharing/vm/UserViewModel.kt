/*
 * Keeps the signed-in user for the app. login stores a signature and encrypted user info in
 * SPStaticUtils. loadLocalCache then decrypts that info with the bundled public key and posts the
 * user only if an MD5 of the username, wrapped in a device key, matches the stored signature.
 * refreshUserInfo republishes the cached user, fetches /account/info and feeds the reply back
 * through login. Each value posted to userInfo is copied into CURRENT_USER by an observer.
 */
package com.zentafen.lan_sharing.vm

import android.app.Application
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.scopeLife
import androidx.lifecycle.scopeNetLife

import cn.hutool.crypto.SecureUtil
import cn.hutool.crypto.asymmetric.KeyType

import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.drake.net.Get
import com.zentafen.lan_sharing.App
import com.zentafen.lan_sharing.R
import com.zentafen.lan_sharing.model.UserInfo
import com.zentafen.lan_sharing.model.UserInfoResult
import com.zentafen.lan_sharing.utils.DeviceTokenUtil
import com.zentafen.lan_sharing.utils.SerializationConverter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import es.dmoral.toasty.Toasty

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers

class UserViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        /**
         * Set only by the userInfo observer, so it is null until a verified user is posted and
         * again after logout.
         */
        var CURRENT_USER: UserInfo? = null

        /**
         * refreshUserInfo runs only while both token keys are non-empty, so clearing them also
         * stops later refreshes.
         */
        fun clearLoginToken() {
            SPStaticUtils.remove("api_token_key")
            SPStaticUtils.remove("api_token_value")
            SPStaticUtils.remove("api_user_sign")
            SPStaticUtils.remove("api_user_info")
        }
    }

    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }
    var userInfo = MutableLiveData<UserInfo?>().apply {
        value = null
        // observeForever has no lifecycle owner, so it stays attached for the life of this
        // LiveData. A null value resets CURRENT_USER but leaves the analytics user id unchanged.
        observeForever { userInfo ->
            Log.i("observeForever", ": ${userInfo?.username}")
            CURRENT_USER = userInfo
            userInfo?.let {
                firebaseAnalytics.setUserId(userInfo.id?.toString())
            }
        }
    }

    /**
     * 当前用户是否已登录
     */
    val isLogin: Boolean
        get() {
            return userInfo.value != null
        }

    /**
     * 当前用户是否vip
     */
    fun isVIP(): Boolean {
        return userInfo.value?.isVIP() ?: false
    }

    /**
     * 当前用户是否永久会员
     */
    fun isForeverVIP(): Boolean {
        return userInfo.value?.isForeverVIP() ?: false
    }

    private val simpleDateFormat = SimpleDateFormat(" yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    fun vipExpireDate(): String {
        // With no user or no expireTime this formats epoch 0 in the default time zone, and the
        // pattern's leading space is kept in the result.
        return simpleDateFormat.format(userInfo.value?.expireTime ?: 0L)
    }

    /**
     * 用户信息存储到本地并更新userInfo
     */
    fun login(userInfoResult: UserInfoResult) {
        scopeLife(Dispatchers.IO) {
            // A result missing either field ends the coroutine without touching storage or
            // userInfo.
            val sign = userInfoResult.sign ?: return@scopeLife
            val infoToken = userInfoResult.infoToken ?: return@scopeLife
            SPStaticUtils.put("api_user_sign", sign, true)
            SPStaticUtils.put("api_user_info", infoToken, true)
            // Runs on the IO dispatcher, which is why loadLocalCache publishes with postValue.
            loadLocalCache()
        }
    }

    /**
     * 登出
     */
    fun logout() {
        // postValue is applied later on the main thread, so the stored keys are already gone when
        // observers see null.
        userInfo.postValue(null)
        clearLoginToken()
    }

    /**
     * 刷新userInfo的缓存
     */
    fun refreshUserInfo() {
        val apiTokenKey = SPStaticUtils.getString("api_token_key")

        val apiTokenValue = SPStaticUtils.getString("api_token_value")

        Log.i("UserViewModel", "refreshUserInfo: ")
        if (!TextUtils.isEmpty(apiTokenKey) && !TextUtils.isEmpty(apiTokenValue)) {
            scopeNetLife {
                // Publishes the cached user first, so the UI has a value before the network reply
                // arrives.
                loadLocalCache()
                val infoResult = Get<UserInfoResult>("/account/info").await()
                Log.i("UserViewModel", "infoResult " + infoResult)
                login(infoResult)
            }.catch {
                Log.i("UserViewModel", "catch it " + it)
                Toasty.normal(
                    App.instance.applicationContext,
                    App.instance.getString(R.string.request_failed, it.message)
                ).show()
            }
        }
    }

    private fun loadLocalCache() {
        val sign = SPStaticUtils.getString("api_user_sign")
        Log.i("UserViewModel", "sign " + sign)
        val apiUserInfo =
            SPStaticUtils.getString("api_user_info")
        val publicKey = ResourceUtils.readAssets2String("key/public_key.pem")
            .replace("-----BEGIN PUBLIC KEY-----", "")
            .replace("\\n", "")
            .replace("-----END PUBLIC KEY-----", "")
        val userInfo = SerializationConverter.gson.fromJson(
            SecureUtil.rsa(null, publicKey)
                .decryptStr(apiUserInfo, KeyType.PublicKey),
            UserInfo::class.java
        )
        // The device token plus the Android id wraps the username on both sides before hashing. A
        // signature made on another device therefore does not match here.
        val extraKey = DeviceTokenUtil.getDeviceToken() + App.androidId
        val usernameSign = SecureUtil.md5(extraKey + userInfo.username + extraKey)
        Log.i("UserViewModel", "usernameSign " + usernameSign)
        // On a mismatch nothing is posted, and userInfo keeps its previous value.
        if (usernameSign == sign) {
            this@UserViewModel.userInfo.postValue(userInfo)
        }
    }
}
