package com.sollalio.ad.business.manager.max.helper;

import com.sollalio.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BLabelV2XParser {

  private static final String TAG = "BLabelV2XParser";

  private static final String DEFAULT_KEY_PREFIX = "b_label_v2_x";


  /**
   * 解析 b_label_v2_x Json 配置，根据 key 获取对应的配置值
   * 
   * <p>配置格式示例：
   * <pre>
   * {
   *   "b_label_v2_x": {
   *     "0-x": 0.05,
   *     "1-x": 0.08,
   *     "2-x": 0.2,
   *     "3-x": 0.08,
   *     "4-x": 0.08
   *   }
   * }
   * </pre>
   * 
   * <p>解析规则（只处理以 "-" 分成两段的 key）：
   * <ul>
   *   <li>"数字-x" 格式，使用左边的数字作为 key</li>
   *   <li>"x-数字" 格式，使用右边的数字作为 key</li>
   *   <li>不包含 x 的 key，使用原始 key</li>
   *   <li>其它包含 x 的格式不解析</li>
   * </ul>
   * 
   * @param jsonObject 完整的 JSON 配置对象
   * @param keyPrefix "b_label_v2_x" 前缀，为空时返回空 Map
   * @return 解析后的配置 Map，key 为 "0", "1", "2" 等，value 为对应的配置值
   */
  public static Map<String, Double> parseAsMap(JSONObject jsonObject, String keyPrefix) {
    // If an exception is thrown, whatever was collected up to that point is returned.
    Map<String, Double> result = new HashMap<>();
    try {
      if (jsonObject == null || StringUtils.isEmpty(keyPrefix)) {
        return result;
      }

      // 获取 b_label_v2_x 嵌套对象
      JSONObject labelV2XObj = jsonObject.optJSONObject(keyPrefix);
      if (labelV2XObj == null) {
        return result;
      }

      // 遍历所有配置项
      Iterator<String> keys = labelV2XObj.keys();
      while (keys.hasNext()) {
        String originalKey = keys.next();
        if (StringUtils.isEmpty(originalKey)) {
          continue;
        }

        // 解析 key，格式为 "数字-x"
        String[] parts = originalKey.split("-");
        if (parts == null || parts.length != 2) {
          continue;
        }

        String keyNumber = parts[0].trim();    // 例如 "0"
        String keyDash = parts[1].trim();      // 例如 "x"

        // 获取配置值（Double 类型），如果不存在或类型不匹配则使用默认值 0.0
        Double value = labelV2XObj.optDouble(originalKey, 0.0);

        // 判断格式：如果是 "数字-x"，使用左边的数字作为 key
        if ("x".equals(keyDash)) {
          // "0-x" and "x-0" both map to "0". Whichever comes later in key iteration order wins,
          // and JSONObject does not fix that order. The match on "x" is case-sensitive, so "0-X"
          // is kept under its full key.
          result.put(keyNumber, value);
        } else if ("x".equals(keyNumber)) {
          // "x-数字" 格式，使用右边的数字作为 key
          result.put(keyDash, value);
        } else if (!originalKey.contains("x")) {
          // 如果都不包含 x，解析原始 key
          result.put(originalKey, value);
        }
      }
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * 解析 b_label_v2_x 配置，返回一个包含所有 key 对应值的对象
   * 
   * @param jsonObject 完整的 JSON 配置对象
   * @param keyPrefix "b_label_v2_x" 前缀，为空时得到空配置
   * @return 包含所有配置的对象，可以通过 getValue(String key) 方法获取指定 key 的值
   */
  public static LabelConfig parseAsLabelConfig(JSONObject jsonObject, String keyPrefix) {
    Map<String, Double> map = parseAsMap(jsonObject, keyPrefix);
    return new LabelConfig(map);
  }

  /**
   * 解析 b_label_v2_x 配置，使用默认前缀 "b_label_v2_x"
   * 
   * @param jsonObject 完整的 JSON 配置对象
   * @return 包含所有配置的对象，可以通过 getValue(String key) 方法获取指定 key 的值
   */
  public static LabelConfig parseAsLabelConfig(JSONObject jsonObject) {
    return parseAsLabelConfig(jsonObject, DEFAULT_KEY_PREFIX);
  }

  /**
   * 检查 key 是否可以解析为数字，空字符串也视为 true
   * 
   * @param key 要检查的 key 字符串
   * @return 可解析为数字或为空时返回 true，否则返回 false
   */
  private static boolean isNumeric(String key) {
    // Besides plain numbers, parseDouble also accepts "NaN" and "Infinity".
    if (StringUtils.isEmpty(key)) {
      return true;
    }
    try {
      Double.parseDouble(key);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * b_label_v2_x 配置的包装类
   * 提供便捷的访问方法，支持通过 key 获取对应的配置值
   */
  public static class LabelConfig {
    private final Map<String, Double> configMap;

    public LabelConfig(Map<String, Double> configMap) {
      // A non-null map is kept as the same reference, so later changes made by the caller still
      // show through.
      this.configMap = configMap != null ? configMap : new HashMap<>();
    }

    /**
     * 根据 key 获取配置值
     * 
     * @param key 配置的 key，例如 "0", "1", "2" 等
     * @return 对应的配置值，如果不存在则返回 0.0
     */
    public double getValue(String key) {
      Double value = configMap.get(key);
      // An absent key and a stored 0.0 both return 0.0. Use containsKey to tell them apart.
      return value != null ? value : 0.0;
    }

    /**
     * 根据完整的原始 key (如 "0-x") 获取配置值
     * 
     * @param originalKey 完整的 key，例如 "0-x", "1-x", "2-x" 等
     * @return 对应的配置值，如果不存在则返回 0.0
     */
    public double getValueByFullKey(String originalKey) {
      if (StringUtils.isEmpty(originalKey)) {
        return 0.0;
      }
      // Only the left part is used, so "x-0" looks up "x", not "0". A key of just "-" splits into
      // an empty array and returns 0.0.
      String[] parts = originalKey.split("-");
      if (parts == null || parts.length < 1) {
        return 0.0;
      }
      // 提取前面的数字部分作为 key
      String keyNumber = parts[0].trim();
      return getValue(keyNumber);
    }

    /**
     * 获取所有配置（Map 副本）
     * 
     * @return 包含所有配置的 Map 副本
     */
    public Map<String, Double> getAllConfig() {
      // Returns a copy, so callers cannot change the stored config.
      return new HashMap<>(configMap);
    }

    /**
     * 检查是否存在指定的 key
     * 
     * @param key 要检查的 key
     * @return 如果存在返回 true，否则返回 false
     */
    public boolean containsKey(String key) {
      return configMap.containsKey(key);
    }
  }


}
