/*
 * Selects whether app entries sort by title or by package.
 */
package com.zentafen.lan_sharing.adapter

enum class SortType {
    /**
     * 应用名称
     */
    TITLE,

    /**
     * 应用包名
     */
    PACKAGE
}
