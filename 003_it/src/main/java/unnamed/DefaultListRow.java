/*
 * A date-range filter row that uses a DatePickerFilterPanel as its panel and a DateBoundsAdjuster
 * as its filter.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class DefaultListRow extends DateRangeFilter2 {

   /**
    * Constructs a new {@code DefaultListRow}.
    */
   public DefaultListRow(final ContainerSettings containerSettings, final TextSettings textSettings, final String types, final ValueChangeListener callback) {
      super(containerSettings, textSettings, types, callback);
   }

   @Override
   protected void init(final ContainerSettings containerSettings, final TextSettings textSettings, final String types) {
      // The arguments are ignored and only the filter is built here; the panel is built separately
      // in createPanel.
      createFilter();
   }

   @Override
   protected void createPanel(final ContainerSettings containerSettings, final TextSettings textSettings, final String types) {
      panel = new DatePickerFilterPanel(containerSettings, textSettings, types, this);
   }

   @Override
   protected void createFilter() {
      filter = new DateBoundsAdjuster();
   }

}
