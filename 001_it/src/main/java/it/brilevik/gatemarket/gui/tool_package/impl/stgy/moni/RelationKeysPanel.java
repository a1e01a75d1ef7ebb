/*
 * Edits one relation: a cache-class combo and, for the chosen class, a label and a combo per key,
 * in a two-column grid. reload builds the first row lazily and selects the current relation's
 * item. Selecting an item fires itemStateChanged, which rebuilds the key rows, sizes the panel and
 * the edited table row, and schedules a follow-up task on the last row. getRelation reads the
 * combos back into a new RelationDef.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RelationDef;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParameter;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyItem;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

class RelationKeysPanel extends JPanel implements ItemListener {
  private JComboBox comboCacheClass;
  private JComboBox[] comboKeys;
  /**
   * Two columns; the row count is set to one plus the number of keys.
   */
  private GridLayout lay = new GridLayout(1, 2, 2, 2);
  private JTable table;
  private RelationCellEditor relationEditor;
  private ToolIdentifier unit;
  RelationsPanel relsUI;

  /**
   * Empty first entry of the class combo. It is compared by identity to mean "no cache class".
   */
  private static StgyItem nullCache = new StgyItem(null);
  
  public RelationKeysPanel(RelationCellEditor relationEditor, RelationsPanel relsUI, ToolIdentifier unit, JTable table) {
    setLayout(lay);
    this.relationEditor = relationEditor;
    this.relsUI = relsUI;
    this.unit = unit;
    this.table = table;
  }
  
  /**
   * Keeps the first two children, the class label and combo, and removes every key row after them.
   */
  void clearKeyCombos() {
    for (int i = getComponentCount() - 1; i >= 2; --i) {
      remove(i);
    }
    this.comboKeys = null;
  }
  
  void reload() {
    // On the first call only, this adds the label and combo and selects the empty entry. The
    // listener is registered only after that, so the initial selection fires no rebuild.
    if (this.comboCacheClass == null) {
    	{
	      final JLabel label = new JLabel(ToolInstance.getI18NString(this.unit, "CACHECLASS"));
	      label.setPreferredSize(new Dimension(80, 20));
	      add(label);
	      // The class list is read once, when the combo is first built.
	      final StgyItem[] cacheClassesList = StgyEditFrame.editingMeta.getItems();
	      this.comboCacheClass = new JComboBox(cacheClassesList);
	      this.comboCacheClass.insertItemAt(nullCache, 0);
	      this.comboCacheClass.setPreferredSize(new Dimension(190, 20));
    	}
      
      add(this.comboCacheClass);
      reset();
      this.comboCacheClass.addItemListener(this);
    } 
    // JComboBox fires itemStateChanged only when the selection actually changes, so reselecting
    // the item already shown does not rebuild the key rows.
    if (this.relationEditor.getCurrentRelation() != null) {
      this.comboCacheClass.setSelectedItem(this.relationEditor.getCurrentRelation().getItem());
    } else {
      reset();
    } 
  }
  
  void reset() {
    if (this.comboCacheClass != null) {
      this.comboCacheClass.setSelectedItem(nullCache);
    }
  }
  
  /**
   * Only SELECTED events rebuild; the DESELECTED event for the previous item is ignored.
   */
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    clearKeyCombos();
    StgyItem curr = (StgyItem)this.comboCacheClass.getSelectedItem();
    // The empty entry gets no key rows and a single grid row.
    if (curr == nullCache) {
      this.comboKeys = null;
      this.lay.setRows(1);
    } else {
    	StgyParameter[] keys = curr.getKeys();
      this.lay.setRows(keys.length + 1);
      this.comboKeys = new JComboBox[keys.length];
      for (int i = 0; i < keys.length; ++i) {
        final JLabel label = new JLabel(keys[i].getName());
        // Labels of optional keys are drawn in white.
        if (!keys[i].isMandatory()) {
          label.setForeground(Color.white);
        }
        label.setPreferredSize(new Dimension(80, 20));
        add(label);

        // optional keys get an extra empty entry in front
        String[] keysValues;
        StgyParameter value = keys[i];
        if (value.getPredefinedValues() != null) {
          if (value.isMandatory()) {
            keysValues = value.getPredefinedValues();
          } else {
            keysValues = new String[value.getPredefinedValues().length + 1];
            keysValues[0] = "";
            System.arraycopy(value.getPredefinedValues(), 0, keysValues, 1, value.getPredefinedValues().length);
          }
        } else {
	      // Without predefined values, the choices come from relsUI for the key's type.
	      List keyData = this.relsUI.getValuesFor(value.getType());
	      if (value.isMandatory()) {
	        keysValues = new String[keyData.size()];
	        keyData.toArray(keysValues);
	      } else {
	      	// Example: data [a, b] for an optional key gives the choices ["", a, b].
	      	keysValues = new String[keyData.size() + 1];
            keysValues[0] = "";
            for (int kk = 0; kk < keyData.size(); ++kk) {
              keysValues[kk + 1] = (String)keyData.get(kk);
            }
	      }
        }

        this.comboKeys[i] = new JComboBox(keysValues);
        this.comboKeys[i].setPreferredSize(new Dimension(190, 20));
        // Current key values are preselected only when the edited relation uses this same item; a
        // null value selects the empty string.
        if (this.relationEditor.getCurrentRelation() != null && this.relationEditor.getCurrentRelation().getItem() == curr) {
          this.comboKeys[i].setSelectedItem((this.relationEditor.getCurrentRelation().getKeyValues()[i] != null) ? this.relationEditor.getCurrentRelation().getKeyValues()[i] : "");
        }
        
        add(this.comboKeys[i]);
      } 
    } 
    // The height is 20 for the class row, plus 25 per key, plus 4. Example: two keys give 74.
    setPreferredSize(new Dimension(275, 20 + ((this.comboKeys != null) ? (25 * this.comboKeys.length) : 0) + 4));
    // The table row height follows the panel, and the editor's reset restores it.
    this.table.setRowHeight(this.relationEditor.getCurrentRow(), getPreferredSize().height + this.table.getRowMargin());
    // On the last row, a ScrollToBottomTask2 is passed to invokeLater so it runs after the current
    // event.
    if (this.relationEditor.getCurrentRow() == this.table.getRowCount() - 1) {
      SwingUtilities.invokeLater(new ScrollToBottomTask2(this));
    } 
  }
  
  /**
   * Returns null for the empty class. Empty or null key selections become null entries. The
   * RelationDef gets null as its first argument and the row index plus one, so row 0 gives 1.
   */
  public RelationDef getRelation() {
    StgyItem curr = (StgyItem)this.comboCacheClass.getSelectedItem();
    if (curr == nullCache) {
      return null;
    }
    String[] keysValues = new String[this.comboKeys.length];
    for (int i = 0; i < this.comboKeys.length; ++i) {
      String value = (String)this.comboKeys[i].getSelectedItem();
      if (value == null || value.length() == 0) {
        value = null;
      }
      keysValues[i] = value;
    } 
    return new RelationDef(null, this.relationEditor.getCurrentRow() + 
        1, 
        curr, keysValues);
  }
}
