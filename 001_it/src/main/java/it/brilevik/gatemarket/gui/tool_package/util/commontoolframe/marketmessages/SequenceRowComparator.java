/*
 * Orders table rows with the base comparator and breaks its ties using the rows' SEQ column
 * values.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowEntry;

import java.util.Comparator;

class SequenceRowComparator extends BaseComparator {
  final EnterKeyListener owner;
  SequenceRowComparator(EnterKeyListener owner, KeyedTableModel model, Comparator dataComparator) {
    super(model, dataComparator);
    this.owner = owner;
  }
  @Override
  public int compare(Object a, Object b) {
    int result = super.compare(a, b);
    // Only ties are refined; if either SEQ value is null, the rows stay equal. For example, SEQ
    // 2.0 against 5.0 gives a negative result.
    if (result == 0) {
      KeyedTableModel model = getTableModel();
      // The SEQ column must hold Doubles, because any other type throws ClassCastException here.
      Double seqA = (Double) model.getValueAt(((RowEntry) a).rowKey, "SEQ");
      Double seqB = (Double) model.getValueAt(((RowEntry) b).rowKey, "SEQ");
      if (seqA != null && seqB != null) {
        result = seqA.compareTo(seqB);
      }
    }
    return result;
  }
}
