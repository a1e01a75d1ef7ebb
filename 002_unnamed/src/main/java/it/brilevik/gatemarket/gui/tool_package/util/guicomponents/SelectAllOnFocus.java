/*
 * Selects all text of a NumericTextField each time it gains focus, so typing replaces the old
 * value; null text leaves the selection unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocus extends FocusAdapter {
    final NumericTextField owner;

    SelectAllOnFocus(NumericTextField component) {
        this.owner = component;
    }

  public void focusGained(FocusEvent fe) {
    String txt = owner.getText();
    if (txt == null) {
        return;
    }
    owner.select(0,txt.length());
  }
}
