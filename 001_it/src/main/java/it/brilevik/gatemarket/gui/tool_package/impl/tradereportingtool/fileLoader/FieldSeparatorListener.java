/*
 * Copies the chosen field separator from a combo box into the TradeFileChooser's fieldSeparator.
 * It acts only on SELECTED events, so the deselection of the old item is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class FieldSeparatorListener implements ItemListener {

  FieldSeparatorListener(TradeFileChooser panel, JComboBox separatorBox) {
    this.panel = panel;
    this.separatorBox = separatorBox;
  }
  
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() != ItemEvent.SELECTED) return;
    
    panel.fieldSeparator = (String)separatorBox.getSelectedItem();
    // The display entry {TAB} becomes a real tab character. Any other entry, such as ";", is used
    // literally.
    if (panel.fieldSeparator.equals("{TAB}")) panel.fieldSeparator = "\t";
  }
  
  private JComboBox separatorBox;
  private TradeFileChooser panel;

}
