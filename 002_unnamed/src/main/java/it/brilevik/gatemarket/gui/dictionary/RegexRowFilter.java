package it.brilevik.gatemarket.gui.dictionary;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import unnamed.ExactMatchFilter;

class RegexRowFilter
    extends ExactMatchFilter {

  private RowFilterListener listener;
  private Matcher matcher;
  // Values of the last checked row
  private Map rowValues;


  /**
   * Construct this object
   *
   * @param filterRule String pattern to match, where '*' stands for any
   * characters (zero or more times) and matching ignores case
   */
  public RegexRowFilter(String filterRule) {
    // ensure the filter has an ending wildcard *
    StringBuffer filter = new StringBuffer();
    // A null rule becomes empty, which then turns into "*" and matches every value.
    filter.append( (filterRule != null) ? filterRule : "");
    // With no '*' in the rule, a trailing one is added, so "ab" becomes prefix match "ab*".
    if (filter.indexOf("*") == -1) {
      filter.append('*');

    }

    // Other characters are matched literally, '*' matches any character, zero or more times
    this.matcher = it.brilevik.gatemarket.gui.util.GuiConstants.wildcardToPattern(filter.toString()).matcher("");
  }

  public void setFilterValues(List values) {
    //Not needed here
  }

  public String getFilterKey() {
    return columnName;
  }

  /**
   * Needs a whole-value match; a null table or a missing column value rejects the row.
   */
  public boolean accept(Map settings, Object row, GTable table) {
    Object rowValue = null;
    if (table != null) {
      rowValues = ( (KeyedTableModel) table.getModel()).getRow(row);
      rowValue = rowValues.get(columnName);
    }
    if (rowValue != null) {
      String tmpVal = rowValue.toString();
      matcher = matcher.reset(tmpVal);
      return matcher.matches();
    }
    else {
      return false;
    }
  }

}
