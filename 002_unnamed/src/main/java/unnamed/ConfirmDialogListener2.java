/*
 * Acts on the answer to a JOptionPane yes/no confirmation for one members table row. Yes removes
 * that row's member through the owner's tool. Any other answer enables the owner frame again and
 * brings it to the front.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmDialogListener2 implements PropertyChangeListener {
  private final String rowKey;
  final MembersPanel membersPanel;

  ConfirmDialogListener2(MembersPanel panel, String row) {
    super();
    this.membersPanel = panel;
    this.rowKey = row;
  }

  public void propertyChange(PropertyChangeEvent event) {
    String prop = event.getPropertyName();

    // Only the value property counts. A null value or UNINITIALIZED_VALUE means there is no answer
    // yet, so it is skipped.
    if (prop.equals(JOptionPane.VALUE_PROPERTY) && event.getNewValue() != null &&
            event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
      Integer val = (Integer) event.getNewValue();
      // Any answer other than YES_OPTION, such as NO_OPTION, takes the else branch.
      if (val == JOptionPane.YES_OPTION) {
        // The member id is read from the row's column keyed "2".
        String memberId = (String) this.membersPanel.tableModel.getValueAt(rowKey, "2");
        this.membersPanel.owner.getTool().removeMember(memberId);
      } else {
        this.membersPanel.owner.setEnabled(true);
        this.membersPanel.owner.toFront();
      }
    }
  }
}
