/*
 * Declares the settings the server is built from, each read through a method so the host app
 * supplies its own values. AppServer reads the port itself and passes the whole config on to
 * security and routing setup. checkVip returns nothing and is declared to throw NeedVipException.
 */
package com.zentafen.lancore

/**
 * App配置
 */
interface AppConfig {
    /**
     * 服务候补端口
     */
    fun serverPort(): Int


    /**
     * 设备存储目录
     */
    fun deviceStorageDirectory(): String


    /**
     * 文件上传保存目录
     */
    fun uploadSavePath(): String

    /**
     * 文件打包目录
     */
    fun zipPath(): String

    /**
     * 设备默认显示用户名
     */
    fun defaultUserName(): String


    /**
     * 文件上传时,是否自动从浏览器下载
     */
    fun directDown(): Boolean

    /**
     * 是否启动登录认证
     */
    fun enableAuthorization(): Boolean

    /**
     * 是否启用文件管理器
     */
    fun enableFileManage(): Boolean

    /**
     * 访问设备存储所需的密码
     */
    fun enablePassword(): String


    /**
     * 引用模块自定义网页资源所需目录
     */
    fun webDir(): String

    /**
     * 是否开启会员
     */
    fun isVIP(): Boolean

    @Throws(com.zentafen.lan_sharing.server.NeedVipException::class)
    fun checkVip()


}
