/*
 * Declares an empty class with no fields or methods.
 */
package me.rendavia.versions;

public class VersionListener {
}
