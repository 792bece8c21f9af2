/*
 * Declares an empty final class with no fields or methods.
 */
package com.sollalio.ad.almax.business;

public final class MaxSdkUtils$$ExternalSyntheticBackport0 {
}
