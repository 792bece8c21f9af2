/*
 * Turns a JSON object keyed by interval strings such as "[0-1)" into a list of RangBean entries,
 * each holding its bounds, inclusiveness flags and nested JSON object, then finds the entry whose
 * interval contains a number. parseRangData only appends, so calling it again adds to the
 * intervals already stored. Lookups scan in insertion order and return the first match, so
 * overlapping intervals resolve to the one added first. Exceptions during parsing or lookup are
 * swallowed.
 */
package com.sollalio.ad.business.manager.max.helper;

import androidx.annotation.Nullable;

import com.sollalio.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ParseRangHelper {
  private static final String TAG = "ParseRang";
  /**
   * Shared by parsing and lookup, and never cleared.
   */
  private final List<RangBean> rangBeanList = new ArrayList<>();





  /**
   * 解析区间，key 形如 "[0-1)"，value 为对应的 JSONObject
   *
   * @param key 配置名
   */
  public void parseRangData(String key, JSONObject jsonObject) {
    try {
      if (jsonObject != null) {
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
          String rangKey = iterator.next();
          if (StringUtils.isEmpty(rangKey)) {
            continue;
          }
          // 去除空格
          String rang = rangKey.replaceAll(" ", "");

          if (StringUtils.isEmpty(rang)) {
            continue;
          }
          // 获取区间对应的 JSONObject
          JSONObject subJson = jsonObject.optJSONObject(rangKey);
          // Keys whose value is not a JSON object are skipped entirely.
          if (subJson != null) {
            double start = 0, end = 0;
            boolean isIncludeSelfStart = false;
            boolean isIncludeSelfEnd = false;
            // A key that does not split into exactly two parts (for example one with a negative
            // bound, which yields three) is still added, with bounds 0 and 0 both exclusive. That
            // entry matches no value.
            String[] splitRang = rang.split("-");
            if (splitRang != null && splitRang.length == 2) {
              // For "[0-1)" the pieces are "[0" and "1)". They become start 0 (inclusive, since
              // the piece starts with "[") and end 1 (exclusive), so lookups match 0 <= key < 1.
              start = toDouble(splitRang[0]);
              end = toDouble(splitRang[1]);

              isIncludeSelfStart = isIncludeSelf(splitRang[0]);
              isIncludeSelfEnd = isIncludeSelf(splitRang[1]);

            }
            rangBeanList.add(new RangBean(start, end, isIncludeSelfStart, isIncludeSelfEnd, subJson));
          }
        }
      }
    } catch (Exception e) {
    }
  }

  /**
   * 获得对应的区间
   *
   * @param key 要查找的值
   * @return 包含该值的区间，没有则返回 null
   */
  @Nullable
  public RangBean getRangBean(double key) {
    try {
      if (!rangBeanList.isEmpty()) {
        for (RangBean rangBean : rangBeanList) {
          double start = rangBean.start;
          double end = rangBean.end;
          boolean isIncludeSelfStart = rangBean.isIncludeSelfStart;
          boolean isIncludeSelfEnd = rangBean.isIncludeSelfEnd;

          // Each of the four inclusive/exclusive combinations picks the matching comparison pair.
          if (isIncludeSelfStart && isIncludeSelfEnd) {
            // 判断是否在区间内 [ ]
            if (key >= start && key <= end) {
              return rangBean;
            }
          } else if ((!isIncludeSelfStart) && isIncludeSelfEnd) {
            //(]
            if (key > start && key <= end) {
              return rangBean;
            }
          } else if (isIncludeSelfStart && !isIncludeSelfEnd) {
            // [ )
            if (key >= start && key < end) {
              return rangBean;
            }
          } else {
            // 判断是否在区间内 ( )
            if (key > start && key < end) {
              return rangBean;
            }
          }
        }
      }
    } catch (Exception e) {
    }
    // Also reached when the list is empty or no interval contains key.
    return null;
  }


  /**
   * 获得对应的区间的 JSONObject
   *
   * @param key 要查找的值
   * @return 区间对应的 JSONObject，没有则返回 null
   */
  @Nullable
  public JSONObject getJSONObjByKey(double key) {
    RangBean rangBean = getRangBean(key);
    if (rangBean != null) {
      return rangBean.jsonObject;
    }
    return null;
  }

  /**
   * Strips every bracket character and parses the rest. Empty or unparsable text yields 0.
   */
  private double toDouble(String key) {
    String newKey = StringUtils.isEmpty(key) ? null : key.replaceAll("\\[", "")
        .replaceAll("\\]", "")
        .replaceAll("\\(", "")
        .replaceAll("\\)", "");
    double value = 0;
    if (!StringUtils.isEmpty(newKey)) {
      try {
        value = Double.parseDouble(newKey);
      } catch (Exception e) {
      }
    }
    return value;
  }


  /**
   * 是否包含自己  [ ] 这样的
   *
   * @param rang 区间的一端
   * @return 以 "[" 开头或以 "]" 结尾时返回 true
   */
  private boolean isIncludeSelf(String rang) {
    // Either test marks the end as closed: "[" is looked for at the front of the start piece and
    // "]" at the back of the end piece.
    return !StringUtils.isEmpty(rang) && (rang.startsWith("[") || rang.endsWith("]"));
  }


  public static class RangBean {
    private double start;
    private double end;
    private boolean isIncludeSelfStart, isIncludeSelfEnd;
    public JSONObject jsonObject;


    public RangBean(double start, double end, boolean isIncludeSelfStart, boolean isIncludeSelfEnd, JSONObject jsonObject) {
      this.start = start;
      this.end = end;
      this.isIncludeSelfStart = isIncludeSelfStart;
      this.isIncludeSelfEnd = isIncludeSelfEnd;
      this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
      return "{" +
          "start=" + start +
          ", end=" + end +
          ", jsonObject=" + jsonObject +
          '}';
    }
  }
}
