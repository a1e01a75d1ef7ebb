/*
 * A filter tab backed by a ComboListRow panel and a ListFilter. getRowFilter returns null while
 * the tab is inactive; otherwise it first copies the panel's chosen items into the filter. Values
 * travel as a three-slot array of chosen items, a label and the combo's choices, which getObjects
 * rebuilds from the panel and the stored label. Named lists are saved and loaded through
 * TableFactory.
 */
package unnamed;

import java.util.List;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * Riga di filtro con combo e lista di elementi.
 *
 */
public class ListRowEditor extends AbstractFilterTab {

   private String label;

   /**
    * Constructs a new {@code ListRowEditor}.
    */
   public ListRowEditor(final ContainerSettings containerSettings, final TextSettings textSettings, final String types, final ChangeCallback callback) {
      super(containerSettings, textSettings, types, callback);
      // The filter is created here, once the superclass constructor has returned.
      createFilter();
   }

   @Override
   protected void createFilter() {
      filter = new ListFilter();
   }

   @Override
   protected void createPanel(final ContainerSettings containerSettings, final TextSettings textSettings, final String types) {
      panel = createItem(containerSettings, textSettings, types);
   }

   protected ComboListRow createItem(final ContainerSettings containerSettings, final TextSettings textSettings, final String types) {
      return new ComboListRow(containerSettings, textSettings, types, this);
   }

   @Override
   public RowFilter getRowFilter() {
      if (!isActive()) {
         return null;
      }

      // The list is copied again on every call, so the filter always matches the current
      // selection.
      if (panel != null) {
         ((ListFilter) filter).setList(((ComboListRow) panel).getItems());
      }
      return filter;
   }

   /**
    * Imposta i valori; values[1] e il label.
    *
    * @param v i valori
    */
   @Override
   public void setValues(Object[] v) {
      super.setValues(v);
      // v[1] is kept as the label, so getObjects can return it in the same slot.
      label = (String) v[1];
   }

   @Override
   public Object[] getObjects() {
      Object[] res = new Object[3];
      res[0] = ((ComboListRow) panel).getItems();
      res[1] = label;
      res[2] = ((ComboListRow) panel).getItems2();
      return res;
   }

   @Override
   public void fillList(String key, List list) {
      TableFactory.saveList(key, getValues(), list);
   }

   // ------------------------------------------------------------------------
   // utility
   // ------------------------------------------------------------------------
   protected List loadList(String key) {
      return TableFactory.loadList(key);
   }

   @Override
   protected Object parseValue(String value) {
      // The string is used as the key of a saved list.
      return loadList(value);
   }

}
