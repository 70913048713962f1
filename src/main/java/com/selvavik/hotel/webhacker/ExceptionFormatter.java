/*
 * Turns a throwable into text by writing its printStackTrace output into an in-memory writer; a
 * null throwable gives an empty string.
 */
package com.selvavik.hotel.webhacker;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    /** The throwable with its stack trace, as text. */
    public static String format(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
