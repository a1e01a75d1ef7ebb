/*
 * Color page of the settings dialog: it edits colors in a ColorEditorPanel and pushes them to the
 * owning pane one color key at a time through setColor. setValues fills a title-to-key map and the
 * last kept key-to-color values. find and findAll read the editor, notify listeners, then push and
 * keep the colors. clear pushes them without keeping them, and cancel pushes the kept colors back
 * and reloads them into the editor.
 */
package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class ColorSettingsPanel extends BaseSettingsPanel {
   private ColorEditorPanel panel;
   private Map currentValues = new HashMap();
   /**
    * Title-to-color-key map built by setValues. It is null until then, and while it is null
    * applyColors does nothing.
    */
   private Map keyMapping;

   public ColorSettingsPanel(String name, DualTablePane dualTablePane, ContainerSettings containerSettings, TextSource textSettings) {
      super(name, dualTablePane, containerSettings, textSettings);
      this.panel = new ColorEditorPanel(containerSettings, textSettings);
   }

   /**
    * Colors pushed here are not copied into currentValues, so a later cancel restores the last
    * kept ones.
    */
   @Override
   public void clear() {
      Map colors = this.panel.getColors();
      this.fireApplied(colors);
      this.applyColors(this.panel.getColors());
   }

   @Override
   public void cancel() {
      this.fireDataChanged(this.currentValues);
      this.applyColors(this.currentValues);
      this.panel.setColors(this.keyMapping, this.currentValues);
   }

   @Override
   public void findAll() {
      Map data = this.panel.getColors();
      this.fireReset(data);
      this.applyColors(data);
      this.currentValues.clear();
      this.currentValues.putAll(data);
   }

   @Override
   public JPanel getPanel() {
      return this.panel;
   }

   @Override
   public void find() {
      Map data = this.panel.getColors();
      this.fireConfirmed(data);
      this.applyColors(data);
      this.currentValues.clear();
      this.currentValues.putAll(data);
   }

   // keeps only the titles whose key has a value
   @Override
   public void setValues(Object[] objValues) {
      // objValues[0] maps titles to keys and objValues[1] maps keys to colors. For example, titles
      // {A:k1, B:k2} with colors {k1:red} give keysMapping {A:k1} and valuesMapped {k1:red}.
      Map titles = (Map)objValues[0];
      Map valuesOriginal = (Map)objValues[1];
      Map valuesMapped = new HashMap();
      Map keysMapping = new HashMap();
      Iterator titleIterator = titles.keySet().iterator();

      while(titleIterator.hasNext()) {
         Object title = titleIterator.next();
         Object key = titles.get(title);
         Object value = valuesOriginal.get(key);
         if(value != null) {
            keysMapping.put(title, key);
            valuesMapped.put(key, value);
         }
      }

      this.keyMapping = keysMapping;
      this.currentValues.clear();
      this.currentValues.putAll(valuesMapped);
      this.panel.setColors(keysMapping, valuesMapped);
   }

   @Override
   public void setObject(Object colorsObject) {
      Map colorsGroup = (Map)colorsObject;
      this.panel.loadColors(colorsGroup);
   }

   protected void applyColors(Map newColorMapping) {
      if(this.keyMapping == null) {
         return;
      }

      Iterator keyIterator = this.keyMapping.keySet().iterator();

      while(keyIterator.hasNext()) {
         Object mappedKey = this.keyMapping.get(keyIterator.next());
         // A key missing from newColorMapping yields null, which is passed on to setColor as is.
         // Each mapped key must be a String.
         Color colorValue = (Color)newColorMapping.get(mappedKey);
         this.owner.setColor((String)mappedKey, colorValue);
      }

   }

   @Override
   public void destroy() {
      super.destroy();
      if(this.panel != null) {
         this.panel.destroy();
      }

      if(this.currentValues != null) {
         this.currentValues.clear();
      }

      if(this.keyMapping != null) {
         this.keyMapping.clear();
      }

   }
}
