/*
 * A panel whose setEnabled also enables or disables each direct child, so one call greys out a
 * whole section. Deeper children follow only if their own setEnabled passes the change down.
 */
package unnamed;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class DisabledAwarepanel extends JPanel {
  final MemberEditDialog memberEditDialog;

  DisabledAwarepanel(MemberEditDialog dialog, LayoutManager layout) {
    super(layout);
    this.memberEditDialog = dialog;
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    Component[] components = getComponents();
    for (Component c : components) {
      c.setEnabled(enabled);
    }
  }
}
