/*
 * Date column filter that supplies DateFilter with a DateRangeFilterPanel for input and a
 * TableSearchPanel for matching.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class DateColumn extends DateFilter {
    public DateColumn(ContainerSettings s, TextSettings tab, String k, ValueChangeListener vc) {
        super(s,tab,k, vc);
    }

    @Override
    protected void initComponents(ContainerSettings containerSettings, TextSettings textSettings, String key) {
        // The column itself is the panel's change listener, so toggling the panel reaches this
        // column.
        datePanel = new DateRangeFilterPanel(containerSettings, textSettings, key, this);
        dateMatcher = new TableSearchPanel(containerSettings);
    }
}
