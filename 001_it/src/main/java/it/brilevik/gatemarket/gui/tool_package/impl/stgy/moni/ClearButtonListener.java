/*
 * Action listener that ignores the event's details and calls clear() on the MonitorPanel given to
 * its constructor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clears the owner panel.
 *
 */
class ClearButtonListener implements ActionListener {
  final MonitorPanel owner;
  
  ClearButtonListener(MonitorPanel owner) {
    super();
    this.owner = owner;
    }

  @Override
	public void actionPerformed(ActionEvent e) {
    owner.clear();
    }
  }
