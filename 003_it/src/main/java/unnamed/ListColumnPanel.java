/*
 * Filter tab for one column that matches rows against wildcard entries typed into a
 * CheckedTextPanel. The filter receives the panel's current items only when getRowFilter is
 * called. While the tab is inactive it returns null. Values are exchanged as an array of the item
 * list and the title.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.List;

public class ListColumnPanel extends AbstractFilterTab {

  private String title;

  public ListColumnPanel(ContainerSettings settings,
                         TextSettings textSettings, String selectIthems,
                         ChangeCallback callback) {
    super(settings, textSettings, selectIthems, callback);
    createFilter();
  }

  @Override
  protected void createFilter() {
    filter = new NamedWildcardFilter();
  }

  @Override
  protected void createPanel(ContainerSettings settings,
                             TextSettings textSettings,
                             String selectItems) {
    panel = new CheckedTextPanel(settings, textSettings, selectItems, this);
  }

  @Override
  public RowFilter getRowFilter() {
    // An inactive tab gives no filter at all, so callers must accept null.
    if (!isActive())
      return null;
    if (panel != null) {
      ((NamedWildcardFilter) filter).setList(((CheckedTextPanel) panel).getItems());
    }
    return filter;
  }

  @Override
  public void setValues(Object[] values) {
    super.setValues(values);
    // Index 1 is kept as the title, and getObjects returns it again at the same index.
    title = (String) values[1];
  }

  @Override
  public Object[] getObjects() {
    // The result has the same layout as setValues: the items at 0 and the title at 1.
    Object[] values = new Object[2];
    values[0] = ((CheckedTextPanel) panel).getItems();
    values[1] = title;
    return values;
  }

  @Override
  public void fillList(String columnName, List data) {
    // Column filling and value parsing are delegated to TableFactory.
    TableFactory.fillColumnList(columnName,
        getValues(), data);
  }

  @Override
  protected Object parseValue(String stringRepr) {
    return TableFactory.parseListValue(stringRepr);
  }
}
