/*
 * Date filter variant whose initComponents override installs two parts built from the same
 * settings: a TimeRangeFilterPanel as datePanel, given this filter as its last argument, and a
 * SimpleFilterModel as dateMatcher.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class AltListFilterPanel extends DateFilter {

  public AltListFilterPanel(ContainerSettings settings, TextSettings textSettings,
                             String columnName, ValueChangeListener valueChanger) {
    super(settings, textSettings, columnName, valueChanger);
    
  }
  
  protected void initComponents(ContainerSettings settings, TextSettings textSettings, String columnName) {
        datePanel = new TimeRangeFilterPanel(settings, textSettings, columnName, this);
        dateMatcher = new SimpleFilterModel(settings);
    }
}
