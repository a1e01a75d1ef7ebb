/*
 * Date range filter tab that pairs a nullable time range panel with a DateRangeFilter3.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class DateFilterPanel extends DateRangeFilter2 {
  public DateFilterPanel(ContainerSettings settings, TextSettings textSettings,
                         String title, ValueChangeListener callback) {
    super(settings, textSettings, title, callback);
  }

  @Override
  protected void init(ContainerSettings settings, TextSettings textSettings, String sItems) {
    // Only the filter is created here, and the arguments are not used.
    createFilter();
  }

  @Override
  protected void createPanel(ContainerSettings settings,
                             TextSettings textSettings, String selectItems) {
    panel = new NullableTimeRangePanel(settings, textSettings, selectItems, this);
  }

  @Override
  protected void createFilter() {
    filter = new DateRangeFilter3();
  }
}
