/*
 * Declares an empty final class with no members or behaviour.
 */
package com.belnotia.interactive.launcher;

public final class PlaceholderHolder {}
