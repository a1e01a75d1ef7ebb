/*
 * Renders table header cells by letting a wrapped default header renderer build the component.
 * When that component is a JLabel, it aligns the text to the leading edge, makes the label opaque,
 * colours its text with the table's per-column header colour and sets the column's sort icon. The
 * renderer itself is never displayed, since the delegate's component is what gets returned, and
 * its validate, revalidate and firePropertyChange overrides do nothing. One instance is shared
 * through getInstance.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SortHeaderRenderer extends JComponent implements TableCellRenderer
{

  /**
   * <p>Overrides <code>JComponent.validate</code> to return without doing
   * anything.</p>
   */
  @Override
  public void validate()
  {
    return;
  }

  /**
   * <p>Overrides <code>JComponent.revalidate</code> to return without doing
   * anything.</p>
   */
  @Override
  public void revalidate()
  {
    return;
  }

  /**
   * <p>Overrides <code>JComponent.firePropertyChange</code> to return without
   * doing anything.</p>
   */
  @Override
  public void firePropertyChange(String s, boolean b, boolean b1)
  {
    return;
  }

  /**
   * <p>Overrides <code>JComponent.firePropertyChange</code> to return without
   * doing anything.</p>
   */
  @Override
  public void firePropertyChange(String s, Object object, Object object1)
  {
    return;
  }

  private static final long serialVersionUID = 1L;

  /**
   * Renderer that builds every header component; it is fixed when the shared instance is first
   * created.
   */
  protected TableCellRenderer defaultTableHeaderRenderer;

  private static SortHeaderRenderer instance = null;

  private SortHeaderRenderer(TableCellRenderer defaultTableHeaderRenderer)
  {
    this.defaultTableHeaderRenderer = defaultTableHeaderRenderer;
  }

  /**
   * Not synchronized. The argument is used only on the first call, and later calls return the
   * existing instance whatever renderer they pass.
   */
  public static SortHeaderRenderer getInstance(TableCellRenderer defaultTableHeaderRenderer)
  {
    if (instance == null)
    {
      instance = new SortHeaderRenderer(defaultTableHeaderRenderer);
    }
    return instance;
  }

  /**
   * The table must be a FilterableTable, since both the sort icon lookup and the header colour
   * lookup cast to it.
   */
  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
  {
    // have the default header renderer do most of the work
    Component defaultComponent = this.defaultTableHeaderRenderer.getTableCellRendererComponent(table,
        value,
        isSelected,
        hasFocus,
        row,
        col);
    if (defaultComponent instanceof JLabel)
    {
      JLabel defaultRenderer = (JLabel) defaultComponent;
      defaultRenderer.setHorizontalAlignment(SwingConstants.LEADING);
      defaultRenderer.setOpaque(true);
      TableColumn column = table.getColumnModel().getColumn(col);
      Icon sortIcon = null;
      if (!table.getTableHeader().isPaintingForPrint())
      {
        // no sort icons when printing
        sortIcon = SortIconFactory.getColumnSortIcon((FilterableTable) table, column);
      }
      Color headerColor = null;
      if (column != null)
      {
        Object identifier = column.getIdentifier();
        if (identifier != null)
        {
          // Despite the method name, the colour becomes the label's text foreground.
          headerColor = ((FilterableTable) table).getHeaderBackColor(identifier.toString());
        }
      }
      if (headerColor != null)
      {
        defaultRenderer.setForeground(headerColor);
      }
      // Set even when null, so a label reused from an earlier call loses an icon it should no
      // longer show.
      defaultRenderer.setIcon(sortIcon);
    }
    return defaultComponent;
  }
}
