package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToolSelectionListener implements ItemListener {
  final MemberEditDialog this$0;

  ToolSelectionListener(MemberEditDialog dialog) {
    super();
    this.this$0 = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    // Recomputes the EMIR section before OK, since OK depends on that state.
    this.this$0.updateEmirSectionState();
    this.this$0.updateOkButton();
  }
}
