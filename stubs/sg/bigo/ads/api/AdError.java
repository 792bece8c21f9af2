// Stand-in for the Bigo Ads SDK's error (sg.bigo.ads.api.AdError): the ad service can't be had
// here. The codes are this stand-in's own.
package sg.bigo.ads.api;

public class AdError {
    public static final int NO_FILL = 1001;
    public static final int SHOW_FAILED = 1002;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
