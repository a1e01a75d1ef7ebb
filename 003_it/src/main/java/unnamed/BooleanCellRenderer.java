/*
 * Renders a Boolean table cell as a check box that is centered and has no border or margin. The
 * base renderer's entry point drives doSettings. doSettings copies the cell's selection state,
 * font and colors onto one shared check box, and that box is what gets returned.
 */
package unnamed;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;

public class BooleanCellRenderer extends ColorCellRendererBase
{
  /**
   * A single check box is reused for every cell painted. Any property set on it carries over to
   * the next cell unless doSettings sets it again.
   */
  private JCheckBox rendererComponent = new JCheckBox();

  /**
   * The constructor is protected, so instances come from this package or from subclasses.
   * BooleanCheckBoxCellEditor is the caller shown here.
   */
  protected BooleanCellRenderer()
  {
    rendererComponent.setHorizontalAlignment(SwingConstants.CENTER);
    rendererComponent.setBorderPainted(false);
    rendererComponent.setMargin(new Insets(0, 0, 0, 0));
  }

  @Override
  public java.awt.Component getTableCellRendererComponent(JTable table,
    Object value, boolean isSelected, boolean hasFocus, int row, int column)
    
  {
    // The base call is what runs doSettings, which updates the check box; its returned
    // component is not used.
    super.getTableCellRendererComponent
          (table, value, isSelected, hasFocus, row, column);
          
    return rendererComponent;
  }

  @Override
  protected void doSettings(java.awt.Component comp,
    java.awt.Font _font, int _alignment,
    java.awt.Color _bgColor, java.awt.Color _fgColor,
    Object _value, java.text.Format _format, int _row, int _column,
    boolean _isSelected, boolean _hasFocus)
  {
    super.doSettings(comp, _font, _alignment, _bgColor,
      _fgColor, _value,
      _format, _row, _column, _isSelected, _hasFocus);
    // The cast needs the cell value to be a non-null Boolean. A null value makes booleanValue
    // throw a NullPointerException, and any other type throws a ClassCastException.
    rendererComponent.setSelected(((Boolean) _value).booleanValue());
    rendererComponent.setFont(_font);
    rendererComponent.setBackground(_bgColor);
    rendererComponent.setForeground(_fgColor);
  }
}
