/*
 * JPanel whose setEnabled passes the same flag to each direct child component, so one call enables
 * or disables everything the panel directly holds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class EnabledPropagatingPanel extends JPanel {

  EnabledPropagatingPanel(LayoutManager manager) {
    super(manager);
  }
  
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    Component[] components = getComponents();
    for (int i = 0; i < components.length; i++) components[i].setEnabled(enabled);
  }

}
