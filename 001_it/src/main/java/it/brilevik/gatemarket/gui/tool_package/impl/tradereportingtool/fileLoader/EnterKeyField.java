/*
 * Time text field that, after its normal key handling, reacts to the Enter key by calling doClick
 * on fieldDialog.dialogTimeSelector.ed.ok.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.util.TimeField;

import java.awt.event.KeyEvent;

class EnterKeyField extends unnamed.TimeField {

  EnterKeyField(FieldDialog fieldDialog, boolean in, String format, TimeField container) {
    super(in, format, container);
    this.fieldDialog = fieldDialog;
  }
  
  @Override
  protected void processKeyEvent(KeyEvent e) {
    super.processKeyEvent(e);
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ENTER:
        // Only KEY_RELEASED is acted on, so one Enter press gives a single click rather than one
        // for the press and one for the release.
        if (e.getID() == KeyEvent.KEY_RELEASED) fieldDialog.dialogTimeSelector.ed.ok.doClick();
        break;
    }
  }
  
  private final FieldDialog fieldDialog;

}
