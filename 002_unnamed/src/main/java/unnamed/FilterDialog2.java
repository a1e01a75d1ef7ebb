package unnamed;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Detail dialog that clears the panel's jDialog reference on dispose, whichever path closes it.
 */
class FilterDialog2 extends JDialog {

	final TransactionActivityPanel3 panel;

	FilterDialog2(TransactionActivityPanel3 tran ,Frame frame, boolean modal) {
		super(frame, modal);
		panel = tran;
	}

	public void dispose() {
		// While panel.jDialog is this dialog, its first component is a DetailPanel, which is
		// destroyed before removal; disposed again with its owner, it is no longer the panel's.
		if (panel.jDialog == this) {
			Container container = panel.jDialog.getContentPane();
			((DetailPanel) container.getComponent(0)).destroy();
			container.removeAll();
			panel.jDialog = null;
		}
		super.dispose();
	}
}
