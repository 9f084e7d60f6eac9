/*
 * Orders Wi-Fi scan results by signal level, strongest first.
 */
package cn.jiguang.commons.cache;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/**
 * Strongest level first.
 */
public final class ScanResultComparator implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult a, ScanResult b) {
        // The swapped arguments give descending order, so -40 sorts before -70.
        return Integer.compare(b.level, a.level);
    }
}
