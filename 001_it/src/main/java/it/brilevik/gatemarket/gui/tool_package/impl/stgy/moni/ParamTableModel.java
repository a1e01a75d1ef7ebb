package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.table.DefaultTableModel;

// A subclass of DefaultTableModel whose cells are editable only in some modes.
class ParamTableModel extends DefaultTableModel {
  /**
   * The mode is fixed at construction, and it alone decides whether cells can be edited.
   */
  final int mode;
  final ParamsPanel paramsPanel;

  ParamTableModel(ParamsPanel paramsPanel, Object[][] rowData, Object[] columnNames, int mode) {
    super(rowData, columnNames);
    this.paramsPanel = paramsPanel;
    this.mode = mode;
    }

  @Override
	public boolean isCellEditable(int row, int column) {
    // Every cell is editable in mode 1 or 2, none otherwise
    return (mode == 1||mode == 2);
    }
  }
