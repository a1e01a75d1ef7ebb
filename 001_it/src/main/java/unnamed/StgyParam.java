package unnamed;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The account an order is for: own ("O"), third party ("T"), client ("C") or extended ("E"). Only
 * own is offered until the market allows the others.
 */
public class StgyParam extends JPanel {

	private static final String[] CODES = { "O", "T", "C", "E" };
	private static final String[] LABELS = { "Own", "Third Party", "Client", "Extended" };

	private final JRadioButton[] buttons = new JRadioButton[CODES.length];
	private final ButtonGroup group = new ButtonGroup();

	/** first: the account selected at the start; columns: the columns the choices are laid in. */
	public StgyParam(int first, int columns) {
		super(new GridLayout(0, columns));
		for (int i = 0; i < CODES.length; i++) {
			buttons[i] = new JRadioButton(LABELS[i]);
			buttons[i].setMargin(new java.awt.Insets(0, 0, 0, 0));
			group.add(buttons[i]);
			add(buttons[i]);
		}
		buttons[first].setSelected(true);
	}

	/** The code of the chosen account, null when none is chosen. */
	public String getValue() {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return CODES[i];
			}
		}
		return null;
	}

	/** Chooses the account of the code; an unknown code chooses own. */
	public void setValue(String code) {
		for (int i = 0; i < CODES.length; i++) {
			if (CODES[i].equals(code)) {
				buttons[i].setSelected(true);
				return;
			}
		}
		buttons[0].setSelected(true);
	}

	/** Whether a third party account may be chosen. */
	public void setSelectable(boolean selectable) {
		setChoice(1, selectable);
	}

	public void setClientAccountEnabled(boolean enabled) {
		setChoice(2, enabled);
	}

	public void setExtendedAccountEnabled(boolean enabled) {
		setChoice(3, enabled);
	}

	private void setChoice(int index, boolean enabled) {
		buttons[index].setVisible(enabled);
		if (!enabled && buttons[index].isSelected()) {
			buttons[0].setSelected(true);
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setEnabled(enabled);
		}
	}
}
