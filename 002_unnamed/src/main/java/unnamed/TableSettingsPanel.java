/*
 * Table view settings page for a split table: it edits a map of settings in a SettingsPanel and
 * sends each setting to the owner's locked and scrollable tables. The data field keeps the last
 * accepted values. ok and apply copy the panel's values into it before sending them, preview sends
 * without keeping, and cancel sends the kept values back.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTablePanel;

public class TableSettingsPanel extends SplitTablePanel {
   private SettingsPanel panel;
   private SplitTable owner2;
   private Map data = new HashMap();

   public TableSettingsPanel(String name, TableContext owner2, ContainerSettings containerSettings, TextSettings textSettings) {
      super(name, owner2, containerSettings, textSettings);
      // The TableContext given must be a SplitTable, or this cast throws ClassCastException.
      this.owner2 = (SplitTable)owner2;
      this.panel = new SettingsPanel(containerSettings, textSettings);
   }

   @Override
   public JPanel getPanel() {
      return this.panel;
   }

   @Override
   public void setObjects(Object[] objData) {
      // Only objData[0] is used, as a map from setting name to value.
      this.data.clear();
      this.data.putAll((Map)objData[0]);
      this.panel.setData(this.data);
   }

   @Override
   public void setObject(Object obj) {
      this.data.clear();
      this.data.putAll((Map)obj);
      this.panel.setData(this.data);
   }

   @Override
   public void ok() {
      Map newValues = this.panel.getData();
      this.data.clear();
      this.data.putAll(newValues);
      this.okValue(newValues);
      this.pushToEditors(newValues);
      // The superclass ok runs after the values are kept and sent.
      super.ok();
   }

   @Override
   public void cancel() {
      this.cancelValue(this.data);
      this.pushToEditors(this.data);
      super.cancel();
   }

   @Override
   public void preview() {
      Map currentValues = this.panel.getData();
      this.previewValue(currentValues);
      this.pushToEditors(currentValues);
   }

   @Override
   public void apply() {
      Map data = this.panel.getData();
      this.data.clear();
      this.data.putAll(data);
      this.applyValue(data);
      this.pushToEditors(data);
   }

   // passes every setting to both tables of the owner
   private void pushToEditors(Map values) {
      Iterator settings = values.keySet().iterator();

      Object cfg;
      while(settings.hasNext()) {
         // Keys must be Strings. Both tables are fetched again for each key, and a table that is
         // not a SettingsTable is skipped.
         cfg = settings.next();
         GTable tableCfg = this.owner2.getLockedTable();
         Object settingValue = values.get(cfg);
         String internalName = (String)cfg;
         if(tableCfg instanceof SettingsTable) {
            ((SettingsTable)tableCfg).setViewSetting(internalName, settingValue);
         }

         GTable tableCfg2 = this.owner2.getScrollableTable();
         if(tableCfg2 instanceof SettingsTable) {
            ((SettingsTable)tableCfg2).setViewSetting(internalName, settingValue);
         }
      }

   }

   /** The panel shows the last kept values each time the dialog opens. */
   @Override
   public void reload() {
      this.panel.setData(this.data);
   }

   @Override
   public void destroy() {
      super.destroy();
      // After destroy the panel and owner are null and the data is empty, so no other method may
      // be called on this page.
      this.panel = null;
      this.owner2 = null;
      this.data.clear();
   }
}
