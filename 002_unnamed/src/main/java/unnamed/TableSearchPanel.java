/*
 * Date range matcher built from container settings, used as a DateColumn's matcher.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class TableSearchPanel extends DateRangeMatcher {
    public TableSearchPanel(ContainerSettings containerSettings) {
        super(containerSettings);
    }
}
