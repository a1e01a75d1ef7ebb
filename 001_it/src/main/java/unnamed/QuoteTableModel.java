/*
 * Table model for the legs of a combination, held in its own list of OrderSide rows rather than
 * the DefaultTableModel data vector. Edits to the ratio and side columns update the row, ask the
 * owning CombinationLegsPanel to refresh and report real changes to it. Inserts and removals keep
 * the list sorted with the panel's comparator, fire table events and subscribe or unsubscribe the
 * leg's market data. Column classes and editability come from static arrays on the panel.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class QuoteTableModel
    extends DefaultTableModel {

  /**
   * Null after destroy; a call made from the superclass constructor also sees null, since field
   * initializers run after it, hence the check in getRowCount.
   */
  private List rows = new ArrayList();
  final CombinationLegsPanel owner;

  public QuoteTableModel(CombinationLegsPanel controller) {
    super();
    owner = controller;
  }

  public Class getColumnClass(int column) {
    return CombinationLegsPanel.classes[column];
  }

  public boolean isCellEditable(int row, int col) {
    return CombinationLegsPanel.canEdit[col];
  }

  /**
   * Eight columns, matching getValueAt: 0 blank, 1 id, 2 ratio, 3 side, 4 and 5 bid size and
   * price, 6 and 7 ask price and size.
   */
  public int getColumnCount() {
    return 8;
  }

  public String getColumnName(int column) {
    if (column == 0)
      return "";
    if (column == 1)
      return "ID";
    if (column == 2)
      return "R";
    if (column == 3)
      return "B/S";
    if (column == 5)
      return "Bid";
    if (column == 4)
      return "BSz";
    if (column == 7)
      return "ASz";
    if (column == 6)
      return "Ask";
    return "";
  }

  public int getRowCount() {
    if (rows == null)
      return 0;
    return rows.size();
  }

  public void setValueAt(Object value, int row, int col) {
    if (col == 0) {
      return;
    }
    OrderSide q = (OrderSide) rows.get(row);
    boolean changed = false;

    // Only columns 2 and 3 change the row; any other column still fires a cell update but changes
    // nothing.
    if (col == 2) {
      int ratio;

      // Blank or null text means ratio 0; non-numeric text throws NumberFormatException before
      // anything changes.
      if (value == null || value.toString().length() == 0) {
        ratio = 0;
      }
      else {
        ratio = Integer.parseInt(value.toString());
      }

      // changed decides whether notifyLegChanged runs below; setting 2 on a ratio that is already
      // 2 refreshes the panel but does not notify.
      changed = ratio != q.getRatio();

      q.setRatio(ratio);
      owner.scheduleRefresh();
    } else if (col == 3) {

      String side = q.getSide();
      String newSide;
      if (value == null || value.toString().length() == 0) {
        newSide = null;
      }
      else {
        newSide = value.toString();
      }

      // Null-aware comparison: null to null is no change, null to "B" is one.
      changed = newSide == null ? side != null : !newSide.equals(side);
      q.setSide(newSide);
      owner.scheduleRefresh();
    }

    fireTableCellUpdated(row, col);

    if (changed) {
      owner.notifyLegChanged(q, col);
    }

  }

  public Object getValueAt(int row, int col) {
    OrderSide q = (OrderSide) rows.get(row);
    if (col == 1) {
      return q.getId();
    }
    else if (col == 2)
      return q.getRatio();
    else if (col == 4)
      return q.getQuoteField("BidSize");
    else if (col == 5)
      return q.getQuoteField("BidPrice");
    else if (col == 6)
      return q.getQuoteField("AskPrice");
    else if (col == 7)
      return q.getQuoteField("AskSize");
    else if (col == 3)
      return q.getSide();
    else if (col == 0)
      return "";
    else
      return "";
  }

  public List sortedRows() {
    ArrayList sRows = new ArrayList(rows);
    Collections.sort(sRows);
    return sRows;
  }

  public boolean upsertRow(OrderSide q) {
    int index = indexOfRow(q);
    if (index != -1) {
      OrderSide oq = (OrderSide) rows.get(index);
      // Existing rows are found by equals through indexOf; differences are applied through
      // setValueAt, so the cell event and change notice fire as for a user edit.
      boolean bs = oq.getSide().equals(q.getSide());
      boolean ratio = q.getRatio() == oq.getRatio();
      if (!bs || !ratio) {
        if (!bs) {
          setValueAt(q.getSide(), index, 3);
        }
        if (!ratio) {
          setValueAt(q.getRatio(), index, 2);
        }
      } else {
        // false only when the row already exists with the same side and ratio.
        return false;
      }
    } else {
      // After adding, the list is re-sorted so its order matches the panel's comparator.
      rows.add(q);
      Collections.sort(rows, CombinationLegsPanel.visibileComparator);
      int afterSort = rows.size();
      // The insert is reported at the index where the sort placed the row.
      int inserted = indexOfRow(q);
      fireTableRowsInserted(inserted, inserted);
      owner.onRowAdded(q, afterSort);
      if (q != null) {
        owner.updateSubscription(q.getMarket(), q.getInstrumentCode(), q.getId(), true);
      }
    }
    return true;
  }

  public int indexOfRow(OrderSide q) {
    return rows.indexOf(q);
  }

  public OrderSide rowAt(int row) {
    return (OrderSide) rows.get(row);
  }

  public void removeRow(int row) {
    OrderSide q = (OrderSide) rows.remove(row);
    // The remaining rows are re-sorted, and the deletion is reported at the index the row had
    // before removal.
    Collections.sort(rows, CombinationLegsPanel.visibileComparator);
    fireTableRowsDeleted(row, row);
    owner.onRowRemoved(q, rows.size());
    if (q != null) {
      owner.updateSubscription(q.getMarket(),
                                                q.getInstrumentCode(), q.getId(), false);
    }
  }

  public void removeAll() {
    while (rows.size() > 0) {
      // Removing index 0 each time gives every row its own delete event and unsubscription.
      removeRow(0);
    }
  }

  public void destroy() {
    // After this getRowCount reports 0.
    if (rows != null) {
      rows.clear();
      rows = null;
    }
  }
}
