/*
 * Provides one shared table cell editor for StatusCell values, reusing the panel from the
 * CheckBoxCellRenderer singleton as its edit component. A check-box toggle records the button's
 * action command and selected state, then stops editing. The table then calls getCellEditorValue,
 * which writes that pair into the StatusCell and clears the recorded state. With no action command
 * recorded, editing is cancelled instead, so nothing reaches the model.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.CheckButtonPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.StatusCell;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

public  class CheckBoxCellEditor
    extends DefaultCellEditor
    implements ItemListener {
  /**
   * Lazily creates the single instance. The method is synchronized so concurrent first calls
   * cannot create two editors.
   */
  public static synchronized CheckBoxCellEditor  getInstance() {
    if(checkButtonEditor ==        null)
                                               checkButtonEditor = new CheckBoxCellEditor(new JCheckBox());
    return                                     checkButtonEditor;
  }
  private                                            CheckBoxCellEditor(final JCheckBox checkBox) {
                                                          super(checkBox);
  }
                    /**
                     * selected and actionCommand come from the last item event. actionCommand
                     * stays null until a box is toggled, and both stopCellEditing and
                     * getCellEditorValue test that.
                     */
                    private        boolean                      selected;  private String                                                                               actionCommand;
                    private        Object                         obj;
                    private static CheckBoxCellEditor             checkButtonEditor;
                    private        CheckBoxCellRenderer  instance = CheckBoxCellRenderer.getInstance();
  /** 2nd step: setta la chiave  nel campo "obj" */

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    obj                             = (StatusCell)value;
    CheckButtonPanel checkButton = null;
    if(value instanceof StatusCell) {
      checkButton =(CheckButtonPanel)instance.getTableCellRendererComponent(     table, value,          isSelected, true,         row, column);
                                    // Registers this editor on the panel so its check-box toggles
                                    // reach itemStateChanged.
                                    checkButton.addItemListener(this);
    }
    return checkButton;
  }

  /**
  /* 1st step: transfer the value of the current accepted edit to the client object
  */
  public                                             Object  getCellEditorValue() {
    Object opObject = null;
    if (obj != null  &&  obj instanceof StatusCell  &&  actionCommand != null) {
      StatusCell rpt  = (StatusCell)obj;                rpt. setOperationSelected(actionCommand,  selected);
      opObject                      = obj;
    }else {
      cancelCellEditing();/* simulate a CELL_EDITOR_STOP_EDIT_CODE code (ESC pressed), so to avoid saving of useless data on the set model */
    }
    // Clears the edit state whichever branch ran, so the next edit starts with no action command
    // and no key.
    reset();
    return opObject;
  }
  public boolean stopCellEditing() {
    // For example, pressing Enter before any box is toggled leaves actionCommand null. Editing is
    // then cancelled and true is returned, so the table leaves edit mode without writing a value.
    if (!(obj instanceof StatusCell) || actionCommand == null) {
      cancelCellEditing();
      return true;
    }
    return super.stopCellEditing();
  }
  private void                                       reset() {
    actionCommand                   = null;                 obj                             = null;
  }

  /**
  /* 3rd step: interpreted the selection of edit check boxes and changes the value in the client object
  */
  public                                             void  itemStateChanged(ItemEvent e) {
                                    selected                        = e.getStateChange() == ItemEvent.SELECTED;
    AbstractButton  button          = (AbstractButton)e.getSource();
                                    actionCommand                   = button.getActionCommand();
    final String sel  = selected ? "selected" : "deselected";
                                                              // Stops editing at once, so a single toggle commits:
                                                              // the table next calls getCellEditorValue with the
                                                              // state just recorded.
                                                              super      .fireEditingStopped();
  }
}
