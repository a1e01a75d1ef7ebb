/*
 * Opens a multi-choice dialog for the reporting firm's corporate sectors when the sector field is
 * clicked while enabled. The sectors already in the field are pre-selected. The field holds
 * semicolon-separated codes, and each one is turned into its label before the dialog gets it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.ComboBoxListDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.PopupTextField;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class CorporateSectorClickListener extends MouseAdapter {
  final MemberEditDialog memberEditDialog;

  CorporateSectorClickListener(MemberEditDialog dialog) {
    super();
    this.memberEditDialog = dialog;
  }

  public void mouseClicked(MouseEvent e) {
    // Clicks on a disabled field do nothing.
    if (((PopupTextField) e.getSource()).isEnabled()) {
      // An empty field splits into one empty string, and that string is still looked up as a
      // label.
      String[] sectors = this.memberEditDialog.firmCorporateSector.getText().split(";");
      if (sectors != null) {
        for (int i = 0; i < sectors.length; i++) {
          sectors[i] = AdminToolConstants.getCorporateSectorLabel(sectors[i]);
        }
      }
      // The choices are the values of corporateSectorValues, in that map's iteration order.
      new ComboBoxListDialog(SwingUtilities.getWindowAncestor(this.memberEditDialog),
              this.memberEditDialog, "Reporting Firm Corporate Sector",
              MemberEditDialog.corporateSectorValues.values().toArray(), sectors
      );
    }
  }
}
