/*
 * A variant of InstrumentListPanel whose only difference is the button size, fixed at 180 by 14
 * pixels. Construction passes every argument to the superclass unchanged.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Dimension;

class RadioButtonItem extends InstrumentListPanel {

  private static final Dimension RADIO_BUTTON_PREFERRED_SIZE = new Dimension(180, 14);


  public RadioButtonItem(ContainerSettings containerSettings, TextSettings textSettings,
      String text, ValueChangeListener2 listener) {
    super(containerSettings, textSettings, text, listener);
  }

  protected Dimension getButtonSize() {
    return RADIO_BUTTON_PREFERRED_SIZE;
  }

}
