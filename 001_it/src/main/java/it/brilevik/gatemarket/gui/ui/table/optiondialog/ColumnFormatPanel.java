package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import unnamed.TextSettings;

/**
 * UI panel in options dialog.
 * It is derived from BaseOptionPanel.
 * <br>The panel provides the components for the format definitions of every single column.
 *
 * @see it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel
 */
public class ColumnFormatPanel extends BaseOptionPanel {

   /**
    * Panel that contains the tree for configuration
    */
   private OptionTreePanel optionTree;

   /**
    * Column names
    */
   private List columnNames = new LinkedList();

   /**
    * Descriptive Format names
    */
   private List formats = new LinkedList();

   /**
    * Options names
    */
   private List options = new LinkedList();

   /**
    * Settings of options, list of choices for a single column
    */
   private Map optionsMap = new HashMap();

   /**
    * Display formats set for each table column
    */
   private List currentFormats = new LinkedList();

   /**
    * Constructor that basically calls the base constructor
    *
    * @param name panel name
    * @param tableContext the table context for panel configuration
    * @param containerSettings UI container settings
    * @param textSettings UI text settings
    */
   public ColumnFormatPanel(
         String name,
         TableContext tableContext,
         ContainerSettings containerSettings,
         TextSettings textSettings) {
      super(name, tableContext, containerSettings, textSettings);
   }

   /**
    * Initialize variable tree
    *
    * @param containerSettings UI container settings
    * @param textSettings UI text settings
    */
   private void initTree(
         ContainerSettings containerSettings,
         TextSettings textSettings) {
      // The tree is built once, on the first getPanel call; data loaded earlier is kept in the
      // lists and handed to it here.
      if (optionTree != null)
         return;
      optionTree = new OptionTreePanel(containerSettings, textSettings);

      //load current settings for format panel
      optionTree.load(formats, columnNames, options, optionsMap);
      optionTree.setColumns(currentFormats);
   }

   /**
    * @return whole panel.
    */
   @Override
   public JPanel getPanel() {
      initTree(containerSettings, textSettings);
      return optionTree;
   }

   /**
    * Loads all data to populate panel.
    * The data includes column names, formats, options, the options map
    * and the current settings.
    *
    * @param source source data
    */
   @Override
   public void setObjects(Object[] source) {
      columnNames.clear();
      formats.clear();
      options.clear();
      optionsMap.clear();
      // source must hold at least four entries: column names, format names, options and the
      // options map, in that order.
      columnNames.addAll((List) source[0]);
      formats.addAll((List) source[1]);
      options.addAll((List) source[2]);
      optionsMap.putAll((Map) source[3]);

      //load settings: i take the defaults
      currentFormats.clear();
      // The options list, index 2, is taken as the starting formats until setObject gives the real
      // ones.
      currentFormats.addAll((List) source[2]);
      if (optionTree != null) {
         optionTree.load(formats, columnNames, options, optionsMap);
      }
   }

   /**
    * Updates the current settings.
    *
    * @param source object that contain settings
    */
   @Override
   public void setObject(Object source) {
      Object[] data = (Object[]) source;
      currentFormats.clear();
      // Only index 1 of the array is read as the current formats; index 0 is ignored here.
      currentFormats.addAll((List) data[1]);
      if (optionTree != null)
         optionTree.setColumns(currentFormats);
   }

   /**
    * OK pressed: applies the formats chosen in the tree to the columns
    * and keeps them as current settings.
    */
   @Override
   public void ok() {
      // optionTree is only set by getPanel, so ok, cancel, preview and apply need the panel to
      // have been shown first.
      List newSettings = optionTree.getColumnSettings();
      okValue(new Object[] { columnNames, newSettings });
      applyFormats(newSettings);
      //set current values to new ones
      currentFormats.clear();
      currentFormats.addAll(newSettings);
      super.ok();
   }

   /**
    * Cancel pressed: the current settings are restored.
    */
   @Override
   public void cancel() {
      cancelValue(new Object[] {
            columnNames,
            currentFormats});

      // Cancel reloads the tree with currentFormats in place of the options list, so the tree
      // shows the last applied settings again.
      applyFormats(currentFormats);
      optionTree.load(
            formats,
            columnNames,
            currentFormats,
            optionsMap);

      super.cancel();
   }

   @Override
   public void reload() {
   }

   /**
    * Applies the formats chosen in the tree without changing the current settings.
    */
   @Override
   public void preview() {
      List sourceSettings = optionTree.getColumnSettings();
      previewValue(new Object[] { columnNames, sourceSettings });
      applyFormats(sourceSettings);
      super.preview();
   }

   /**
    * Apply pressed: applies the formats chosen in the tree to the columns
    * and keeps them as current settings.
    */
   @Override
   public void apply() {
      List newSettings = optionTree.getColumnSettings();
      applyValue(new Object[] {
            columnNames,
            newSettings});

      applyFormats(newSettings);
      //set current values to new ones
      currentFormats.clear();
      currentFormats.addAll(newSettings);
      super.apply();
   }

   /**
    * Request to apply formatters.
    *
    * @param newSettings new settings for format
    */
   protected void applyFormats(List newSettings) {
      // newSettings is matched to columnNames by position; a longer settings list makes
      // columnNames.get throw.
      for (int i = 0; i < newSettings.size(); i++) {
         table.setColumnFormatter(
               (String) columnNames.get(i),
               (Format) newSettings.get(i));
      }
   }


   /**
    * Destroy all the lists and trees.
    */
   @Override
   public void destroy() {
      super.destroy();
      columnNames.clear();
      formats.clear();
      options.clear();
      // The option lists held in the map are cleared too, so any caller still holding them sees
      // them empty.
      for (Iterator iterator = optionsMap.values().iterator(); iterator
      .hasNext();) {
         List list = (List) iterator.next();
         list.clear();
      }
      optionsMap.clear();

      currentFormats.clear();

      if (optionTree != null)
         optionTree.destroy();
   }

}
