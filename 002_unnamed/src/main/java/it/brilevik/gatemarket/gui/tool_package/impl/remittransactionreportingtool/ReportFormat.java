/*
 * Report output formats. parse needs the exact constant name; otherwise Enum.valueOf throws
 * IllegalArgumentException, or NullPointerException for null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

public enum ReportFormat {

    CSV, XLS;

    public static ReportFormat[] copyValues() {
        return values().clone();
    }

    public static ReportFormat parse(final String reportFormat) {
        return Enum.valueOf(ReportFormat.class, reportFormat);
    }
}
