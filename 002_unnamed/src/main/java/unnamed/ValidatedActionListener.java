package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidatedActionListener implements ActionListener {
  final MemberEditDialog this$0;

  ValidatedActionListener(MemberEditDialog dialog) {
    super();
    this.this$0 = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    // Save runs only when input validation passes; otherwise the dialog stays open.
    if (this.this$0.validateInput()) {
      this.this$0.save();
    }
  }
}
