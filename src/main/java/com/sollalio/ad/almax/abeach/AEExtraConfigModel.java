/*
 * Declares a class with no fields, constructors or methods.
 */
package com.sollalio.ad.almax.abeach;

public class AEExtraConfigModel {
}
