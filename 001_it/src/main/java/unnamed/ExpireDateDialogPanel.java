package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The expire dates dialog's view: the table of dates, the selection buttons above it and the
 * Ok, Apply and Cancel buttons below. ExpireDateDialog gives each button its action.
 */
class ExpireDateDialogPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final JButton buttSelectAll = new JButton();
	final JButton buttInvertSelection = new JButton();
	final JButton buttCancelSelection = new JButton();
	final JButton buttOk = new JButton();
	final JButton buttApply = new JButton();
	final JButton buttCancel = new JButton();
	final JTable table = new JTable();

	ExpireDateDialogPanel() {
		super(new BorderLayout());
		JPanel selection = new JPanel(new GridLayout(1, 0));
		selection.add(buttSelectAll);
		selection.add(buttInvertSelection);
		selection.add(buttCancelSelection);
		JPanel buttons = new JPanel(new GridLayout(1, 0));
		buttons.add(buttOk);
		buttons.add(buttApply);
		buttons.add(buttCancel);
		add(selection, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}
}
