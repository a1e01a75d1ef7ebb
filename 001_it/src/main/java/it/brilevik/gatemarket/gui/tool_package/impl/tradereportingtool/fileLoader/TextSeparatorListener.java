/*
 * Copies the chosen text qualifier from a combo box into the TradeFileChooser's textSeparator,
 * acting on SELECTED events only.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class TextSeparatorListener implements ItemListener {

  TextSeparatorListener(TradeFileChooser panel, JComboBox textBox) {
    this.panel = panel;
    this.textBox = textBox;
  }
  
  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() != ItemEvent.SELECTED) return;
    
    panel.textSeparator = (String)textBox.getSelectedItem();
    // The {none} entry becomes the empty string. Other entries, such as a double quote, are used
    // literally.
    if ("{none}".equals(panel.textSeparator)) panel.textSeparator = "";
    
  }
  
  private JComboBox textBox;
  private TradeFileChooser panel;

}
