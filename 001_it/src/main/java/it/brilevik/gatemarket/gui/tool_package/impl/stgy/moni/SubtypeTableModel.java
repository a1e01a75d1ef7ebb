/*
 * Wraps a TableModel in a GTableModelEvent and tags it with an integer subtype that callers set
 * and read. The constants name the values 0 to 8.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;

public class SubtypeTableModel extends GTableModelEvent {
  public static final int SUBTYPE_GENERIC = 0;
  public static final int SUBTYPE_VALUE = 1;
  public static final int SUBTYPE_INSTANCE_STATE = 2;
  public static final int SUBTYPE_INSTANCE_HST_FRAME = 3;
  public static final int SUBTYPE_INSTANCES_SUBSCR_STATUS = 4;
  public static final int SUBTYPE_VARS_SUBSCR_STATUS = 5;
  public static final int SUBTYPE_ALS_SUBSCR_STATUS = 6;
  public static final int SUBTYPE_ERRS_SUBSCR_STATUS = 7;
  public static final int SUBTYPE_OUT_SUBSCR_STATUS = 8;
  /**
   * Starts at 0, SUBTYPE_GENERIC, until setSubType is called; the setter does no range check.
   */
  private int subType;


  public SubtypeTableModel(TableModel model) {
    super(model);
  }

  public SubtypeTableModel(TableModel model, boolean addRemoveColumn) {
    super(model, addRemoveColumn);
  }

  public int getSubType() {
    return subType;
  }

  public void setSubType(int subType) {
    this.subType = subType;
  }
}
