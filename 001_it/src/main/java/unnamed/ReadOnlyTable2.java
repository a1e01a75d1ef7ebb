/*
 * A JTable over the given model whose cells all refuse editing; it keeps the DropHandler2 in a
 * field but does not call it.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class ReadOnlyTable2 extends JTable
{
  final DropHandler2 handler;

  ReadOnlyTable2( DropHandler2 handler, final TableModel model )
  {
    super(model);
    this.handler = handler;
  }

  /**
   * Makes the table read only.
   */
  @Override
  public boolean isCellEditable( final int r, final int c )
  {
    return false;
  }
}
