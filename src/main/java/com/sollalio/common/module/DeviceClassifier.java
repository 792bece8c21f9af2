/*
 * Classifies a device by RAM size and Android SDK level and packs both into a single integer
 * grade. Each enum maps a raw value to a small flag, with 0 reserved for unknown. getDeviceGrade
 * puts the memory flag above the low four bits and the version flag in those four bits.
 * getMemoryFromGrade and getVersionFromGrade reverse that packing through each enum's fromFlag.
 */
package com.sollalio.common.module;

public class DeviceClassifier {
    /**
     * Flags run 0 to 9 in declaration order and are what the grade stores, so changing a flag
     * changes every grade built from it.
     */
    public enum MemorySize {
        MEM_UNKNOWN(0.0f, 0),
        MEM_0_5GB(0.5f, 1),
        MEM_1GB(1.0f, 2),
        MEM_2GB(2.0f, 3),
        MEM_3GB(3.0f, 4),
        MEM_4GB(4.0f, 5),
        MEM_6GB(6.0f, 6),
        MEM_8GB(8.0f, 7),
        MEM_12GB(12.0f, 8),
        MEM_16GB(16.0f, 9);

        private final float sizeGB;
        private final int flag;

        MemorySize(float sizeGB, int flag) {
            this.sizeGB = sizeGB;
            this.flag = flag;
        }

        public float getSizeGB() {
            return sizeGB;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * Each bucket's upper bound lies between two sizes, so a reading just under or over a
         * nominal size lands in that size. For example, 7.5 is not below 6.5 but is below 10, so
         * it gives MEM_8GB. Negative input and anything above 20 give MEM_UNKNOWN. NaN fails every
         * comparison and also falls through to MEM_UNKNOWN.
         */
        public static MemorySize fromMemory(float memoryGb) {
            if (memoryGb < 0) {
                return MEM_UNKNOWN;
            }
            if (memoryGb < 0.8f) {
                return MEM_0_5GB;
            }
            if (memoryGb < 1.5f) {
                return MEM_1GB;
            }
            if (memoryGb < 2.5f) {
                return MEM_2GB;
            }
            if (memoryGb < 3.5f) {
                return MEM_3GB;
            }
            if (memoryGb < 4.5f) {
                return MEM_4GB;
            }
            if (memoryGb < 6.5f) {
                return MEM_6GB;
            }
            if (memoryGb < 10f) {
                return MEM_8GB;
            }
            if (memoryGb < 14f) {
                return MEM_12GB;
            }
            if (memoryGb <= 20f) {
                return MEM_16GB;
            }
            return MEM_UNKNOWN;
        }

        /**
         * Scans values() for an equal flag, so 10, a negative number or any other unlisted flag
         * returns MEM_UNKNOWN.
         */
        public static MemorySize fromFlag(int flag) {
            for (MemorySize size : values()) {
                if (size.flag == flag) {
                    return size;
                }
            }
            return MEM_UNKNOWN;
        }
    }

    /**
     * Flags run 0 to 14 and fit the four low bits of the grade. SDK levels below 22 have no entry.
     */
    public enum AndroidVersion {
        VERSION_UNKNOWN(0, 0),
        ANDROID_5_1(22, 1),
        ANDROID_6_0(23, 2),
        ANDROID_7_0(24, 3),
        ANDROID_7_1(25, 4),
        ANDROID_8_0(26, 5),
        ANDROID_8_1(27, 6),
        ANDROID_9(28, 7),
        ANDROID_10(29, 8),
        ANDROID_11(30, 9),
        ANDROID_12(31, 10),
        ANDROID_13(33, 11),
        ANDROID_14(34, 12),
        ANDROID_15(35, 13),
        ANDROID_16(36, 14);

        private final int sdkVersion;
        private final int flag;

        AndroidVersion(int sdkVersion, int flag) {
            this.sdkVersion = sdkVersion;
            this.flag = flag;
        }

        public int getSdkVersion() {
            return sdkVersion;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * Matching is exact on the SDK level, so 21 or 37 gives VERSION_UNKNOWN.
         */
        public static AndroidVersion fromVersion(int sdkVersion) {
            for (AndroidVersion version : values()) {
                if (version.sdkVersion == sdkVersion) {
                    return version;
                }
            }

            // SDK 32 has no entry of its own and is grouped with Android 12
            if (sdkVersion == 32) {
                return ANDROID_12;
            }
            return VERSION_UNKNOWN;
        }

        /**
         * A flag with no entry, such as 15 from a hand-made grade, gives VERSION_UNKNOWN.
         */
        public static AndroidVersion fromFlag(int flag) {
            for (AndroidVersion version : values()) {
                if (version.flag == flag) {
                    return version;
                }
            }
            return VERSION_UNKNOWN;
        }
    }

    // Grade packs the memory flag into the high bits and the version flag into the low 4 bits
    public static int getDeviceGrade(float memoryGb, int sdkVersion) {
        // For example, 8 GB (flag 7) with SDK 33 (flag 11) gives (7 << 4) | 11 = 123. If either
        // side is unknown, the grade is 0 rather than a half-filled value.
        MemorySize memory = MemorySize.fromMemory(memoryGb);
        AndroidVersion version = AndroidVersion.fromVersion(sdkVersion);
        if (memory.getFlag() == 0 || version.getFlag() == 0) {
            return 0;
        }
        return (memory.getFlag() << 4) | version.getFlag();
    }

    public static MemorySize getMemoryFromGrade(int grade) {
        // Drops the four version bits: 123 >> 4 = 7, which is MEM_8GB. A grade of 0 gives flag 0,
        // which is MEM_UNKNOWN.
        int memoryFlag = grade >> 4;
        return MemorySize.fromFlag(memoryFlag);
    }

    public static AndroidVersion getVersionFromGrade(int grade) {
        // Keeps only the four low bits: 123 & 0x0F = 11, which is ANDROID_13.
        int versionFlag = grade & 0x0F;
        return AndroidVersion.fromFlag(versionFlag);
    }
}
