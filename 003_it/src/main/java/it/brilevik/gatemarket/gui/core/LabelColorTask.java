/*
 * Sets the frame's status bar to the given text, left aligned, in the look and feel's default
 * label foreground colour, read when the task runs.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.text.StyleConstants;

class LabelColorTask implements Runnable {
  final ToolFrame frame;
  final String labelText;
  
  LabelColorTask(ToolFrame frame, String label) {
    super();
    this.frame =frame;
    labelText = label;
  }//LabelColorTask
  
  @Override
  public void run() {
    Color color = UIManager.getDefaults().getColor("Label.foreground");
    frame.setStatusBarText(labelText, color, StyleConstants.ALIGN_LEFT);
  }//run
}
