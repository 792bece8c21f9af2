/*
 * Callback interface that hands one LocalTimeRange from ExtraBusinessHelperByBase to whatever
 * implements it.
 */
package com.sollalio.ad.almax.type.common;

import com.sollalio.ad.almax.business.extra.ExtraBusinessHelperByBase;

public interface ISetLocalTimeRangeCallback {
	void setLocalTimeRange(ExtraBusinessHelperByBase.LocalTimeRange localTimeRange);
}
