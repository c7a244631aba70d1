/*
 * Stand-in for the native jaclib hardware query, which cannot be had. It reports what this JVM
 * and the machine's /proc and /sys files tell: processor count, clock speed and cache size, and,
 * on x86 machines, the CPUID vendor and signature leaves rebuilt from /proc/cpuinfo.
 */
package jaclib.hardware_info;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class HardwareInfo {
    private HardwareInfo() {
    }

    /** Returns {processor count, speed in MHz, cache size in KB}; an unknown value is 0. */
    public static int[] getCPUInfo() {
        int speed = (int) number(field("cpu MHz"));
        if (speed == 0) {
            speed = (int) (number(read("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")) / 1000);
        }
        long cache = number(field("cache size"));
        if (cache == 0) {
            cache = number(read("/sys/devices/system/cpu/cpu0/cache/index2/size"));
        }
        return new int[]{Runtime.getRuntime().availableProcessors(), speed, (int) cache};
    }

    /**
     * Returns CPUID leaves 0 and 1 as {leaf, eax, ebx, ecx, edx} records, or null where the
     * machine reports no x86 vendor.
     */
    public static int[] getRawCPUInfo() {
        String vendor = field("vendor_id");
        if (vendor == null || vendor.length() != 12) {
            return null;
        }
        byte[] v = vendor.getBytes(StandardCharsets.US_ASCII);
        int family = (int) number(field("cpu family"));
        int model = (int) number(field("model"));
        int stepping = (int) number(field("stepping"));
        int signature = stepping & 0xf | (model & 0xf) << 4 | (model >> 4 & 0xf) << 16;
        signature |= family > 15 ? 15 << 8 | (family - 15 & 0xff) << 20 : family << 8;
        return new int[]{0, 1, word(v, 0), word(v, 8), word(v, 4), 1, signature, 0, 0, 0};
    }

    private static int word(byte[] bytes, int offset) {
        return bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8 | (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 3] & 0xff) << 24;
    }

    private static String field(String name) {
        String cpuinfo = read("/proc/cpuinfo");
        if (cpuinfo == null) {
            return null;
        }
        for (String line : cpuinfo.split("\n")) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equals(name)) {
                return line.substring(colon + 1).trim();
            }
        }
        return null;
    }

    private static String read(String file) {
        try {
            return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII).trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The leading number of a value such as "2400.000" or "512 KB", or 0 if there is none. */
    private static long number(String value) {
        if (value == null) {
            return 0;
        }
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(value.substring(0, end));
    }
}
