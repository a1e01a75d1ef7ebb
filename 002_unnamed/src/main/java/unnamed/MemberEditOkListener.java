package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MemberEditOkListener implements ActionListener {
  final MemberEditDialog this$0;

  MemberEditOkListener(MemberEditDialog dialog) {
    super();
    this.this$0 = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    // Fires the OK button so its listeners run the same path as a click.
    this.this$0.okButton.doClick();
  }
}
