/*
 * When its window starts closing, removes itself and the combo's ownerComponentAdapter from that
 * window, so the work runs once per registration, then asks the combo to refreshAsync.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ComboWindowCloseListener extends WindowAdapter
{
  final InstrComboBox	combo;

  ComboWindowCloseListener(InstrComboBox combo)
  {
    this.combo = combo;
  }

  public void windowClosing(WindowEvent e)
  {

    super.windowClosing(e);

    Window window = e.getWindow();
    window.removeWindowListener(this);
    window.removeComponentListener(combo.ownerComponentAdapter);

    combo.refreshAsync();
  }
}
