/*
 * When dateChooserPanel is set, removes the combo as its listener, removes ownerComponentAdapter
 * from the combo's window if there is one, disposes the panel and nulls both fields, so running it
 * again does nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Window;

import javax.swing.SwingUtilities;

class ComboPopupCloser implements Runnable {
  final InstrComboBox combo;

  ComboPopupCloser(InstrComboBox combo) {  
    this.combo = combo;
  }
  
  public void run()
  {                  
    if(combo.dateChooserPanel != null) {
      combo.dateChooserPanel.removeListener(combo);
      Window window = SwingUtilities.getWindowAncestor(combo);
      if(window != null)
        window.removeComponentListener(combo.ownerComponentAdapter);
      combo.dateChooserPanel.dispose();      
      combo.ownerComponentAdapter = null;
      combo.dateChooserPanel = null;
    }
  }
}
