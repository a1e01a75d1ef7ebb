/*
 * Validator preloaded with the five default entry names, in fixed order, as its field name list.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

import java.util.ArrayList;

public class DefaultToolList extends ReportFieldsValidator {
    public DefaultToolList() {
        // Replaces any list set by the parent with a fresh one, so each instance owns its own
        // entries.
        fieldNames = new ArrayList<String>();
        fieldNames.add( ReportingConstants.FIRST_DEFAULT_ENTRY );
        fieldNames.add( ReportingConstants.SECOND_DEFAULT_ENTRY );
        fieldNames.add( ReportingConstants.THIRD_DEFAULT_ENTRY );
        fieldNames.add( ReportingConstants.FOURTH_DEFAULT_ENTRY );
        fieldNames.add( ReportingConstants.FIFTH_DEFAULT_ENTRY );
    }
}
