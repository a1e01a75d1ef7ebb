package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Action listener that switches the log of a LogFrame on or off when its checkbox is clicked.
 * The frame is specified in the constructor. 
 *
 * @see LogFrame
 */
class LogCheckListener implements ActionListener {
  final LogFrame	owner;	
  
  /**
   * Store the frame for later.
   *
   * @param owner The owning LogFrame.
   */
  LogCheckListener(LogFrame owner) {
    this.owner =owner;
  }

  /**
   * Switches the log on or off when an event occurs.
   *
   * @param actionEvent The event that occurred.
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    // The event source must be the checkbox, else the cast throws.
    JCheckBox check;
    check = (JCheckBox) actionEvent.getSource();
    owner.setLogEnabled(check.isSelected());
  }
}
