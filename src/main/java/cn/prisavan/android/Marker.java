/*
 * Declares no members, so any class can implement it without adding methods.
 */
package cn.prisavan.android;

public interface Marker {
}
