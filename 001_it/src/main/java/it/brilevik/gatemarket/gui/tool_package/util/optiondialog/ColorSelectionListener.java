/*
 * Forwards each change of the color chooser's selection model to its ColorTabs by calling
 * onColorChanged.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorSelectionListener implements ChangeListener {
  
  final ColorTabs colorTabs;
  
  ColorSelectionListener(ColorTabs ct) {
    this.colorTabs = ct;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    colorTabs.onColorChanged(e);
  }
}
