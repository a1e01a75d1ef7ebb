/*
 * A single-selection JList whose entries are all drawn by a CheckBoxListRenderer and whose mouse
 * events go to a CheckBoxListMouseListener; both are given this list.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class RowHeaderList
    extends JList {
  protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
  int prevSelectedVal = -1;
  public RowHeaderList() {
    super();
    init();
  }

  public RowHeaderList(Object[] listData) {
    super(listData);
    init();
  }

  public RowHeaderList(Vector listData) {
    super(listData);
    init();
  }

  public RowHeaderList(ListModel dataModel) {
    super(dataModel);
    init();
  }

  /**
   * Each of the four constructors ends here, so the renderer, listener and selection mode are set
   * however the list is built.
   */
  protected void init() {
    setCellRenderer(new CheckBoxListRenderer(this));
    addMouseListener(new CheckBoxListMouseListener(this));
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }
}
