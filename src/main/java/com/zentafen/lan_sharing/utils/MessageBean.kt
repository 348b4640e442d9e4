/*
 * Holds a single message string, empty by default.
 */
package com.zentafen.lan_sharing.utils

class MessageBean (val msg: String = "")
