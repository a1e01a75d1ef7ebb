package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/** popup list that attaches itself to the combo's internals */
class CustomComboPopup extends BasicComboPopup
{
  final InstrComboBoxCustomUI customUi;

  CustomComboPopup(InstrComboBoxCustomUI ui, JComboBox box)
  {
    super(box);
    this.customUi = ui;
  }

  /**
   * Stores the list on the combo so other classes can reach popupList; it stays null until the
   * popup is created.
   */
  protected JList createList() {
    customUi.combo.popupList = super.createList();
    return customUi.combo.popupList;
  }

}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
