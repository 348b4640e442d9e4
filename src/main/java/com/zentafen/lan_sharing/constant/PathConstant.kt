/*
 * Holds an empty companion object and declares no members.
 */
package com.zentafen.lan_sharing.constant

class PathConstant {
    companion object
}
