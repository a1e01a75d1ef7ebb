/*
 * A single-cell JTable used as the ladder's upper arrow; it refuses editing and reports no cell as
 * selected.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class NonEditableUpTable extends JTable{
  NonEditableUpTable(OrderLadderPopup popup,TableModel m){
    super(m);
    this.popup = popup;
  }
  @Override
  public boolean isCellEditable(int r, int c){return false;}
  @Override
  public boolean isCellSelected(int row, int col){return false;}

  final OrderLadderPopup popup;
  }
