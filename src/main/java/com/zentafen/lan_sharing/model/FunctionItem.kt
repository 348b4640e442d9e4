/*
 * Pairs a title with an Int icon value; both are fixed.
 */
package com.zentafen.lan_sharing.model

class FunctionItem(
    val title: String,
    val iconRes: Int
)
