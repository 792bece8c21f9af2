/*
 * Callback interface that receives a strategy as a single string value.
 */
package com.sollalio.ad.almax.type.common;

public interface ILoadStrategyCallback {
	void loadStrategy(String strategy);
}
