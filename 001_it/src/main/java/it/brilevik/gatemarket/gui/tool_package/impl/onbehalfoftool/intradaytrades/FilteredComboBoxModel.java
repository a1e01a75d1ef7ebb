/*
 * Presents a member list as a combo box model that shows only members of the selected markets.
 * loadFromModel merges source entries with equal name and code into one entry that carries a flag
 * for each market it appears in. setMemberSelected updates the selected-market flags, and
 * refreshVisible recomputes the index list that getSize and getElementAt read. Any change in the
 * source model rebuilds both the merged list and the visible list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.intradaytrades;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import it.brilevik.gatemarket.util.Market;

import unnamed.FlagSet;
import unnamed.MemberEntry;

class FilteredComboBoxModel extends DefaultComboBoxModel implements ListDataListener {

   ListModel lModel;
   /**
    * Indexes into lModel of the entries shown, in display order. The list starts empty and only
    * refreshVisible fills it, so the combo box shows nothing until a market is selected.
    */
   List visibleIndexes;
   FlagSet flag;
   final IntradayTradesPanel panel;

   public FilteredComboBoxModel(IntradayTradesPanel panel, ListModel model) {
      this.panel = panel;
      this.loadFromModel(model);
      // Registered after the first load, so later source changes trigger a rebuild through the
      // ListDataListener methods below.
      model.addListDataListener(this);
      this.visibleIndexes = new ArrayList();
      this.flag = new FlagSet(2);
   }

   // Merges entries with the same name and code, marking every market they belong to.
   private void loadFromModel(ListModel model) {
      HashMap entries = new HashMap();

      for(int i = 0; i < model.getSize(); ++i) {
         MemberEntry element = (MemberEntry)model.getElementAt(i);
         Market market = element.getMarket();
         String code = element.getMemberCode().trim();
         String name = element.getMemberName();
         // The trimmed code is appended to the untrimmed name: "ACME" with code " 12 " gives the
         // key "ACME12".
         StringBuilder key = (new StringBuilder()).append(name).append(code);
         MemberEntry newEntry = new MemberEntry(name, code, market);

         MemberEntry entry = (MemberEntry)entries.get(String.valueOf(key));
         if (entry == null) {
            entry = newEntry;
            entries.put(String.valueOf(key), newEntry);
         }

         // Each occurrence sets the flag at its market's position in the configured market list,
         // on the first entry stored under the key.
         entry.setMarketFlag(this.panel.configMember.getMarkets().indexOf(market), true);
      }

      ArrayList merged = new ArrayList(entries.values());
      this.lModel = new HeaderMouseHandler(this, merged);
   }

   public void setMemberSelected(Market market, boolean selected) {
      int index = this.panel.configMember.getMarkets().indexOf(market);
      // Markets not in the configured list are ignored.
      if(index != -1) {
         this.flag.setFlag(index, selected);
         this.refreshVisible();
      }

   }

   private void refreshVisible() {
      this.visibleIndexes.clear();

      for(int i = 0; i < this.lModel.getSize(); ++i) {
         MemberEntry element = (MemberEntry)this.lModel.getElementAt(i);
         // An entry shows when its market flags and the selected flags share at least one set bit.
         boolean visible = (element.getMarketFlags().getFlags() & this.flag.getFlags()) != 0;
         if(visible) {
            this.visibleIndexes.add(Integer.valueOf(i));
         }
      }

      // The merged entries come out of a HashMap in no set order, so the visible indexes are
      // sorted with DataSourceSelectionListener before listeners are notified.
      Collections.sort(this.visibleIndexes, new DataSourceSelectionListener(this));
      this.fireContentsChanged(this, 0, this.visibleIndexes.size());
   }

   @Override
   public Object getElementAt(int index) {
      return this.lModel.getElementAt(((Integer)this.visibleIndexes.get(index)).intValue());
   }

   @Override
   public int getIndexOf(Object item) {
      boolean found = false;

      Object element;
      for(int index = 0; index < this.getSize() && !found; index = found?index:index + 1) {
         element = this.getElementAt(index);
         // Items match by their string form, and null matches only null; the first match in
         // display order wins.
         found = item == null && element == null || item != null && element != null && item.toString().equals(String.valueOf(element));
         if(found) {
            return index;
         }
      }

      return -1;
   }

   @Override
   public int getSize() {
      return this.visibleIndexes.size();
   }

   @Override
   public void intervalAdded(ListDataEvent arg0) {
      this.loadFromModel((ListModel)arg0.getSource());
      this.refreshVisible();
   }

   @Override
   public void intervalRemoved(ListDataEvent arg0) {
      this.loadFromModel((ListModel)arg0.getSource());
      this.refreshVisible();
   }

   @Override
   public void contentsChanged(ListDataEvent arg0) {
      this.loadFromModel((ListModel)arg0.getSource());
      this.refreshVisible();
   }

   @Override
   public void setSelectedItem(Object anObject) {
      // Swaps in the visible element whose string form matches, so the selection is the model's
      // own object; an item with no match is kept as given.
      Object newItem = anObject;
      int idx = this.getIndexOf(anObject);
      if(idx != -1) {
         newItem = this.getElementAt(idx);
      }

      super.setSelectedItem(newItem);
   }

}
