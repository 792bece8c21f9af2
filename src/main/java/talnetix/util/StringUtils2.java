package talnetix.util;

import java.util.ArrayList;
import java.util.List;

public abstract class StringUtils2 {
    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * Same reference, including both null, is equal; exactly one null is not.
     */
    public static boolean contentEquals(CharSequence cs1, CharSequence cs2) {
        if (cs1 == cs2) {
            return true;
        }
        if (cs1 == null || cs2 == null) {
            return false;
        }
        if (cs1.length() != cs2.length()) {
            return false;
        }

        // For two Strings, String.equals is used instead of the char loop.
        if (cs1 instanceof String && cs2 instanceof String) {
            return cs1.equals(cs2);
        }
        int length = cs1.length();
        for (int i = 0; i < length; i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    public static int safeLength(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    /**
     * Null, empty and whitespace-only input all count as blank.
     */
    public static boolean isBlank(CharSequence str) {
        final int len = safeLength(str);
        if (len == 0) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String[] split(String str, String separatorChars) {
        return splitLimited(str, separatorChars, -1, false);
    }

    /**
     * Null input returns null and empty input returns EMPTY_ARRAY. A null separator set means
     * whitespace, and one character takes a faster loop. Any max of 0 or less means no limit,
     * since sizePlus1 starts at 1 and never equals it.
     */
    public static String[] splitLimited(String str, String separatorChars, int max, boolean preserveAllTokens) {
        if (str == null) {
            return null;
        }

        int len = str.length();
        if (len == 0) {
            return EMPTY_ARRAY;
        }

        List<String> list = new ArrayList<String>();
        int sizePlus1 = 1;
        int i = 0, start = 0;
        boolean match = false;
        boolean lastMatch = false;

        if (separatorChars == null) {
            while (i < len) {
                if (Character.isWhitespace(str.charAt(i))) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        // On reaching max, i jumps to len so the last token takes the rest.
                        // Example: "a,b,c" with "," and max 2 gives ["a", "b,c"].
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                } else {
                    lastMatch = false;
                }
                match = true;
                i++;
            }
        } else if (separatorChars.length() == 1) {
            char sep = separatorChars.charAt(0);
            while (i < len) {
                if (str.charAt(i) == sep) {
                    // Without preserveAllTokens, adjacent separators give no empty token. With it,
                    // "a,,b" gives ["a", "", "b"].
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                } else {
                    lastMatch = false;
                }
                match = true;
                i++;
            }
        } else {
            while (i < len) {
                if (separatorChars.indexOf(str.charAt(i)) >= 0) {
                    if (match || preserveAllTokens) {
                        lastMatch = true;
                        if (sizePlus1++ == max) {
                            i = len;
                            lastMatch = false;
                        }
                        list.add(str.substring(start, i));
                        match = false;
                    }
                    start = ++i;
                    continue;
                } else {
                    lastMatch = false;
                }
                match = true;
                i++;
            }
        }

        // lastMatch adds the trailing empty token, so "a," with preserveAllTokens gives ["a", ""].
        if (match || (preserveAllTokens && lastMatch)) {
            list.add(str.substring(start, i));
        }

        return list.toArray(new String[list.size()]);
    }
}
