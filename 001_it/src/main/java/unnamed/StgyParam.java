package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;

/**
 * The account an order is for. Laid out in columns (the order panels), it offers own ("O"), third
 * party ("T"), client ("C") or extended ("E"), only own until the market allows the others. Built
 * bare (the O\T setting of the default values), it is a button naming the trading capacity chosen,
 * whose menu offers own (O), third party (T), riskless (R), give-up (G) and proprietary (P); the
 * last three are the trading capacities of omnibus accounts, shown only where the market has them,
 * and a nullable choice may be left empty.
 */
public class StgyParam extends JPanel implements ActionListener {

	private static final String[] CODES = { "O", "T", "C", "E" };
	private static final String[] LABELS = { "Own", "Third Party", "Client", "Extended" };
	private static final String[] CAPACITY_CODES = { "O", "T", "R", "G", "P" };
	private static final String[] CAPACITY_NAMES = { "Own", "Third Party", "Riskless", "Give-up", "Proprietary" };

	private final JRadioButton[] buttons;
	private final ButtonGroup group = new ButtonGroup();

	protected final JMenuItem own = new JMenuItem(CAPACITY_NAMES[0]);
	protected final JMenuItem third = new JMenuItem(CAPACITY_NAMES[1]);
	protected final JMenuItem riskless = new JMenuItem(CAPACITY_NAMES[2]);
	protected final JMenuItem giveUp = new JMenuItem(CAPACITY_NAMES[3]);
	protected final JMenuItem proprietary = new JMenuItem(CAPACITY_NAMES[4]);
	protected String selectedAccount;
	private final JMenuItem none = new JMenuItem(" ");
	private JButton button;
	private final JPopupMenu menu = new JPopupMenu();
	private final JLabel label = new JLabel("O\\T");
	private boolean nullable;
	private boolean editable = true;

	/** first: the account selected at the start; columns: the columns the choices are laid in. */
	public StgyParam(int first, int columns) {
		super(new GridLayout(0, columns));
		buttons = new JRadioButton[CODES.length];
		for (int i = 0; i < CODES.length; i++) {
			buttons[i] = new JRadioButton(LABELS[i]);
			buttons[i].setMargin(new java.awt.Insets(0, 0, 0, 0));
			group.add(buttons[i]);
			add(buttons[i]);
		}
		buttons[first].setSelected(true);
	}

	/** The trading capacity button with its menu. */
	public StgyParam() {
		super(new BorderLayout());
		buttons = null;
		button = new JButton(" ");
		JMenuItem[] items = { none, own, third, riskless, giveUp, proprietary };
		for (int i = 0; i < items.length; i++) {
			menu.add(items[i]);
			if (items[i] != none) {
				items[i].addActionListener(this);
			}
		}
		none.addActionListener(this);
		none.setVisible(false);
		button.addActionListener(this);
		add(button, BorderLayout.CENTER);
	}

	/** The button opens the menu; the empty item clears the choice. */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == button) {
			if (editable) {
				menu.show(button, 0, button.getHeight());
			}
		} else {
			JMenuItem[] items = { own, third, riskless, giveUp, proprietary };
			String code = null;
			for (int i = 0; i < items.length; i++) {
				if (e.getSource() == items[i]) {
					code = CAPACITY_CODES[i];
				}
			}
			setValue(code);
		}
	}

	public String getSelectedAccount() {
		return selectedAccount;
	}

	/** The code of the chosen account: null (a capacity button, empty) when none is chosen. */
	public String getValue() {
		if (buttons == null) {
			return selectedAccount == null ? "" : selectedAccount;
		}
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i].isSelected()) {
				return CODES[i];
			}
		}
		return null;
	}

	/** Chooses the account of the code; an unknown code chooses own (a capacity button: none). */
	public void setValue(String code) {
		if (buttons == null) {
			selectedAccount = null;
			button.setText(" ");
			for (int i = 0; i < CAPACITY_CODES.length; i++) {
				if (CAPACITY_CODES[i].equals(code)) {
					selectedAccount = code;
					button.setText(CAPACITY_NAMES[i]);
				}
			}
			return;
		}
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

	/** Whether own (O), third party (T) or client (C) accounts may be chosen; a capacity button hides their items. */
	public void setOwnAccountAllowed(boolean allowed) {
		setAllowed(0, allowed);
	}

	public void setThirdPartyAccountAllowed(boolean allowed) {
		setAllowed(1, allowed);
	}

	public void setClientAccountAllowed(boolean allowed) {
		setAllowed(2, allowed);
	}

	private void setAllowed(int index, boolean allowed) {
		if (buttons != null) {
			setChoice(index, allowed);
		} else if (index < 2) {
			(index == 0 ? own : third).setVisible(allowed);
		}
	}

	/** The name of the account or capacity chosen (Own, Third Party, ...), null when none is. */
	public String getSelectedType() {
		String code = getValue();
		String[] codes = buttons != null ? CODES : CAPACITY_CODES;
		for (int i = 0; i < codes.length; i++) {
			if (codes[i].equals(code)) {
				return (buttons != null ? LABELS : CAPACITY_NAMES)[i];
			}
		}
		return null;
	}

	/** Chooses the account or capacity of the name; an unknown name chooses none (own, laid in columns). */
	public void setSelectedType(String name) {
		String[] names = buttons != null ? LABELS : CAPACITY_NAMES;
		String code = null;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(name)) {
				code = (buttons != null ? CODES : CAPACITY_CODES)[i];
			}
		}
		setValue(code);
	}

	private void setChoice(int index, boolean enabled) {
		buttons[index].setVisible(enabled);
		if (!enabled && buttons[index].isSelected()) {
			buttons[0].setSelected(true);
		}
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
		none.setVisible(nullable);
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** A required choice is marked on its label. */
	public void setRequired(boolean required) {
		label.setText(required ? "O\\T *" : "O\\T");
	}

	public void setTradingCapacityVisible(boolean visible) {
		riskless.setVisible(visible);
		giveUp.setVisible(visible);
		proprietary.setVisible(visible);
	}

	/** Whether the account may be chosen at all. */
	public void setCheckedEnabled(boolean enabled) {
		button.setEnabled(enabled);
		if (!enabled && !nullable) {
			setValue("O");
		}
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (buttons == null) {
			button.setEnabled(enabled);
			label.setEnabled(enabled);
			return;
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setEnabled(enabled);
		}
	}

	public JLabel getLabel() {
		return label;
	}
}
