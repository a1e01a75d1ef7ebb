package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window close button through the dialog's own close logic.
 */
class ClosingAdapter extends WindowAdapter {
  final MemberEditDialog this$0;

  ClosingAdapter(MemberEditDialog dialog) {
    super();
    this.this$0 = dialog;
  }

  public void windowClosing(WindowEvent e) {
    this.this$0.closeDialog();
  }
}
