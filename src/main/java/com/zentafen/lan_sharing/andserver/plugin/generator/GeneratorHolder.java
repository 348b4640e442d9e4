/*
 * Declares a final class with no fields or methods, so it cannot be subclassed.
 */
package com.zentafen.lan_sharing.andserver.plugin.generator;

public final class GeneratorHolder {
}
