/*
 * A table model listener that also returns and accepts row lists for an int modification type.
 */
package unnamed;

import java.util.List;

import javax.swing.event.TableModelListener;

public interface TableRowProvider extends TableModelListener
{
  List rowsFor(int modType, boolean copyRules);
  void setRows(int modType, boolean clearFirst, List rows);
}
