/*
 * An ArrayList of filter strings that calls panel.updateFilterLabels after every single add,
 * insert, bulk add, clear, remove or range removal, so the labels follow the list's contents.
 * Single adds go through addAndNotify and indexed inserts through insertAndNotify, which cast the
 * element to String; adding an element of any other type throws ClassCastException.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;

import java.util.ArrayList;
import java.util.Collection;

class ChangeNotifyingList extends ArrayList {
   final UsersConnectionFilterPanel panel;

   ChangeNotifyingList(UsersConnectionFilterPanel panel) {
      this.panel = panel;
   }

   public boolean addAndNotify(String value) {
      // The labels are refreshed after the element has been stored, so updateFilterLabels sees the
      // new contents.
      boolean added = super.add(value);
      this.panel.updateFilterLabels();
      return added;
   }

   public void insertAndNotify(int index, String value) {
      super.add(index, value);
      this.panel.updateFilterLabels();
   }

   @Override
   public boolean addAll(Collection values) {
      boolean added = super.addAll(values);
      this.panel.updateFilterLabels();
      return added;
   }

   @Override
   public boolean addAll(int index, Collection values) {
      boolean added = super.addAll(index, values);
      this.panel.updateFilterLabels();
      return added;
   }

   @Override
   public void clear() {
      // Notifies even when the list was already empty.
      super.clear();
      this.panel.updateFilterLabels();
   }

   @Override
   public String remove(int index) {
      String removed = (String)super.remove(index);
      this.panel.updateFilterLabels();
      return removed;
   }

   @Override
   public boolean remove(Object value) {
      // Notifies whether or not a matching element was found.
      boolean removed = super.remove(value);
      this.panel.updateFilterLabels();
      return removed;
   }

   @Override
   protected void removeRange(int fromIndex, int toIndex) {
      super.removeRange(fromIndex, toIndex);
      this.panel.updateFilterLabels();
   }

   @Override
   public void add(int index, Object value) {
      this.insertAndNotify(index, (String)value);
   }

   @Override
   public boolean add(Object value) {
      return this.addAndNotify((String)value);
   }
}
