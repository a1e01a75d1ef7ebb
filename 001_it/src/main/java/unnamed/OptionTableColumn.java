package unnamed;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.GroupableColumn;

/**
 * A column of the option quotation table (TableType), at its index of the table's model; a groupable column, so that
 * the table's groupable column model can put it under a group (the calls' or the puts').
 */
public class OptionTableColumn extends GroupableColumn {

  public OptionTableColumn(JTable table, int modelIndex) {
    super(modelIndex);
  }
}
