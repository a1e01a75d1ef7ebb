/*
 * Ties a month-based CalendarFilterPanel to a DateRangeFilter. The panel holds the user's choices,
 * and getFilter copies its bounds into the filter as epoch milliseconds each time it is asked.
 * setObjects and getObjects move state as a four-element array: less date, great date, comparator,
 * column key.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class DateFilterEditor extends AbstractFilterPanel {

  private CalendarFilterPanel panel;
  private DateRangeFilter filter;
  private Comparator comparator;
  private String filterKey;

  public DateFilterEditor(ContainerSettings containerSettings,
      TextSettings textSettings, String name, ValueChangeListener tabListener) {
    super(containerSettings, textSettings, name, tabListener);
    // While it is built, the panel reports its initial inactive state to this editor, and that
    // call comes before createFilter runs, so filter is still null during it.
    createPanel(containerSettings, textSettings, name);
    createFilter();
  }

  /**
   * A saved line restores nothing: this tab writes none.
   */
  public void loadFromString(String name) {
  }

  protected void createFilter() {
    filter = new DateRangeFilter();

  }

  protected void createPanel(ContainerSettings containerSettings, TextSettings
                             textSettings, String key) {
    panel = new CalendarFilterPanel(containerSettings, textSettings, key,this);

  }

  public JPanel getPanel() {
    return panel;
  }

  public boolean isActive() {
    return panel.isActive();
  }

  public void setActive(boolean active) {
    super.setActive(active);
    panel.setActive(active);
  }

  /**
   *
   * @return TableFilter
   */
  public TableFilter getFilter() {
    // An inactive editor yields no filter at all; otherwise the same filter instance comes back
    // with its range refreshed.
    if(!isActive())
      return null;

    if (panel != null) {
      Date dates[] = panel.getDates();
      Date lowerBound = dates[0];
      Date upperBound = dates[1];
      Long lowerLong = null;
      Long upperLong = null;
      if (lowerBound != null) {
        lowerLong = new Long(lowerBound.getTime());
      }
      if (upperBound != null) {
        upperLong = new Long(upperBound.getTime());
      }
      filter.setRange(lowerLong, upperLong);
    }
    return filter;

  }

  public void setObjects(Object[] value) {
    panel.setValues(value);
    filter.setValues(value);
    comparator = (Comparator)value[2];
    filterKey = (String)value[3];
  }

  /**
   * Dates come from the panel rather than from what setObjects received, so they return snapped to
   * month edges: a mid-month less date comes back as the last day of that month at 23:59:59.
   */
  public Object[] getObjects() {
    Object[] list = new Object[4];
    Date[] dates = panel.getDates();
    list[0]=dates[0];
    list[1]=dates[1];
    list[2]=comparator;
    list[3]=filterKey;
    return list;
  }

  public void writeFilter(String id, List list) {}

  public void setSettings(String id){

  }

}
