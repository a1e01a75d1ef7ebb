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
   * popup is created. Runs inside the super constructor, before customUi is set: the combo is
   * reached through comboBox, which is set by then.
   */
  protected JList createList() {
    ((InstrComboBox) comboBox).popupList = super.createList();
    return ((InstrComboBox) comboBox).popupList;
  }

}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
