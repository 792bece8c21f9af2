/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession;

public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT, UNSPECIFIED, LOADED, BEGIN_TO_RENDER, ONE_PIXEL, VIEWABLE, AUDIBLE, OTHER
}
