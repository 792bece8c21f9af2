/*
 * Static logging switch in which a global tag, an on/off flag and a numeric level decide whether a
 * call goes on to build a bracketed tag string. The flag starts off, so every overload returns at
 * once until ouw() runs. ouw() turns logging on and sets the level to 3, which passes every
 * threshold checked (3, 4 and 6). vt() turns it off and sets the level to 7, above all of them.
 * Each overload checks the flag first, then compares the level with its own threshold.
 */
package com.bykv.vk.openvk.ouw.ouw.ouw.ra;

import android.text.TextUtils;

public final class lh {
  private static String lh = "";
  private static boolean ouw;
  /**
   * Starts at 4, but nothing passes while the flag is off; only ouw() and vt() change it
   * afterwards.
   */
  private static int vt = 4;

  public static void ouw(String logTag) {
    lh = logTag;
  }

  public static void ouw() {
    ouw = true;
    vt = 3;
  }

  public static void vt() {
    ouw = false;
    vt = 7;
  }

  public static boolean lh() {
    return ouw;
  }

  public static void ouw(String tag, String msg) {
    if (!ouw) {
      return;
    }
    // Only the two-argument overloads reject a null message; the Throwable overloads skip this
    // check.
    if (msg == null) {
      return;
    }

    if (vt <= 3) {
      lh(tag);
    }
  }

  public static void ouw(String tag, String msg, Throwable throwable) {
    if (!ouw) {
      return;
    }

    if (vt <= 3) {
      lh(tag);
    }
  }

  public static void ouw(String tag, Object... args) {
    if (!ouw) {
      return;
    }

    if (vt <= 3) {
      lh(tag);
      ouw(args);
    }
  }

  public static void vt(String msg) {
    if (!ouw) {
      return;
    }

    // Uses the fixed tag "Logger" and reuses the threshold-4 overload.
    vt("Logger", msg);
  }

  public static void vt(String tag, String msg) {
    if (!ouw) {
      return;
    }
    if (msg == null) {
      return;
    }

    if (vt <= 4) {
      lh(tag);
    }
  }

  public static void vt(String tag, String msg, Throwable throwable) {
    if (!ouw) {
      return;
    }

    if (vt <= 4) {
      lh(tag);
    }
  }

  public static void vt(String tag, Object... args) {
    if (!ouw) {
      return;
    }

    if (vt <= 4) {
      lh(tag);
      ouw(args);
    }
  }

  public static void lh(String tag, String msg) {
    if (!ouw) {
      return;
    }
    if (msg == null) {
      return;
    }

    if (vt <= 6) {
      lh(tag);
    }
  }

  public static void lh(String tag, String msg, Throwable throwable) {
    if (!ouw) {
      return;
    }
    if (vt <= 6) {
      lh(tag);
    }
  }

  // joins the arguments with spaces, writing " null " for null entries
  private static String ouw(Object... args) {
    if (args == null || args.length == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Object msg : args) {
      if (msg != null) {
        sb.append(msg.toString());
      } else {
        sb.append(" null ");
      }
      sb.append(" ");
    }

    return sb.toString();
  }

  private static String lh(String msg) {
    // TextUtils.isEmpty treats null and "" alike. For example, global tag "A" and tag "B" give
    // "[A]-[B] ", with the trailing space added by the joiner.
    if (TextUtils.isEmpty(lh)) {
      return msg;
    }
    return ouw(new Object[]{"[" + lh + "]-[" + msg + "]"});
  }
}
