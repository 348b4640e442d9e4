/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package com.zentafen.lan_sharing.andserver.plugin.generator;

public final class Gckfivgoll {

}
