/*
 * Shared table cell renderer that shows values through the frame's NUMBER_OUT_FORMATTER and
 * outlines the focused cell only when that cell is editable. getInstance creates a single instance
 * on first use and returns it after that. doSettings applies the font, alignment and colours, then
 * sets the text from getVisibleObject.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

class NumberCellRenderer extends BaseCellRenderer2
{
  /**
   * Built once, when the class loads, from the UI defaults colour for active caption borders.
   */
  private static final Border LINE_BORDER = BorderFactory.createLineBorder(UIManager.getColor("activeCaptionBorder"));
  private static CellRenderer instance = null;

  /**
   * Synchronized so that two threads cannot each create an instance.
   */
  public static synchronized CellRenderer getInstance()
  {
    if (instance == null)
      instance = new NumberCellRenderer();
    return instance;
  }

  private NumberCellRenderer()
  {
  }

  public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, RowController3 rowController, Object rowData, String columnId)
  {
    JComponent component = (JComponent)super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table, rowController, rowData, columnId);
    // Every other cell, focused or not, gets an empty border.
    if ((hasFocus) && (table.isCellEditable(row, column)))
      component.setBorder(LINE_BORDER);
    else
      component.setBorder(BorderFactory.createEmptyBorder());
    return component;
  }

  protected void doSettings(Component component, Font font, int alignment, Color background, Color foreground, Object value, Format format, int row, int column, boolean isSelected, boolean hasFocus)
  {
    setFont(font);
    setHorizontalAlignment(alignment);
    setBackground(background);
    setForeground(foreground);
    Object shownValue = value != null ? value : null;
    setText(getVisibleObject(component, font, alignment, background, foreground, shownValue, format, row, column, isSelected, hasFocus));
  }

  public String getVisibleObject(Component component, Font font, int alignment, Color background, Color foreground, Object value, Format format, int row, int column, boolean isSelected, boolean hasFocus)
  {
    String str = "";
    // Null shows as an empty string; a value the formatter rejects also shows as empty, because
    // the exception is dropped.
    if (value != null)
      try
      {
        str = EtfConfigurationServiceFrame.NUMBER_OUT_FORMATTER.format(value);
      }
      catch (Exception e)
      {
      }
    return str;
  }
}
