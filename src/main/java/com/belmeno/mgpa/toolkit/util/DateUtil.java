/*
 * Formats the current time for reports, either in a SimpleDateFormat pattern in the default time
 * zone or as epoch milliseconds.
 */
package com.belmeno.mgpa.toolkit.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public enum DatePattern {
        /**
         * Second precision with a 24-hour clock and zero-padded fields.
         */
        PATTERN2("yyyy-MM-dd HH:mm:ss");

        private final String format;

        DatePattern(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    /**
     * @param pattern a {@link SimpleDateFormat} pattern
     * @return the current local time in that pattern
     */
    public static String getCurrentTime(String pattern) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the output in ASCII digits whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * @return milliseconds since the epoch, as text
     */
    public static String getCurrentTimeStampMillis() {
        return String.valueOf(System.currentTimeMillis());
    }
}
