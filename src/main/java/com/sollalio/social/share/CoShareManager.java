/*
 * Declares no members; its only behavior is the implicit default constructor.
 */
package com.sollalio.social.share;

public class CoShareManager {
}
