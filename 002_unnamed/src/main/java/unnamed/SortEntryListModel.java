/*
 * Holds its own copy of the row keys shown in the panel's list. setRows and clear change that copy
 * without notifying listeners, so refresh must be called for the list to redraw.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

class SortEntryListModel
      extends AbstractListModel {
   private List rows = new ArrayList();
   final SortPanel panel;

   public SortEntryListModel(SortPanel sortPanel) {
      super();
      this.panel = sortPanel;
   }

   public void setRows(List lst) {
      rows.clear();
      rows.addAll(lst);
   }

   public void clear() {
      rows.clear();
   }

   @Override
   public int getSize() {
      return rows.size();
   }

   @Override
   public Object getElementAt(int i) {
      return rows.get(i);
   }

   public void refresh() {
      super.fireContentsChanged(this, 0, Integer.MAX_VALUE);
   }
}
