/*
 * Formats a byte count as a short human-readable size, scaling by powers of 1024.
 */
package com.melvinia.beacon.attachment.io;

import org.jetbrains.annotations.NotNull;

import java.text.DecimalFormat;

public final class FileSizeFormatter {
    @NotNull
    public static final FileSizeFormatter instance;
    private final static String[] units;
    private static long base;

    static {
        instance = new FileSizeFormatter();
        units = new String[]{"B", "kB", "MB", "GB", "TB"};
        base = 1024L;
    }

    private FileSizeFormatter() {
    }

    public final String format(long value) {
        if (value <= 0L) return "0";
        // The unit index is the floor of log base 1024: for 1536 it is 1.06, so index 1, then
        // 1536/1024 = 1.5 and the result is "1.5 kB".
        long digitGroup = (long) (Math.log10(value) / Math.log10(base));
        return new DecimalFormat("#,##0.#").format(value / Math.pow(base, digitGroup)) + " " + units[(int) digitGroup];
    }
}
