package com.sollalio.ad.almax.type.common;

/**
 * Callback for a ceiling and floor price pair, or for clearing the floor.
 */
public interface ISetCorridorCallback {
	void onSetCorridors(double ceil, double floor);

	void onClearFloorCorridor();
}
