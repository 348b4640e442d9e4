/*
 * Declares a final class with no fields or methods, so nothing extends it.
 */
package com.zentafen.lan_sharing.andserver.plugin.generator;

public final class Generator {}
