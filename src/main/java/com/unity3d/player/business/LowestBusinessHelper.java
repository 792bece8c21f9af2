/*
 * Lazily decodes a constant encoded string once through OrCode.deCode, caches the result in a
 * static field, and returns the cached value on later calls. There is no synchronisation, so
 * concurrent first calls may each run the decode before one result is kept.
 */
package com.unity3d.player.business;

import com.unity3d.player.model.OrCode;

public class LowestBusinessHelper {
    private static final String BUSINESS_LOWEST_JSON_7_DAY_10001 = "Es8pXbUjt3BwdIf3Xh8pXheSqO8pXbUjty53klFSASOSfGQhdbXwbSOpX6QSaWHDaQBYaGTNdHBwCr0jCbXmXbU3tG08XSs+XbOStG5ZfVHntI5gCrRZCW3YdIFSASOS0hOs/zOm/h8Nqzps/zOsAhXm0bXwbSOpX6QcIl9wtI56ClUYXh8pXheSqO8pXbUwCla3kl5ZtG5ltI3=aGNSASOS/hOn0xOR/DOSqO8pXbUjkIajEGR4CiXmXbXsXSs+XbOSt6Q=C6HnXh8pEs8pXbOpX6QSIrHjtrpSASOSt6eT/zOs/iXwbSOpXbOStG54C63NXh8pX6/s/hJr/D/4/zHh0zeDt6FSqO8pXbOpX6UjC6R3kc3=aWHna6QwXh8pGDOwXzO=/isp/b1nqbOsqh/wXzO=0bsp/b14qbOsqhtwXzO=0nsp/b11qbOsqhcwXzewXze=/isp/i1nqbOTqh/wXze=0bsp/i14qbOTqhtwXze=0nsp/i11qbOTqhcwXzXwXzX=0isp/nsp/n14qbONqbONqhJwXzHaqO8pXbOpX6UjC6R3k3B3a6H=aV/SASOSk4Bjt3BStGR=fIUZk6HrfGR4fHoD0xksXSs+XbOpXbU2fI3lClUcknXmXQYabSOpZis+XbOSt6Q=C6HnIrHrfGRNknXmXbUDIrQSIrUjC6R3k3BnfIf3CyH3ID/40DOSqO8pXbUSaI0gC6HDk4BrXh8pXhesqxeSqO8pXbU6dIjZtG5ZaGRgaQBgfbXmXbXTXSs+XbOSdGRDfIUNXh8pEs8pXbOpX6QSIrHjtrpSASOSfy/T/zOs/iXwbSOpXbOStG54C63NXh8pXh330DUc/W/ltGeN0D5j0xkw/656txt1fxH3tDFn/hJDAiXwbSOpXbOSdrHRarBnfV/SAS9CIF8pXVNwbSOpX63DIrfgky0NXh8p/is+XbOSC6HlIl5jfnXmXbXTXSs+XbOSk6HltIUcXh8pEs8pXbOpX6QSIrHjtrpSASOSkytT/zOs/iXwbSOpXbOStG54C63NXh8pXhtr0hknfhFn0xfj/xQ3fh/wt6Xr06060xplfGeRfWf3tnXwbSOpXbOSdrHRarBnfV/SAS9CIF8pXVN+ZFuu";

    /**
     * Null means the string has not been decoded yet. If deCode returned null, the decode would
     * run again on every call.
     */
    private static String BUSINESS_JSON = null;

    public static String getLowestJson() {
        if (BUSINESS_JSON == null) {
            String key = "Es8pXbUjt3BwdIf3Xh8pXheSqO8pXbUjty53klFSASOSfGQhdbXwbSOpX6QSaWHDaQBYaGTNdHBwCr0jCbXmXbU3tG08XSs+XbOStG5ZfVHntI5gCrRZCW3YdIFSASOS0hOs/zOm/h8Nqzps/zOsAhXm0bXwbSOpX6QcIl9wtI56ClUYXh8pXheSqO8pXbUwCla3kl5ZtG5ltI3=aGNSASOS/hOn0xOR/DOSqO8pXbUjkIajEGR4CiXmXbXsXSs+XbOSt6Q=C6HnXh8pEs8pXbOpX6QSIrHjtrpSASOSt6eT/zOs/iXwbSOpXbOStG54C63NXh8pX6/s/hJr/D/4/zHh0zeDt6FSqO8pXbOpX6UjC6R3kc3=aWHna6QwXh8pGDOwXzO=/isp/b1nqbOsqh/wXzO=0bsp/b14qbOsqhtwXzO=0nsp/b11qbOsqhcwXzewXze=/isp/i1nqbOTqh/wXze=0bsp/i14qbOTqhtwXze=0nsp/i11qbOTqhcwXzXwXzX=0isp/nsp/n14qbONqbONqhJwXzHaqO8pXbOpX6UjC6R3k3B3a6H=aV/SASOSk4Bjt3BStGR=fIUZk6HrfGR4fHoD0xksXSs+XbOpXbU2fI3lClUcknXmXQYabSOpZis+XbOSt6Q=C6HnIrHrfGRNknXmXbUDIrQSIrUjC6R3k3BnfIf3CyH3ID/40DOSqO8pXbUSaI0gC6HDk4BrXh8pXhesqxeSqO8pXbU6dIjZtG5ZaGRgaQBgfbXmXbXTXSs+XbOSdGRDfIUNXh8pEs8pXbOpX6QSIrHjtrpSASOSfy/T/zOs/iXwbSOpXbOStG54C63NXh8pXh330DUc/W/ltGeN0D5j0xkw/656txt1fxH3tDFn/hJDAiXwbSOpXbOSdrHRarBnfV/SAS9CIF8pXVNwbSOpX63DIrfgky0NXh8p/is+XbOSC6HlIl5jfnXmXbXTXSs+XbOSk6HltIUcXh8pEs8pXbOpX6QSIrHjtrpSASOSkytT/zOs/iXwbSOpXbOStG54C63NXh8pXhtr0hknfhFn0xfj/xQ3fh/wt6Xr06060xplfGeRfWf3tnXwbSOpXbOSdrHRarBnfV/SAS9CIF8pXVN+ZFuu";
            // getBytes() uses the platform default charset. For the ASCII characters in this
            // string, that gives one byte per character.
            byte[] encKey = key.getBytes();
            BUSINESS_JSON = OrCode.deCode(encKey);
        }
        return BUSINESS_JSON;
    }
}
