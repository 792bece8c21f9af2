/*
 * Declares no members; its only behavior is the implicit default constructor.
 */
package com.sollalio.social.splash;

public class ConSplashManager {
}
