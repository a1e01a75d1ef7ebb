/*
 * Renders table cells whose text contains the EmirTextUtils delimiter as a bold HTML link that
 * shows the item count, such as "3 Items". Every other value goes to the base renderer unchanged.
 * The members panel's hover and click listeners test for the same delimiter, so these link cells
 * are the ones that react.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

// Renders cells holding several delimited values as a link showing the item count
class GroupCellRenderer extends BaseCellRenderer2 {
  final MembersPanel membersPanel;

  GroupCellRenderer(MembersPanel panel) {
    super();
    this.membersPanel = panel;
  }

  @Override
  public String getVisibleObject(Component rendererComp, Font font, int alignment, Color foreground, Color background,
                                  Object value, Format format, int row, int column, boolean isRowSelected, boolean isCellFocused) {
    // Non-string values and strings without the delimiter fall through to the base renderer.
    if (this.isGroupValue(value)) {
      int size = this.countItems((String) value);
      // The anchor has an empty href. It only gives the count the look of a link.
      return "<html><b><a href=\"\">" + size + " Items" + "</a></b></html>";
    } else {
      return super.getVisibleObject(rendererComp, font, alignment, foreground, background, value, format, row, column,
              isRowSelected, isCellFocused);
    }
  }

  private boolean isGroupValue(Object o) {
    return o != null && o instanceof String ? ((String) o).contains(EmirTextUtils.delimiter) : false;
  }

  private int countItems(String value) {
    int count = 0;
    char[] valChars = value.toCharArray();
    for (char valChar : valChars) {
      // Counts semicolonChar while grouping tests EmirTextUtils.delimiter; both must be the same
      // character.
      if (valChar == Constants.semicolonSign) {
        count++;
      }
    }
    // Returns the number of separators plus one. With semicolonSign as the separator, "a;b;c" has
    // two separators and gives 3. Empty pieces count too, so "a;;b" also gives 3.
    return ++count;
  }
}
