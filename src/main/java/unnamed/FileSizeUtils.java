/*
 * Measures a file, or a folder by summing the file lengths inside it through sizeOf. The size is
 * then either scaled to a chosen unit or shown in the largest fitting unit with its unit name.
 */
package unnamed;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of a file, or of a folder with everything in it.
 */
public class FileSizeUtils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * The size in the unit 1 = B, 2 = KB, 3 = MB, 4 = GB, to two decimals (1.25 for 1.25 MB).
     */
    public static double getFileSizeAs(String path, int unit) {
        // Example: 1,310,720 bytes with unit 3 is divided by 1024² = 1,048,576, giving 1.25.
        double size = sizeOf(new File(path)) / Math.pow(1024, unit - 1);
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * The size in the largest unit that keeps it at 1 or more, e.g. "3.5MB" or "0B".
     */
    public static String getFileSizeText(String path) {
        long size = sizeOf(new File(path));
        int unit = 0;
        // Example: 3,670,016 bytes passes 1024 and 1,048,576 but not 1024³, so unit is 2 and the
        // text is 3.5MB. The loop stops at GB, so 2 TB shows as 2048GB.
        while (unit < UNITS.length - 1 && size >= Math.pow(1024, unit + 1)) {
            unit++;
        }
        double value = size / Math.pow(1024, unit);
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
                + UNITS[unit];
    }

    /**
     * A missing path gives a length of 0. A folder whose listing fails gives null here and adds
     * nothing.
     */
    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
