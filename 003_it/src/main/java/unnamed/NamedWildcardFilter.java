/*
 * Row filter that keeps a record when its string value in the named column matches any entry of a
 * wildcard list. An entry without a star is matched as a prefix. An empty list accepts every row.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NamedWildcardFilter extends AbstractNamedTableValue {
  protected List list = new ArrayList();

  public NamedWildcardFilter() {
  }

  public void setList(List aList) {
    list.clear();
    list.addAll(aList);
  }

  @Override
  public boolean accept(Map record, Object userObject, GTable table) {
    if (list == null || (list != null && list.isEmpty()))
      return true;

    Object value = null;
    // Without a table the raw record value is used, and with a table the table's visible value is
    // used.
    if (table == null) {
      value = record.get(name);
    }
    else {
      value = table.getVisibleValue(userObject, name);
    }
    if (value == null)
      return false;
    // Null and non-string values never match.
    if (!(value instanceof String))
      return false;

    String str = (String) value;
    boolean matches = false;
    String newStr = null;

    StringBuilder sb;
    for (int i = 0; i < list.size(); i++) { // a value without wildcard matches as a prefix
      newStr = GuiConstants.replaceControlChars((String) list.get(i));
      sb = new StringBuilder(newStr);
      // An entry without a star gets one appended before conversion, and matches() requires the
      // pattern to cover the whole value.
      if (newStr.indexOf("*") == -1)
        sb.append('*');
      Pattern pattern = GuiConstants.wildcardToPattern(sb.toString());
      Matcher matcher = pattern.matcher(str);
      matches = matcher.matches();
      if (matches)
        break;
    }

    return matches;
  }

  @Override
  public void setValues(Object[] values) {
    // values holds the pattern list at 0 and the column name at 1.
    List lst = (List) values[0];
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
    // All instances share this one map, which getProperties returns.
    defaults.put(0, 0);
  }

  @Override
  public Map getProperties() {
    return defaults;
  }

}
