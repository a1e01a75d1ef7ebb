/*
 * Table for option quotations built on the configurable table. It names its own UI delegate key,
 * groups columns under a groupable column model, and sizes header cells from the header font. It
 * also keeps each column's comparator in step with the column controller. createTransferable turns
 * a cell selection into the list of call and put instruments of the selected rows for clipboard
 * transfer.
 */
package unnamed;

import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.TableUI;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableColumnModel;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableColumn;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

public class TableType extends ConfigurableTable {

  /**
   * getUIClassID returns this key, so the look and feel defaults must map it to a TableUI class
   * for the table to get its delegate.
   */
  private static final String uiClassID = "PriceQuotationOptionTableUI";

  @Override
  public String getUIClassID() {
    return uiClassID;
  }

  @Override
  public void setUI(TableUI ui) {
    super.setUI(ui);
  }

  public TableType(
    TableModel dm,
    ContainerSettings tableAppearance,
    TextSettings textAppearance) {
    super(dm, tableAppearance, textAppearance);
  }

  @Override
  public int getHeaderWidth(String colName) {
    Font font = getTableHeader().getFont();
    // The table font stands in when the header has no font of its own.
    if (font == null)
      font = getFont();
    int size =
      getTableHeader().getFontMetrics(font).stringWidth(colName);
    // Text width plus 20 pixels of margin; a name 60 pixels wide gives 80.
    return (size + 20);
  }

  @Override
  protected TableColumn getTableColumnInstance(
    int index,
    String name,
    String id) {

    // Every column is an OptionTableColumn bound to this table and its model index, carrying the
    // controller's comparator for that id.
    GroupableColumn col = new OptionTableColumn(this, index);
    col.setHeaderValue(name);
    col.setIdentifier(id);
    col.setComparator(columnController.getComparator(id));
    return col;
  }

    @Override
    protected TableColumnModel createColumnModel(){
      return new GroupableColumnModel();
    }
  
  //set the sortable status of a column
  @Override
  public void setSortable(String colInternalName, Comparator comp) {
    super.setSortable(colInternalName, comp);
    // The base call updates the controller, and the existing column object is then given the
    // controller's comparator so sorting uses it. A name with no column is skipped.
    GroupableColumn tcol =
      (GroupableColumn) columnController.getTableColumn(colInternalName);
    if (tcol != null)
      tcol.setComparator(columnController.getComparator(colInternalName));
  }

  @Override
  public void setBackground(Object row, String colInternalName, Object color) {
    // Colors are kept per row and column in the table view rather than on the component.
    gTableView.setBackground(row, colInternalName, color);
  }

  @Override
  public void setForeground(Object row, String colInternalName, Object color) {
    gTableView.setForeground(row, colInternalName, color);
  }

  // collects the instruments of the selected cells for the clipboard (a transfer handler that hands its
  // createTransferable to the table calls it; no method of the table base has it to override)
  public Transferable createTransferable(JComponent c, boolean copy) {

    List instr_list = null;
    if (c instanceof GTable) {
      GTable table = (GTable) c;
      int[] rows = table.getSelectedRows();
      int[] cols = table.getSelectedColumns();
      // Null selection arrays yield no transferable.
      if (rows == null || cols == null)
        return null;
      ColumnController columnController = table.getColumnController();
      RowController3 rowController = table.getRowController();
      KeyedTableModel model = (KeyedTableModel) table.getModel();
      instr_list = new ArrayList();
      for (int i = 0; i < rows.length; i++) {
        for (int j = 0; j < cols.length; j++) {
          String colInternalName = columnController.getColumnInternalName(table.convertColumnIndexToModel(cols[j]));
          // Call columns map to the row's call instrument and put columns to its put instrument;
          // any other column contributes both.
          String col =
            QuotationHelper.isCallColumn(colInternalName) ?
                "cInstr" : QuotationHelper.isPutColumn(colInternalName) ? "pInstr" : null;
          if (col != null) {
            Object value =
              model.getValueAt(rowController.convertRowViewToRowKey(rows[i]),col);
            if (value instanceof Instrument) {
              Instrument instr = (Instrument) value;
              // The contains check keeps one entry per instrument, so selecting several cells of
              // the same row and side adds it once.
              if (!(instr_list.contains(instr)))
                instr_list.add(instr);
            }
          } else {
            Object value =model.getValueAt(rowController.convertRowViewToRowKey(rows[i]),"cInstr");
            if (value instanceof Instrument) {
              Instrument instr = (Instrument) value;
              if (!(instr_list.contains(instr)))
                instr_list.add(instr);
            }
            value = model.getValueAt(rowController.convertRowViewToRowKey(rows[i]),"pInstr");
            if (value instanceof Instrument) {
              Instrument instr = (Instrument) value;
              if (!(instr_list.contains(instr)))
                instr_list.add(instr);
            }
          }
        }
      }
    }

    // Null when the component is not a GTable or no selected cell held an Instrument.
    if (instr_list == null || instr_list.size() == 0)
      return null;
    else {
      Map instr_map = new HashMap();
      instr_map.put("Instrs", instr_list);
      // The list travels under the "Instrs" key together with the table's clipboard data.
      return new InstructionTransferable(instr_map,((GTable)c).geClipBoardData(),c);
    }
  }

}
