/*
 * Works like ClearButtonListener: every action event, whatever its source, calls clear() on the
 * owner MonitorPanel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Clears the owner panel.
class ClearMenuListener implements ActionListener {
  final MonitorPanel owner;
  
  ClearMenuListener(MonitorPanel owner) {
    super();
    this.owner = owner;
    }

  @Override
	public void actionPerformed(ActionEvent e) {
    owner.clear();
    }
  }
