/*
 * Dialog that builds a RectifyPanel2 for one member code, account type, ISIN and sub-account. It
 * closes by re-enabling its owner frame and then disposing itself, and the window's close control
 * takes the same path through DialogCloseAdapter.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

public class SubmissionDialog extends JDialog {
   private ToolWindow tool;
   private String memberCode;
   private String accType;
   private String isinCode;
   private String subAcc;
   private Frame owner;

   public SubmissionDialog(Frame owner, String title, boolean modal, String memberCode, String accType, String isinCode, String subAcc, ToolWindow tool) {
      super(owner, title, modal);
      this.owner = owner;
      this.memberCode = memberCode;
      this.accType = accType;
      this.isinCode = isinCode;
      this.subAcc = subAcc;
      this.tool = tool;
      this.getContentPane().add(new RectifyPanel2(this.memberCode, this.accType, this.isinCode, this.subAcc, this.tool, this));
      this.addWindowListener(new DialogCloseAdapter(this));
      this.pack();
   }

   /**
    * Shared with the window-close adapter; the owner frame is re-enabled before this dialog is
    * disposed.
    */
   public void closeAndEnableOwner() {
      this.owner.setEnabled(true);
      this.dispose();
   }
}
