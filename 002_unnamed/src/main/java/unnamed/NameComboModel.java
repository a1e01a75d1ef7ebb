/*
 * Reads size and items straight from the panel's names list, so the model holds no items of its
 * own. The panel must call the fire methods after changing that list for combo boxes to update.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;

class NameComboModel
      extends DefaultComboBoxModel {
   final SortPanel panel;
   NameComboModel(SortPanel sortPanel) {
      super();      
      this.panel = sortPanel;
   }
   @Override
   public int getSize() {
     return panel.names.size();
   }

   @Override
   public Object getElementAt(int i) {
      return panel.names.get(i);
   }

   @Override
   protected void fireIntervalRemoved(Object source, int o1, int o2) {
      super.fireIntervalRemoved(source, o1, o2);
   }

   @Override
   protected void fireIntervalAdded(Object source, int o1, int o2) {
      super.fireIntervalAdded(source, o1, o2);
   }

   @Override
   protected void fireContentsChanged(Object source, int o1, int o2) {
      super.fireContentsChanged(source, o1, o2);
   }
}
