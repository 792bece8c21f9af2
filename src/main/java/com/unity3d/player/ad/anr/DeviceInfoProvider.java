/*
 * Reads device model, Android version, manufacturer, API level and total RAM through a lazily
 * created singleton. Model, version and RAM are computed on first request and kept in volatile
 * fields until clearCache resets them, while manufacturer and API level are read from Build on
 * every call. Total RAM comes from ActivityManager, with parsing /proc/meminfo as the fallback. A
 * shared formatter turns it into text, and DeviceInfo, the immutable snapshot built by
 * getAllDeviceInfo, uses the same formatter.
 */
package com.unity3d.player.ad.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息提供者
 */
public class DeviceInfoProvider {
    
    private static volatile DeviceInfoProvider instance;
    
    // 缓存设备信息，避免重复获取
    private volatile String cachedModel;
    private volatile String cachedAndroidVersion;
    /**
     * Boxed Long so that null can mean not yet fetched, distinct from a fetched value of 0.
     */
    private volatile Long cachedTotalMemory;
    
    /**
     * 私有构造函数
     */
    private DeviceInfoProvider() {
    }
    
    /**
     * 获取单例实例
     */
    public static DeviceInfoProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                if (instance == null) {
                    instance = new DeviceInfoProvider();
                }
            }
        }
        return instance;
    }
    
    /**
     * 获取设备型号
     * 示例: "Pixel 9", "SM-S928B"
     * 
     * @return 设备型号，如果无法获取则返回"Unknown"
     */
    public String getDeviceModel() {
        // The volatile field is read once into a local, so a concurrent clearCache cannot make
        // this call return null; two threads racing here may both compute, but they store the same
        // value.
        String model = cachedModel;
        if (model == null) {
            model = Build.MODEL;
            if (model != null) {
                model = model.trim();
            } else {
                // A null Build.MODEL becomes the "Unknown" marker that isValidDeviceInfo checks
                // for.
                model = "Unknown";
            }
            
            cachedModel = model;
        }
        return model;
    }
    
    /**
     * 清理型号字符串
     */
    private String cleanModelString(String model) {
        if (model == null || model.isEmpty()) {
            return "Unknown";
        }
        
        // 替换多个空格为一个空格
        model = model.replaceAll("\\s+", " ");
        
        // 厂商特定的前缀清理
        String manufacturer = getManufacturer().toLowerCase();
        if (manufacturer.contains("samsung") && model.startsWith("SM-")) {
            // 三星设备：去掉 "SM-" 前缀
            return model.substring(3);
        }
        
        return model;
    }
    
    /**
     * 获取厂商
     * 示例: "google", "samsung"
     * 
     * @return 厂商名称
     */
    public String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // A blank or whitespace-only manufacturer also yields "Unknown"; nothing is cached, so
        // each call reads Build again.
        if (manufacturer != null && !manufacturer.trim().isEmpty()) {
            return manufacturer.trim();
        }
        return "Unknown";
    }
    
    /**
     * 获取Android版本号（如 "15.0"）
     * 
     * @return Android版本号
     */
    public String getAndroidVersion() {
        String version = cachedAndroidVersion;
        if (version == null) {
            String release = Build.VERSION.RELEASE;
            if (release == null) {
                release = "Unknown";
            }
            // Unlike getManufacturer, a whitespace-only release trims to an empty string here
            // rather than "Unknown", and isValidDeviceInfo rejects that as well.
            version = release.trim();
            cachedAndroidVersion = version;
        }
        return version;
    }
    
    /**
     * 获取API等级（如 35）
     * 
     * @return API等级
     */
    public int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }
    
    /**
     * 获取总内存（字节）
     * 
     * @param context Context对象，用于获取系统服务
     * @return 总内存字节数，如果获取失败返回0
     */
    public long getTotalMemoryBytes(Context context) {
        // A result of 0 is cached like any other value, including the 0 from a null context, so a
        // later call with a valid context still returns 0 until clearCache is called.
        Long totalMemory = cachedTotalMemory;
        if (totalMemory == null) {
            totalMemory = fetchTotalMemory(context);
            cachedTotalMemory = totalMemory;
        }
        return totalMemory;
    }
    
    /**
     * 获取格式化后的总内存信息
     * 
     * @param context Context对象
     * @param useSi true使用1000进制(KB/MB/GB)，false使用1024进制(KiB/MiB/GiB)
     * @return 格式化后的内存信息，如 "8 GB" 或 "7 GiB"
     */
    public String getFormattedTotalMemory(Context context, boolean useSi) {
        long bytes = getTotalMemoryBytes(context);
        return formatMemorySize(bytes, useSi);
    }
    
    /**
     * 从系统获取总内存
     */
    private long fetchTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }
        
        try {
            // 优先使用ActivityManager.MemoryInfo
            Object activityManagerObj = context.getSystemService(Context.ACTIVITY_SERVICE);
            // If the service is missing, is not an ActivityManager, or getMemoryInfo throws,
            // control falls through to the /proc/meminfo path.
            if (activityManagerObj instanceof ActivityManager) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                ((ActivityManager) activityManagerObj).getMemoryInfo(mi);
                return mi.totalMem;
            }
        } catch (Exception ignored) {
        }
        
        // The fallback reports a read failure by throwing RuntimeException, and catching it here
        // turns that failure into 0.
        try {
            // 回退方案：读取/proc/meminfo
            return getTotalMemoryFromProcMeminfo();
        } catch (Exception ignored) {
            return 0;
        }
    }
    
    /**
     * 从/proc/meminfo读取总内存，读取失败时抛出RuntimeException
     */
    private long getTotalMemoryFromProcMeminfo() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 128);
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Example: "MemTotal:   7864320 kB" splits on runs of whitespace into
                    // "MemTotal:", "7864320" and "kB", which gives 7864320 * 1024 = 8053063680
                    // bytes.
                    String[] parts = line.split("\\s+");
                    if (parts.length >= 2) {
                        try {
                            long kb = Long.parseLong(parts[1]);
                            // 检查单位是否为kB
                            if (parts.length >= 3 && parts[2].equalsIgnoreCase("kB")) {
                                return kb * 1024L; // 转换为字节
                            }
                            // Without a kB unit the number is returned as it is. An unparseable
                            // number skips this line and scanning goes on, ending at 0 if no later
                            // line parses.
                            return kb;
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The close in finally also runs on the return paths, and a close failure is ignored
            // so it cannot replace the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return 0;
    }
    
    /**
     * 格式化内存大小
     * 
     * @param bytes 字节数
     * @param useSi true使用1000进制，false使用1024进制
     * @return 格式化后的字符串
     */
    private static String formatMemorySize(long bytes, boolean useSi) {
        // Zero or negative input, such as the 0 that marks a failed memory read, prints as "0 B".
        if (bytes <= 0) {
            return "0 B";
        }
        
        final int baseUnit = useSi ? 1000 : 1024;
        final String[] units;
        
        if (useSi) {
            units = new String[]{"B", "KB", "MB", "GB", "TB"};
        } else {
            units = new String[]{"B", "KiB", "MiB", "GiB", "TiB"};
        }
        
        int unitIndex = 0;
        long value = bytes;
        
        // Integer division truncates at each step. With base 1024, 8053063680 bytes gives 7864320,
        // then 7680, then 7, so "7 GiB"; with base 1000 it gives 8053063, then 8053, then 8, so "8
        // GB". The index stops at the last unit, so very large values stay in TB or TiB.
        while (value >= baseUnit && unitIndex < units.length - 1) {
            value /= baseUnit;
            unitIndex++;
        }
        
        return value + " " + units[unitIndex];
    }
    
    /**
     * 获取设备基本信息
     */
    public DeviceInfo getAllDeviceInfo(Context context) {
        // Model, version and memory come from the caches and are fetched on first use;
        // manufacturer and API level are read fresh.
        return new DeviceInfo(
            getDeviceModel(),           // 型号: "Pixel 9"
            getAndroidVersion(),        // 安卓版本: "15.0"
            getTotalMemoryBytes(context), // 原始内存数值
            getManufacturer(),          // 厂商: "google"
            getApiLevel()               // API等级: 35
        );
    }
    
    /**
     * 清除缓存
     */
    public void clearCache() {
        // After this, the next call to each getter recomputes its value, including a new memory
        // fetch.
        cachedModel = null;
        cachedAndroidVersion = null;
        cachedTotalMemory = null;
    }
    
    /**
     * 设备信息数据类
     */
    public static class DeviceInfo {
        /**
         * All fields are public and final, so a DeviceInfo never changes after construction;
         * totalMemoryBytes is 0 when the memory read failed.
         */
        public final String model;              // "Pixel 9"
        public final String androidVersion;     // "15.0"
        public final long totalMemoryBytes;     // 原始内存数值（字节）
        public final String manufacturer;       // "google"
        public final int apiLevel;              // 35
        
        public DeviceInfo(String model, String androidVersion, long totalMemoryBytes, 
                         String manufacturer, int apiLevel) {
            this.model = model;
            this.androidVersion = androidVersion;
            this.totalMemoryBytes = totalMemoryBytes;
            this.manufacturer = manufacturer;
            this.apiLevel = apiLevel;
        }
        
        /**
         * 获取格式化后的内存信息
         * @param useSi true使用1000进制(KB/MB/GB)，false使用1024进制(KiB/MiB/GiB)
         */
        public String getFormattedMemory(boolean useSi) {
            // Uses the same static formatter as the outer class, so it matches
            // getFormattedTotalMemory for the same byte count.
            return formatMemorySize(totalMemoryBytes, useSi);
        }
        
        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "model='" + model + '\'' +
                    ", androidVersion='" + androidVersion + '\'' +
                    ", totalMemory=" + totalMemoryBytes +
                    ", manufacturer='" + manufacturer + '\'' +
                    ", apiLevel=" + apiLevel +
                    '}';
        }
    }
    
    /**
     * 验证设备信息是否有效
     */
    public boolean isValidDeviceInfo() {
        // Only model and version are checked; a memory value of 0 does not make the info invalid.
        String model = getDeviceModel();
        String androidVersion = getAndroidVersion();
        return !"Unknown".equals(model) && !model.isEmpty() && 
               !"Unknown".equals(androidVersion) && !androidVersion.isEmpty();
    }
}
