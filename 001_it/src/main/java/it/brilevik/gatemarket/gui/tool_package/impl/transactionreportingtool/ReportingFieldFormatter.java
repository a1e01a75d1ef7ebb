package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The fields of a request as the transaction reporting service takes them: a field's name and
 * value, and a list's choice, are their words, trimmed.
 */
public class ReportingFieldFormatter {

    /** The value of a request's field (e.g. the FieldName of a field request). */
    public static String format(String key, String value) {
        return value == null ? "" : value.trim();
    }

    /** A choice of the list headed by the label. */
    public static String formatValue(String label, String value) {
        return format(label, value);
    }

    /** A stored value of a report's field as its form shows it. */
    public static String toDisplayValue(String key, String value) {
        return format(key, value);
    }

    /** A report form's field as it is stored and sent. */
    public static String toStoredValue(String key, String value) {
        return format(key, value);
    }

    /** Every filter of a query, each value formatted under its key. */
    public static Map formatFilters(Map filters) {
        Map formatted = new HashMap();
        for (Iterator it = filters.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            formatted.put(entry.getKey(), format((String) entry.getKey(), (String) entry.getValue()));
        }
        return formatted;
    }
}
