/*
 * Row filter that keeps a record when its column value equals one of the list items. An empty list
 * accepts every row.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueListFilter extends AbstractNamedTableValue {
  protected List list = new ArrayList();

  public ValueListFilter() {
  }

  public void setList(List list) {
    this.list.clear();
    this.list.addAll(list);
  }

  @Override
  public boolean accept(Map record, Object userObject,
                         GTable table) {
    if (list != null && !list.isEmpty()) {
      Object value = null;
      // Without a table the raw record value is compared, and with a table the displayed value is
      // compared.
      if (table == null)
        value = record.get(name);
      else
        value = table.getVisibleValue(userObject, name);
      return list.contains(value);
    }
    else
      return true;
  }

  @Override
  public void setValues(Object[] values) {
    List lst = (List) values[0];
    // values holds the list at 0 and the column name at 1.
    setName((String) values[1]);
    setList(lst);
  }

  @Override
  public void setValue(Object val) {
    List lst = (List) val;
    setList(lst);
  }

  private static HashMap defaults = new HashMap();

  static {
    defaults.put(0, 0);
  }

  @Override
  public Map getProperties() {
    return defaults;
  }

}
