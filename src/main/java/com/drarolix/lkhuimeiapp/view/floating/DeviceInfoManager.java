/*
 * Measures this process's share of CPU time by sampling cumulative jiffy counters.
 * getCurProcessCpuRate reads the process total from /proc/self/stat and the system total from
 * /proc/stat. It divides their growth since the previous sample, which is held in static fields.
 * Calls are synchronized so the two stored samples always stay paired.
 */
package com.drarolix.lkhuimeiapp.view.floating;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备信息：当前进程的 CPU 占用率
 */
public class DeviceInfoManager {
    /**
     * -1 means there is no earlier sample. Both fields are overwritten on every successful read.
     */
    private static long sLastProcessTime = -1;
    private static long sLastTotalTime = -1;

    private DeviceInfoManager() {
    }

    /**
     * 当前进程自上次调用以来的 CPU 占用率（百分比，0~100）；首次调用或读取失败时返回 0
     */
    public static synchronized float getCurProcessCpuRate() {
        long processTime = getProcessCpuTime();
        long totalTime = getTotalCpuTime();
        if (processTime < 0 || totalTime < 0) {
            return 0f;
        }
        float rate = 0f;
        if (sLastTotalTime >= 0 && totalTime > sLastTotalTime) {
            // E.g. process 1200→1230 and total 50000→50600 give 100 × 30 / 600 = 5%. The check on
            // totalTime keeps a zero or negative divisor out.
            rate = 100f * (processTime - sLastProcessTime) / (totalTime - sLastTotalTime);
        }
        sLastProcessTime = processTime;
        sLastTotalTime = totalTime;
        return Math.max(0f, Math.min(100f, rate));
    }

    /** /proc/stat 第一行 cpu 各项之和（jiffies） */
    private static long getTotalCpuTime() {
        String line = readFirstLine("/proc/stat");
        if (line == null || !line.startsWith("cpu")) {
            return -1;
        }
        // Index 0 is the "cpu" label, so summing starts at 1. A field that fails to parse is
        // skipped rather than failing the whole total.
        String[] items = line.trim().split("\\s+");
        long total = 0;
        for (int i = 1; i < items.length; i++) {
            try {
                total += Long.parseLong(items[i]);
            } catch (NumberFormatException ignored) {
            }
        }
        return total;
    }

    /** /proc/self/stat 中本进程的 utime + stime + cutime + cstime（jiffies） */
    private static long getProcessCpuTime() {
        String line = readFirstLine("/proc/self/stat");
        if (line == null) {
            return -1;
        }
        // 进程名在括号里，可能带空格，从右括号之后开始数
        int end = line.lastIndexOf(')');
        String[] items = line.substring(end + 1).trim().split("\\s+");
        try {
            // 右括号后第 1 项是 state（字段 3），utime 是字段 14
            return Long.parseLong(items[11]) + Long.parseLong(items[12])
                    + Long.parseLong(items[13]) + Long.parseLong(items[14]);
        } catch (RuntimeException e) {
            // A line too short for index 14 or a non-numeric field ends here and counts as a
            // failed read.
            return -1;
        }
    }

    /**
     * Returns null when the file can't be opened or read. The reader is closed either way.
     */
    private static String readFirstLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
