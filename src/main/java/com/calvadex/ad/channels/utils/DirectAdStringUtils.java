package com.calvadex.ad.channels.utils;

import com.sollalio.common.utils.StringUtils;

/**
 * The direct-ad channels' name for the project's string helpers: isEmpty, isNotEmpty and equals
 * come from StringUtils.
 */
public abstract class DirectAdStringUtils extends StringUtils {
}
