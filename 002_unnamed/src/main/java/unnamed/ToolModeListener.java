package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToolModeListener implements ItemListener {
  final MemberEditDialog this$0;

  ToolModeListener(MemberEditDialog dialog) {
    super();
    this.this$0 = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    // Recomputes the REMIT section before OK, since OK depends on that state.
    this.this$0.updateRemitSectionState();
    this.this$0.updateOkButton();
  }
}
