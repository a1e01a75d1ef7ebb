/*
 * Forwards each typed, pressed and released key event to the owning NumericTextField, so all input
 * checks live in that field.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NumericKeyAdapter extends KeyAdapter {
  final NumericTextField owner;
  public NumericKeyAdapter(NumericTextField component) {
    this.owner = component;
  }
  public void keyTyped(KeyEvent e) {
    owner.handleTyped(e);
    return;
  }
  public void keyPressed(KeyEvent e) {
    owner.handlePressed(e);
    return;
  }
  public void keyReleased(KeyEvent e) {
    owner.handleReleased(e);
    return;
  }
}
