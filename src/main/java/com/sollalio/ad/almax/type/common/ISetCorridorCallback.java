package com.sollalio.ad.almax.type.common;

/**
 * Callback for a floor and ceiling price pair, or for clearing the floor.
 */
public interface ISetCorridorCallback {
	void onSetCorridors(double floor, double ceiling);

	void onClearFloorCorridor();
}
