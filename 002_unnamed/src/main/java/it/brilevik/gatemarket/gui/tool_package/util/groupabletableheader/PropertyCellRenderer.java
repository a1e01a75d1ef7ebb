/*
 * Wraps another cell renderer and, after it renders, applies a font, background and foreground for
 * that cell from a CellPropertyProvider. When the provider has no setting, it falls back to table
 * defaults. GroupableColumn installs it around any renderer passed to setCellRenderer. Lookups use
 * the model column index, so settings follow a column when it is moved.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import unnamed.TableDefaults;

public class PropertyCellRenderer extends DefaultTableCellRenderer {
  private TableCellRenderer tableCellRenderer;
  private CellPropertyProvider cellPropertiesInterface;
  /**
   * Reused for each of the three lookups within one call, so its value means nothing between
   * calls.
   */
  private CellProperty cell;
  private Component renderedComponent;

  public PropertyCellRenderer(TableCellRenderer tableCellRenderer, CellPropertyProvider cellPropertiesInterface) {
    super();
    this.tableCellRenderer = tableCellRenderer;
    this.cellPropertiesInterface = cellPropertiesInterface;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
      int column) {
    // The wrapped renderer's component is changed in place; this label is used only when the
    // wrapped renderer returns null.
    renderedComponent = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (renderedComponent != null) {
      // Render per il font
      cell = cellPropertiesInterface.getProperty(CellProperty.FONT, row, table.convertColumnIndexToModel(column));
      if (cell != null) {
        // The property value must be a Font, or the cast throws ClassCastException.
        renderedComponent.setFont((Font) cell.getValue());
      } else {
        renderedComponent.setFont(TableDefaults.getFont("Table.cellFont"));
      }
      // Render per il background color
      cell = cellPropertiesInterface.getProperty(CellProperty.BACKGROUND_KEY, row, table.convertColumnIndexToModel(column));
      // Without a background setting the table's own background is restored, like font
      // and foreground which reset to defaults.
      if (cell != null) {
        renderedComponent.setBackground((Color) cell.getValue());
      } else {
        // For example, a selected cell with no background property gets the table's selection
        // background.
        renderedComponent.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      }
      // Render per il foreground color
      cell = cellPropertiesInterface.getProperty(CellProperty.FOREGROUND_KEY, row, table.convertColumnIndexToModel(column));
      if (cell != null) {
        renderedComponent.setForeground((Color) cell.getValue());
      } else {
        // Unlike the background, the fallback foreground is the same whether or not the cell is
        // selected.
        renderedComponent.setForeground(TableDefaults.getColor("Table.cellForeground"));
      }
      return renderedComponent;
    } else {
      // When the wrapped renderer returns null, this label is hidden with the root pane's
      // background and no border.
      setBackground(table.getRootPane().getBackground());
      setBorder(BorderFactory.createEmptyBorder());
      setVisible(false);
      return this;
    }
  }
}
