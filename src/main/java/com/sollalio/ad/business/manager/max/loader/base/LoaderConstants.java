/*
 * Byte codes that tell shouldIgnoreError which load errors to ignore.
 */
package com.sollalio.ad.business.manager.max.loader.base;

public class LoaderConstants {

  public static final byte TYPE_DEFAULT = 0;
  public static final byte TYPE_IGNORE_LOADING_OR_65S = 1;
  public static final byte TYPE_IGNORE_LOADING = 2;



}
