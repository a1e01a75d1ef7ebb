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

import it.brilevik.gatemarket.gui.ui.table.CellStyle;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.RowData;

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
   * One shared button draws every cell; it is reconfigured on each call.
   */
  private JButton rendererComponent;

  /**
   * Editor owning this renderer, stopped when an action arrives.
   */
  final IconButton iconButton;
  
  protected ButtonCellRenderer(final IconButton iconButton, final ImageIcon icon) {
    super();
    this.iconButton = iconButton;
    rendererComponent = new JButton(icon);
    // No border when rendering, unlike the editor's button, which paints one.
    rendererComponent.setBorderPainted(false);
    rendererComponent.setMargin(new Insets(0, 0, 0, 0));
  }

  public Component getTableCellRendererComponent(
      JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) 
  {
    // Base class applies colours, font and text via configureComponent and the setters below; the
    // result is the shared button.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    return rendererComponent;
  }
  
  @Override
  protected Color getCellBackground(
      Object value,
      boolean isSelected, boolean hasFocus,
      int row, int col,
      FilterableTable table, CellStyle style, RowData data,Object rawValue,
      String stringValue,Component com)
  {
    Color bg = super.getBaseBackground(value, isSelected, hasFocus, row, col, table, style, data,rawValue,stringValue,com);
    return bg;
  }
  
  @Override
  protected Color getCellForeground(
      Object value,
      boolean isSelected, boolean hasFocus,
      int row, int col,
      FilterableTable table, CellStyle style, RowData data,Object rawValue,
      String stringValue,Component com)
  {
    Color fg = super.getBaseForeground(value, isSelected, hasFocus, row, col, table, style, data,rawValue,stringValue,com);
    return fg;
  }
  
  @Override
  protected void configureComponent( Component component, Font font,int align, Color fg, Color bg,
      Object value, Format f,int row,int col,boolean isSelected,boolean hasFocus)
  {
    super.configureComponent(component,font,align,fg,bg,value,f,row,col,isSelected,hasFocus);
    // Null values render as empty text.
    String txt = (value != null) ? value.toString() : "";
    rendererComponent.setText(txt);
  }  

  public void setBackground(Color bg) {
    super.setBackground(bg);
    // Null guard needed: the base constructor may call these setters before rendererComponent is
    // assigned.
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

  public void actionPerformed(ActionEvent e) {

    // An action event ends editing on the owning editor.
    this.iconButton.stopCellEditing();
    }
  
  public void setRendererEnabled(boolean enabled) {
    // Affects every cell this renderer draws, since one button is shared.
    rendererComponent.setEnabled(enabled);
    }
}
