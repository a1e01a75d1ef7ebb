/*
 * Renders table cells as a borderless icon button that can also show the cell value as text. The
 * superclass render pass runs only for its side effects and its result is dropped, so the table
 * paints one shared JButton for every cell. The overridden setBackground, setForeground and
 * setFont copy what they receive onto that button, and doSettings sets its text. Because the
 * button is shared, each render must set all of its state again. An action event stops editing on
 * the owning IconButton.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

/**
 * <p>
 * Renderer class for table with button cell editor
 * </p>
 * 
 */

public class ButtonCellRenderer
  extends ColorCellRendererBase 
  implements ActionListener 
{

  /**
   * The one button returned for every cell. It is built with no painted border and zero margins so
   * the icon fills the cell.
   */
  private JButton rendererComponent;

  final IconButton iconButton;
  
  /**
   * Protected, so it is reached through IconButton.createRenderer or a subclass. iconButton is the
   * editor whose editing actionPerformed stops.
   */
  protected ButtonCellRenderer(final IconButton iconButton, final ImageIcon icon) {
    super();
    this.iconButton = iconButton;
    rendererComponent = new JButton(icon);
    rendererComponent.setBorderPainted(false);
    rendererComponent.setMargin(new Insets(0, 0, 0, 0));
  }

  public Component getTableCellRendererComponent(
      JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) 
  {
    // Runs the base render for its side effects only. The component it returns is discarded in
    // favour of the shared button.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    return rendererComponent;
  }
  
  /**
   * Returns the superclass colour unchanged, as getForeground below does too.
   */
  @Override
  protected Color getBackground(
      Object value,
      boolean isSelected, boolean hasFocus,
      int row, int col,
      GTable table, TableRenderContext style, RowController3 data, Object rowKey,
      String columnKey, Component com)
  {
    Color bg = super.getBackground(value, isSelected, hasFocus, row, col, table, style, data, rowKey, columnKey, com);
    return bg;
  }
  
  @Override
  protected Color getForeground(
      Object value,
      boolean isSelected, boolean hasFocus,
      int row, int col,
      GTable table, TableRenderContext style, RowController3 data, Object rowKey,
      String columnKey, Component com)
  {
    Color fg = super.getForeground(value, isSelected, hasFocus, row, col, table, style, data, rowKey, columnKey, com);
    return fg;
  }
  
  @Override
  protected void doSettings( Component component, Font font,int align, Color bg, Color fg,
      Object value, Format f,int row,int col,boolean isSelected,boolean hasFocus)
  {
    super.doSettings(component,font,align,bg,fg,value,f,row,col,isSelected,hasFocus);
    // A null value becomes empty text rather than the word null. For example, value 42 shows as
    // 42.
    String txt = (value != null) ? value.toString() : "";
    rendererComponent.setText(txt);
  }  

  public void setBackground(Color bg) {
    super.setBackground(bg);
    // The field is assigned only after super() returns, so it is still null if this setter runs
    // during the superclass constructor. The check skips the copy in that case, and the two
    // setters below guard the same way.
    if(rendererComponent!=null){
      rendererComponent.setBackground(bg);
    }
  }

  public void setForeground(Color fg) {
    super.setForeground(fg);
    if(rendererComponent!=null){
      rendererComponent.setForeground(fg);
    }
  }
  
 
  public void setFont(Font f) {
    super.setFont(f);
    if(rendererComponent!=null){
      rendererComponent.setFont(f);
      }
  }

  /**
   * Stops the owning editor's current edit through IconButton.stopCellEditing, which forwards it
   * to its delegate.
   */
  public void actionPerformed(ActionEvent e) {

    this.iconButton.stopCellEditing();
    }
  
  public void setRendererEnabled(boolean enabled) {
    // Greys out or re-enables the shared button, which affects every cell painted afterwards.
    rendererComponent.setEnabled(enabled);
    }
}
