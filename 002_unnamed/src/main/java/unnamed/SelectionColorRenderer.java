/*
 * Text cell renderer that colours table cells from status values in the row, looking colours up in
 * the render context's colour map. The check column is coloured from the row's own check value,
 * and every other column from the row's status value, so those cells share one colour across the
 * row. Background and text colour follow the same steps: build a key, look it up, and fall back to
 * the superclass colour when the lookup yields null or something throws. The selected background
 * starts from the cell background and mixes it evenly with the superclass selection colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.TextCellRenderer;

public class SelectionColorRenderer
    extends TextCellRenderer {
  public static final double SELECTION_TRASPARENCY = .3;

  @Override
  protected Color getCellBackground(Object value, boolean isSelected,
                                    boolean hasFocus, int row, int column,
                                    GTable gConfigurableTable,
                                    TableRenderContext appearanceSettings,
                                    RowController3 tableModel,
                                    Object rowKey, String fixColumnName,
                                    Component component) {

    // Starts as white and stays white when the row has no check value; the superclass fallback
    // runs only after a map lookup has left it null.
    Color background = Color.WHITE;
    try {
      // A model that is not a KeyedTableModel throws here and ends in the catch block, which
      // returns the superclass background.
      KeyedTableModel model = (KeyedTableModel)gConfigurableTable.getModel();
      // The displayed column index is mapped to a model index before the internal column name is
      // looked up.
      String test = gConfigurableTable.getColumnController().getColumnInternalName(gConfigurableTable.
          convertColumnIndexToModel(column));
      if (test != null && test.equals(TransactionReportingConfig.lbDataCheck)) {
        Object status = model.getValueAt(rowKey, TransactionReportingConfig.lbDataCheck);
        if (status != null) {
          //se ci sono parametri di rendering
          String columnId = TransactionReportingConfig.lbDataCheck;
          // The key is the check column's name with the status appended as text, so a status S
          // gives lbDataCheck followed by S.
          columnId += status;
          Map colorMap = appearanceSettings.getColorProperties();
          if (colorMap != null) {
            // A missing key, or a map that holds null for it, leaves background null and sends
            // control to the superclass colour below.
            background = (Color)colorMap.get(columnId);
          }
        }
        if (background == null) {
          background = super.getCellBackground(value, isSelected, hasFocus,
              row, column, gConfigurableTable, appearanceSettings,
              tableModel, rowKey, fixColumnName, component);
        }
      }
      else {
        // Non-check columns read the row's fixStatus value instead.
        Object status = model.getValueAt(rowKey, TransactionReportingConfig.fixStatus);
        if (status != null) {
          //se ci sono parametri di rendering
          Map colorMap = appearanceSettings.getColorProperties();
          if (colorMap != null) {
            // Unlike the check column, the raw status object itself is the key, not a string built
            // from it.
            background = (Color)colorMap.get(status);
          }
        }
        if (background == null) {
          background = super.getCellBackground(value, isSelected, hasFocus,
              row, column, gConfigurableTable, appearanceSettings,
              tableModel, rowKey, fixColumnName, component);
        }
      }
    } catch (Exception ex) {
      // Any failure, such as a map value that is not a Color, is printed and replaced by the
      // superclass background.
      ex.printStackTrace();
      background = super.getCellBackground(value, isSelected, hasFocus, row, column,
                                           gConfigurableTable, appearanceSettings, tableModel,
                                           rowKey, fixColumnName, component);
    }
    return background;
  }

  @Override
  protected Color getTextColor(Object value, boolean isSelected,
                               boolean hasFocus, int row, int column,
                               GTable gConfigurableTable,
                               TableRenderContext appearanceSettings,
                               RowController3 tableModel, Object rowKey,
                               String fixColumnName, Component component) {

    // Black stays in place when the row has no status, just as white does for the background.
    Color foreground = Color.BLACK;
    try {
      String test = gConfigurableTable.getColumnController().getColumnInternalName(gConfigurableTable.
          convertColumnIndexToModel(column));
      KeyedTableModel model = (KeyedTableModel)gConfigurableTable.getModel();
      if (test != null && test.equals(TransactionReportingConfig.lbDataCheck)) {
        String columnId = null;

        Object status = model.getValueAt(rowKey, TransactionReportingConfig.lbDataCheck);
        if (status != null) {
          //se ci sono parametri di rendering
          columnId = TransactionReportingConfig.fixColorPrefix;
          columnId += TransactionReportingConfig.lbDataCheck;
          columnId += status;
          Map colorMap = appearanceSettings.getColorProperties();
          if (colorMap != null) {
            foreground = (Color)colorMap.get(columnId);
          }
        }
        if (foreground == null) {
          foreground = super.getTextColor(value, isSelected, hasFocus,
              row, column, gConfigurableTable, appearanceSettings,
              tableModel, rowKey, fixColumnName, component);
        }
      }
      else {
        Object status = model.getValueAt(rowKey, TransactionReportingConfig.fixStatus);
        if (status != null) {
          //se ci sono parametri di rendering
          Map colorMap = appearanceSettings.getColorProperties();
          if (colorMap != null) {
            foreground =
                (Color)colorMap.get(TransactionReportingConfig.fixColorPrefix + status);
          }
        }
        if (foreground == null) {
          foreground = super.getTextColor(value, isSelected,
      hasFocus, row, column,
      gConfigurableTable, appearanceSettings,
      tableModel, rowKey,
      fixColumnName, component);
        }
      }
    } catch (Exception ex) {
      // Same recovery as for the background: print the failure and use the superclass text colour.
      ex.printStackTrace();
      foreground = super.getTextColor(value, isSelected,
                                      hasFocus, row, column,
                                      gConfigurableTable, appearanceSettings,
                                      tableModel, rowKey,
                                      fixColumnName, component);
    }
    return foreground;
  }

  @Override
  protected Color getSelectedBackground(Object value, boolean isSelected,
                                        boolean hasFocus, int row, int column,
                                        GTable gConfigurableTable,
                                        TableRenderContext appearanceSettings,
                                        RowController3 columnController,
                                        Object rowKey,
                                        String fixColumnName,
                                        Component component) {
    // The unselected colour comes from this class's own rules, so a selected row keeps part of its
    // status colour.
    Color background = getCellBackground(value, isSelected,hasFocus,
                                         row,column,
                                         gConfigurableTable,appearanceSettings ,
                                         columnController, rowKey,
                                         fixColumnName,component );

    // The status colour is mixed evenly with the superclass selection colour.
    background=blendColors(background,super.getSelectedBackground(value, isSelected, hasFocus, row, column,
gConfigurableTable, appearanceSettings,
columnController, rowKey,
fixColumnName,component));
    return background;
  }

  // halfway blend between the cell colour and the selection colour
  private Color blendColors(Color oldColor, Color newColor) {
    int rNew = newColor.getRed();
    int gNew = newColor.getGreen();
    int bNew = newColor.getBlue();
    int rOld = oldColor.getRed();
    int gOld = oldColor.getGreen();
    int bOld = oldColor.getBlue();
    // Each channel moves halfway and the fraction is cut off: white (255,255,255) blended with
    // (0,0,128) gives (127,127,191).
    int rNew2 = (int) (rOld + 0.5 * (rNew - rOld));
    int gNew2 = (int) (gOld + 0.5 * (gNew - gOld));
    int bNew2 = (int) (bOld + 0.5 * (bNew - bOld));
    return new Color(rNew2, gNew2, bNew2);
  }
}
