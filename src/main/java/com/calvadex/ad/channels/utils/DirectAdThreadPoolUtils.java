package com.calvadex.ad.channels.utils;

import com.sollalio.common.utils.ThreadPoolUtils;

/**
 * The direct-ad channels' name for the project's background pool: getInstance().executor(Runnable)
 * comes from ThreadPoolUtils.
 */
public class DirectAdThreadPoolUtils extends ThreadPoolUtils {
}
