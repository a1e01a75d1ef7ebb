package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionChangeListener implements ItemListener {
  final MemberEditDialog this$0;

  SelectionChangeListener(MemberEditDialog dialog) {
    super();
    this.this$0 = dialog;
  }

  public void itemStateChanged(ItemEvent e) {
    // Deselect events are ignored, so each selection change rechecks the OK button only once.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      this.this$0.updateOkButton();
    }
  }
}
