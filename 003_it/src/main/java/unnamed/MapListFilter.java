/*
 * Row filter that keeps a record when its raw value under the filter name is in a list. An empty
 * list accepts every row.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapListFilter extends AbstractNamedTableValue {
  protected List list = new ArrayList();

  public MapListFilter() {
  }

  public void setList(List list) {
    this.list.clear();
    // The items are copied, so later changes to the caller's list are not seen.
    this.list.addAll(list);
  }

  @Override
  public boolean accept(Map record, Object userObject,
                         GTable table) {
    if (list != null && !list.isEmpty()) {
      Object value = null;
      value = record.get(name);
      return list.contains(value);
    }
    else
      return true;
  }

  @Override
  public void setValues(Object[] values) {
  }

  @Override
  public void setValue(Object val) {
  }

  private static HashMap defaults = new HashMap();

  static {
    // All instances share this one map, which getProperties returns.
    defaults.put(0, 0);
  }

  @Override
  public Map getProperties() {
    return defaults;
  }

}
