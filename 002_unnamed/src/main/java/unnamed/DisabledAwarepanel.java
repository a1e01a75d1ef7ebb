package unnamed;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class DisabledAwarepanel extends JPanel {
  final MemberEditDialog this$0;

  DisabledAwarepanel(MemberEditDialog dialog, LayoutManager layout) {
    super(layout);
    this.this$0 = dialog;
  }

  /**
   * Cascades enabled state to direct children only, not nested ones.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    Component[] components = getComponents();
    for (Component c : components) {
      c.setEnabled(enabled);
    }
  }
}
