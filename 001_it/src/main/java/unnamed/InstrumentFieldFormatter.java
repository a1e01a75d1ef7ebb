package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * The extra fields of an instrument's request (the extra info a window was opened with, such as a
 * price preview's data) as request parameters, each after Constants.PAIR_SEPARATOR, to follow the
 * instrument's own parameters.
 */
public final class InstrumentFieldFormatter {

    private InstrumentFieldFormatter() {
    }

    /** Appends the fields in key order; false when a field has no value (the instrument is not told apart). */
    public static boolean appendFields(Instrument instrument, Map extraInfo, StringBuffer text) {
        boolean complete = instrument != null;
        if (extraInfo != null) {
            for (Iterator it = new TreeMap(extraInfo).entrySet().iterator(); it.hasNext();) {
                Map.Entry field = (Map.Entry) it.next();
                if (field.getValue() == null) {
                    complete = false;
                    continue;
                }
                text.append(Constants.PAIR_SEPARATOR).append(field.getKey()).append(Constants.VALUE_SEPARATOR)
                        .append(field.getValue());
            }
        }
        return complete;
    }
}
