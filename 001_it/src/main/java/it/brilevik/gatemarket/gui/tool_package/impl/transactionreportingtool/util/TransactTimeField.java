package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.util;

import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The transact time of a trade report: hours, minutes and seconds, the time it opens at until changed.
 */
public class TransactTimeField extends TimeField {

    public TransactTimeField(ToolIdentifier unit) {
        super(unit);
    }
}
