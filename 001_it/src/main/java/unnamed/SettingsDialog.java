/*
 * Modal Swing dialog that edits a private vector of the owner's ArgumentEntry settings and hands
 * them back through the owner's applySettings. buildComponents creates one editor widget and one
 * SettingListener per entry, kept in the parallel vectors components and listeners at the same
 * index as the entry. createSettingsPanel arranges them in a grid-bag panel, showing, greying or
 * hiding rows by the states from loadRowStates. The buttons all route to actionPerformed, which
 * commits, resets or reverts the entries. refreshValues pushes entry values back into the widgets,
 * and setVisible first resyncs from the owner when the dialog or the owner is marked as changed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SettingsDialog extends JDialog implements ActionListener, ItemListener {

	/**
	 * Number of entries placed in the left column; it also fixes special indices: rowCount - 5
	 * must hold a JPanel, rowCount - 3 spans the full width, and rowCount + spacerCount is the
	 * color scheme entry read by itemStateChanged.
	 */
	private static int rowCount = 11;
	/**
	 * Entries after the left column that are laid out one by one with their own row state, before
	 * the tail group that shares a single state.
	 */
	private static int spacerCount = 1;
	/**
	 * The settings, components and listeners vectors are parallel: index i of each refers to the
	 * same entry, and every cast in refreshValues and dispose relies on that.
	 */
	public Vector settings;
	public Vector components;
	public Vector listeners;
	public AppFrame owner;
	public Color highlightColor = new Color(0xf4f7fc);
	/**
	 * Starts true so the first setVisible call pulls current settings from the owner.
	 */
	public boolean needsRefresh = true;
	private KeyListener keyListener;
	private JButton okButton;
	private JButton defaultsButton;
	private JButton cancelButton;
	/**
	 * Thirteen per-row states, loaded lazily from the owner's layout config: HIDDEN leaves the row
	 * out of the grid and DISABLED shows it greyed.
	 */
	private Integer[] rowStates;

	public SettingsDialog(Frame parent, Vector settings, AppFrame owner) {
		super(parent);
		// The outer vector is a fresh one so clearing it in dispose leaves the caller's vector
		// intact; the entries themselves are the same objects.
		this.settings = new Vector();
		this.listeners = new Vector();
		for (int i = 0; i < settings.size(); i++) {
			this.settings.addElement(settings.elementAt(i));
		}
		this.owner = owner;

		// Created before buildComponents and initButtons because both attach it to every widget
		// and button.
		this.keyListener = new Ab4081219C3Closure3(this);
		this.addWindowListener(new Ab4081219C3Closure4(this));
		// Must run before initButtons, whose createSettingsPanel call reads the components vector.
		this.buildComponents();
		this.initButtons();
		this.setResizable(false);
		this.setModal(true);
		this.pack();
		this.setTitle(AppContext.getMessages().getText(MessageKeys.settingsTitle));
		ChartConstants.positionWindow(this);
		// Loads the entry values into the freshly built widgets.
		this.refreshValues();
	}

	/**
	 * Copies values by position, so the given vector must list entries in this dialog's order and
	 * be no longer than it.
	 */
	public void updateSettings(Vector settings) {
		int index;
		for (index = 0; index < settings.size(); ++index) {
			((ArgumentEntry)this.settings.elementAt(index)).value = ((ArgumentEntry)settings.elementAt(index)).value;
		}
		JComboBox comboBox;

		for (index = 0; index < this.settings.size(); ++index) {
			SettingValue value = ((ArgumentEntry)this.settings.elementAt(index)).value;
			// Only the combo box wrapped in a named panel gets its options refreshed, and its
			// entry is then cast to ChoiceValue.
			if (decodeString("").equals(((Component) this.components.elementAt(index)).getName())) {
				comboBox = (JComboBox) ((JPanel) this.components.elementAt(index)).getComponent(0);
				Vector options = ((ChoiceValue) value).options;
				// Rebuilds only when the counts differ: a box showing 3 items against 4 options is
				// emptied and refilled with all 4.
				if (comboBox.getItemCount() != options.size()) {
					comboBox.removeAllItems();
					for (int optionIndex = 0; optionIndex < options.size(); ++optionIndex) {
						comboBox.addItem(options.get(optionIndex));
					}
				}
			}
		}

		// Reselects the copied values in the widgets, including the rebuilt combo box.
		this.refreshValues();
	}

	/**
	 * Builds the content pane: the settings grid plus a centered row of three equal-width buttons,
	 * each sending its command to actionPerformed.
	 */
	private void initButtons() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		LocalizedMessages messages = AppContext.getMessages();
		this.okButton = new JButton(messages.getText(MessageKeys.okLabel));
		this.defaultsButton = new JButton(messages.getText(MessageKeys.defaultsLabel));
		this.cancelButton = new JButton(messages.getText(MessageKeys.cancelLabel));
		this.okButton.setActionCommand(decodeString(""));
		this.defaultsButton.setActionCommand(decodeString(""));
		this.cancelButton.setActionCommand(decodeString(""));
		this.okButton.addActionListener(this);
		this.defaultsButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
		this.okButton.addKeyListener(this.keyListener);
		this.defaultsButton.addKeyListener(this.keyListener);
		this.cancelButton.addKeyListener(this.keyListener);
		// One GridLayout row gives the three buttons equal widths; the cells are filled in cancel,
		// defaults, OK order.
		JPanel buttonGrid = new JPanel(new GridLayout(1, 4, 10, 20));
		JPanel cancelCell = new JPanel(new BorderLayout());
		cancelCell.add(this.cancelButton);
		buttonGrid.add(cancelCell);
		JPanel defaultsCell = new JPanel(new BorderLayout());
		defaultsCell.add(this.defaultsButton);
		buttonGrid.add(defaultsCell);
		JPanel okCell = new JPanel(new BorderLayout());
		okCell.add(this.okButton);
		buttonGrid.add(okCell);
		// Alignment 1 is FlowLayout.CENTER, with 15-pixel gaps around the button grid.
		JPanel buttonRow = new JPanel(new FlowLayout(1, 15, 15));
		buttonRow.add(buttonGrid);
		contentPanel.add(this.createSettingsPanel(), decodeString(""));
		contentPanel.add(buttonRow, decodeString(""));
		contentPanel.setOpaque(true);
		this.setContentPane(contentPanel);
	}

	public ColorDropButton createColorPanel(Color color) {
		ColorDropButton button = new ColorDropButton(color, AppContext.getMessages().getText(MessageKeys.colorLabel));
		return button;
	}

	/**
	 * Picks the widget by value type: ChoiceValue gets a combo box, ColorValue a color button,
	 * BooleanValue a check box, FileValue a text field with a browse button, and anything else a
	 * plain text field.
	 */
	public void buildComponents() {
		this.components = new Vector();

		int i;
		for (i = 0; i < this.settings.size(); ++i) {
			SettingListener listener = new SettingListener((ArgumentEntry) this.settings.elementAt(i));
			// A listener is stored for every entry, even the color scheme one that never uses it,
			// so the listeners vector stays aligned with the other two.
			this.listeners.add(listener);
			SettingValue value = ((ArgumentEntry) this.settings.elementAt(i)).value;
			if (value instanceof ChoiceValue) {
				Vector items = new Vector();
				Enumeration options = ((ChoiceValue) value).options.elements();

				while(options.hasMoreElements()) {
					items.addElement(options.nextElement());
				}

				JComboBox comboBox = new JComboBox(items);
				comboBox.setSelectedIndex(((ChoiceValue) value).selectedIndex);

				// The color scheme combo is watched by the dialog itself, so a pick runs
				// itemStateChanged instead of the entry's own listener.
				if (AppContext.getMessages().getText(MessageKeys.colorSchemeLabel).equals(((ArgumentEntry) this.settings.elementAt(i)).label)) {
					comboBox.addItemListener(this);
					this.components.addElement(comboBox);
				} else if (AppContext.getMessages().getText(MessageKeys.inlineChoiceLabel).equals(((ArgumentEntry) this.settings.elementAt(i)).label)) {
					// The inline choice combo sits in a named panel; createSettingsPanel later
					// adds the row label into the same panel, and updateSettings finds it by that
					// name.
					JPanel choicePanel = new JPanel(new BorderLayout(7, 0));
					choicePanel.setName(decodeString(""));
					comboBox.addItemListener(listener);
					choicePanel.add(comboBox, decodeString(""));
					this.components.add(choicePanel);
				} else {
					comboBox.addItemListener(listener);
					this.components.addElement(comboBox);
				}
			} else {
				if (value instanceof ColorValue) {
					ColorDropButton colorButton = this.createColorPanel(((ColorValue) value).color);
					colorButton.addItemListener(listener);
					this.components.addElement(colorButton);
				} else if (value instanceof BooleanValue) {
					JCheckBox checkBox = new JCheckBox();
					checkBox.setSelected(((BooleanValue) value).booleanValue());
					checkBox.addItemListener(listener);
					this.components.addElement(checkBox);
				} else if (value instanceof FileValue) {
					// Final so the browse button's listener can write the chosen path into it.
					final JTextField pathField = new JTextField(value.toString(), 10);
					pathField.addActionListener(listener);
					pathField.addFocusListener(listener);
					JPanel filePanel = new JPanel(new BorderLayout(5, 0));
					filePanel.add(pathField);
					// Overridden insets give the browse button tighter padding than the default.
					final JButton browseButton = new JButton(decodeString("")) {
						public Insets getInsets() {
							return new Insets(1, 10, 3, 10);
						}
					};
					browseButton.setFocusPainted(false);
					browseButton.addActionListener(new ActionListener() {
						// Created lazily on the first click and then reused, so later dialogs
						// reopen in the last directory used.
						public JFileChooser fileChooser = null;

						public void actionPerformed(ActionEvent e) {
							if (this.fileChooser == null) {
								this.fileChooser = new JFileChooser();
								this.fileChooser.setAcceptAllFileFilterUsed(false);
								this.fileChooser.setFileFilter(new ExtensionListFileFilter(decodeFilterString(""), decodeFilterString("")));
							}

							// Zero is JFileChooser.APPROVE_OPTION; a cancelled dialog leaves the
							// field untouched.
							if (this.fileChooser.showOpenDialog(browseButton) == 0) {
								File file = this.fileChooser.getSelectedFile();
								// Directories and missing paths are ignored; focus then moves to
								// the field, whose focus listener is the entry's SettingListener.
								if (file.isFile()) {
									pathField.setText(file.getAbsolutePath());
									pathField.requestFocus();
								}
							}
						}

						// XORs each character with one of five keys chosen by index modulo 5, so
						// applying it twice returns the input.
						private static String decodeFilterString(String string) {
							char[] chars = string.toCharArray();
							int length = chars.length;

							for(int index = 0; index < length; ++index) {
								int position = index;
								char ch = chars[position];
								byte key = 0;
								switch(index % 5) {
								case 0:
									key = 84;
									break;
								case 1:
									key = 107;
									break;
								case 2:
									key = 84;
									break;
								case 3:
									key = 120;
									break;
								default:
									key = 20;
								}

								chars[position] = (char)(ch ^ key);
							}

							return new String(chars);
						}
					});
					filePanel.add(browseButton, decodeString(""));
					this.components.addElement(filePanel);
				} else {
					JTextField textField = new JTextField(value.toString(), 10);
					textField.addActionListener(listener);
					textField.addFocusListener(listener);
					this.components.addElement(textField);
				}
			}
		}

	}

	/**
	 * Lays out the first rowCount entries in a left column, then entries from rowCount up to
	 * rowCount + spacerCount, then the tail entries to the right in label/widget column pairs that
	 * wrap every nine rows.
	 */
	public Component createSettingsPanel() {
		if (this.rowStates == null) {
			this.rowStates = this.loadRowStates();
		}
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setName(decodeString(""));
		panel.addKeyListener(this.keyListener);
		GridBagConstraints constraints = new GridBagConstraints();

		int row;
		for (row = 0; row < this.components.size(); ++row) {
			((Component) this.components.elementAt(row)).addKeyListener(this.keyListener);
		}

		// row + 1 below gives the first right-side index, equal to rowCount.
		row = rowCount - 1;
		int gridRow = 0;

		int entryIndex;

		// left column: the first rowCount entries
		for (entryIndex = 0; entryIndex < rowCount; ++entryIndex) {
			Component componentColor = (Component) this.components.elementAt(entryIndex);
			ArgumentEntry entry = (ArgumentEntry) this.settings.elementAt(entryIndex);
			// Anchor 17 is GridBagConstraints.WEST; label alignment 2 is SwingConstants.LEFT.
			constraints.anchor = 17;
			constraints.gridy = gridRow;
			constraints.gridx = 0;
			// With rowCount 11, entries 6 and 8 span three columns and all others span two.
			constraints.gridwidth = entryIndex != rowCount - 5 && entryIndex != rowCount - 3 ? 2 : 3;
			constraints.insets = 0 == gridRow ? new Insets(15, 10, 10, 0) : new Insets(5, 10, 10, 0);
			JComponent label = new JLabel(entry.label, 2);
			if (!this.rowStates[entryIndex].equals(RowState.HIDDEN)) {
				// For entry rowCount - 5 the label goes inside that entry's own panel instead of
				// the grid.
				if (entryIndex == rowCount - 5) {
					((JPanel) this.components.elementAt(entryIndex)).add(label, decodeString(""));
				} else {
					panel.add(label, constraints);
				}
			}

			// Anchor 13 is EAST; widgets of normal rows sit in grid column 2.
			constraints.anchor = 13;
			constraints.insets = 0 == gridRow ? new Insets(15, 5, 10, 15) : new Insets(5, 5, 10, 15);
			constraints.gridx = entryIndex != rowCount - 5 && entryIndex != rowCount - 3 ? 2 : 0;
			constraints.gridwidth = entryIndex != rowCount - 5 && entryIndex != rowCount - 3 ? 1 : 3;
			// The widget of entry rowCount - 3 drops to the row under its label and fills
			// horizontally (fill 2 is HORIZONTAL).
			if (entryIndex == rowCount - 3) {
				++gridRow;
				constraints.gridy = gridRow;
				constraints.fill = 2;
			}

			if (!this.rowStates[entryIndex].equals(RowState.HIDDEN)) {
				if (this.rowStates[entryIndex].equals(RowState.DISABLED)) {
					componentColor.setEnabled(false);
					label.setEnabled(false);
				}

				panel.add(componentColor, constraints);
				// gridRow only advances for shown rows, so hidden rows leave no gap.
				++gridRow;
			}
		}

		constraints.anchor = 17;
		constraints.fill = 2;
		constraints.gridwidth = 1;
		entryIndex = row + 1;
		// Right-side entries wrap into a new label/widget column pair every nine rows.
		int rows = 9;

		int startRow = 0;
		int columnIndex;

		// right column: the next spacerCount entries
		for (columnIndex = entryIndex; columnIndex < rowCount + spacerCount; ++columnIndex) {
			Component componentColor = (Component) this.components.elementAt(columnIndex);
			ArgumentEntry entry = (ArgumentEntry) this.settings.elementAt(columnIndex);
			// With spacerCount 1 only index 11 passes here: gridy 0, label at gridx 3, widget at
			// 4, and startRow becomes 1 if it is shown.
			constraints.gridy = startRow + (columnIndex - entryIndex) % rows;
			constraints.gridx = 3 + (columnIndex - entryIndex) / rows * 2;
			constraints.insets = columnIndex == entryIndex ? new Insets(15, 10, 10, 0) : new Insets(5, 10, 10, 0);
			JComponent label = new JLabel(entry.label, 2);
			if (!this.rowStates[columnIndex].equals(RowState.HIDDEN)) {
				panel.add(label, constraints);
			}

			constraints.gridx = 4 + (columnIndex - entryIndex) / rows * 2;
			constraints.insets = columnIndex == entryIndex ? new Insets(15, 5, 10, 15) : new Insets(5, 5, 10, 15);
			if (!this.rowStates[columnIndex].equals(RowState.HIDDEN)) {
				if (this.rowStates[columnIndex].equals(RowState.DISABLED)) {
					componentColor.setEnabled(false);
					label.setEnabled(false);
				}

				panel.add(componentColor, constraints);
				++startRow;
			}
		}

		// Slot rowCount + 1 (12) holds the single state applied to every tail entry.
		columnIndex = rowCount + 1;
		Object extraState = this.rowStates[columnIndex];

		// the remaining entries share one state
		if (RowState.HIDDEN.equals(extraState)) {
			// A hidden tail group is skipped entirely, widgets included.
			return panel;
		} else {
			int extraStart = entryIndex + spacerCount;

			for (int extraIndex = extraStart; extraIndex < this.components.size(); ++extraIndex) {
				Component componentColor = (Component) this.components.elementAt(extraIndex);
				ArgumentEntry entry = (ArgumentEntry) this.settings.elementAt(extraIndex);
				// With startRow 1, index 12 lands on gridy 1 and index 20 on gridy 9; index 21
				// wraps to gridy 1 at gridx 5 and 6.
				constraints.gridy = startRow + (extraIndex - extraStart) % rows;
				constraints.gridx = 3 + (extraIndex - extraStart) / rows * 2;
				constraints.insets = 0 == extraIndex - extraStart ? new Insets(15, 10, 10, 0) : new Insets(5, 10, 10, 0);
				JComponent label = new JLabel(entry.label, 2);
				panel.add(label, constraints);
				constraints.gridx = 4 + (extraIndex - extraStart) / rows * 2;
				constraints.insets = 0 == extraIndex - extraStart ? new Insets(15, 5, 10, 15) : new Insets(5, 5, 10, 15);
				if (RowState.DISABLED == extraState) {
					componentColor.setEnabled(false);
					label.setEnabled(false);
				}

				panel.add(componentColor, constraints);
			}

			return panel;
		}
	}

	/**
	 * Reads each row's state from the owner's layout config by a decoded key.
	 */
	private Integer[] loadRowStates() {
		RowState states = RowState.of(this.owner.layoutConfig);
		Integer[] result = new Integer[13];
		result[0] = states.stateOf(decodeString(""));
		result[1] = states.stateOf(decodeString(""));
		result[2] = states.stateOf(decodeString(""));
		result[3] = states.stateOf(decodeString(""));
		result[4] = states.stateOf(decodeString(""));
		result[5] = states.stateOf(decodeString(""));
		result[6] = states.stateOf(decodeString(""));
		result[7] = states.stateOf(decodeString(""));
		// Slots 8 and 11 copy slots 7 and 10, so each of those row pairs is always shown, greyed
		// or hidden together.
		result[8] = result[7];
		result[9] = states.stateOf(decodeString(""));
		result[10] = states.stateOf(decodeString(""));
		result[11] = result[10];
		result[12] = states.stateOf(decodeString(""));
		return result;
	}

	/**
	 * Compares the command with five decoded strings in turn; the first match wins.
	 */
	public void actionPerformed(ActionEvent e) {
		String string = e.getActionCommand();
		if (decodeString("").equals(string)) {
			;
		} else if (decodeString("").equals(string)) {
			// Commits every entry, hands them all to the owner and hides the dialog.
			Vector entries = new Vector();

			for (int index = 0; index < this.settings.size(); ++index) {
				ArgumentEntry entry = (ArgumentEntry) this.settings.elementAt(index);
				entry.commit();
				entries.addElement(entry);
			}

			this.owner.applySettings(entries);
			// Hiding goes through the overridden setVisible, which may resync from the owner
			// first.
			this.setVisible(false);
			this.owner.repaint();
		} else if (decodeString("").equals(string)) {
			// Resets every entry to its default, applies them and refreshes the widgets while the
			// dialog stays open.
			Vector entries = new Vector();

			for (int index = 0; index < this.settings.size(); ++index) {
				ArgumentEntry entry = (ArgumentEntry) this.settings.elementAt(index);
				entry.resetToDefault();
				entries.addElement(entry);
			}

			this.owner.applySettings(entries);
			this.refreshValues();
			this.owner.repaint();
		} else if (decodeString("").equals(string)) {
			// Commits and applies like the branch above but leaves the dialog open.
			Vector entries = new Vector();

			for (int index = 0; index < this.settings.size(); ++index) {
				ArgumentEntry entry = (ArgumentEntry) this.settings.elementAt(index);
				entry.commit();
				entries.addElement(entry);
			}

			this.owner.applySettings(entries);
			this.owner.repaint();
		} else if (decodeString("").equals(string)) {
			// Reverts every entry, then hides and reloads the widgets so the next showing starts
			// from the reverted values.
			for (Enumeration elements = this.settings.elements(); elements.hasMoreElements();) {
				((ArgumentEntry) elements.nextElement()).revert();
			}

			this.setVisible(false);
			this.refreshValues();
			this.owner.repaint();
		}

	}

	/**
	 * Uses the same type tests as buildComponents, so each cast matches the widget created for
	 * that index.
	 */
	public void refreshValues() {
		for (int i = 0; i < this.settings.size(); ++i) {
			SettingValue value = ((ArgumentEntry) this.settings.elementAt(i)).value;
			if (value instanceof ChoiceValue) {
				// The inline choice combo is child 0 of its panel; every other ChoiceValue widget
				// is the combo box itself.
				if (AppContext.getMessages().getText(MessageKeys.inlineChoiceLabel).equals(((ArgumentEntry) this.settings.elementAt(i)).label)) {
					((JComboBox) ((Container) this.components.elementAt(i)).getComponent(0)).setSelectedIndex(((ChoiceValue) value).selectedIndex);
				} else {
					((JComboBox) this.components.elementAt(i)).setSelectedIndex(((ChoiceValue) value).selectedIndex);
				}
			} else if (value instanceof ColorValue) {
				Color color = ((ColorValue) value).color;
				((ColorDropButton) this.components.elementAt(i)).applyColor(color);
			} else if (value instanceof BooleanValue) {
				((JCheckBox) this.components.elementAt(i)).setSelected(((BooleanValue) value).booleanValue());
			} else if (value instanceof FileValue) {
				((JTextField) ((Container) this.components.elementAt(i)).getComponent(0)).setText(value.toString());
			} else {
				((JTextField) this.components.elementAt(i)).setText(value.toString());
			}
		}

	}

	public void markDirty() {
		this.needsRefresh = true;
	}

	/**
	 * Resyncs on both show and hide calls; after dispose owner is null and the resync is skipped.
	 */
	public void setVisible(boolean visible) {
		if (this.owner != null && (this.needsRefresh || this.owner.settingsChanged)) {
			this.updateSettings(this.owner.getSettings());
			this.needsRefresh = false;
		}

		super.setVisible(visible);
	}

	/**
	 * Fills the seven color entries after the scheme entry with the chosen scheme's colors by
	 * switching the owner's palette to that scheme, reading its colors and switching back.
	 */
	public void itemStateChanged(ItemEvent itemStateEvent) {
		try {
			// Index 12 with the current counts; the color entries are at 13 through 19.
			int schemeIndex = rowCount + spacerCount;
			((ArgumentEntry) this.settings.elementAt(schemeIndex)).setFromString((String) itemStateEvent.getItem());
			String previousScheme = this.owner.getSchemeName();
			// Saves the seven owner colors before the switch so they can be written back once the
			// previous scheme is reselected.
			Color[] savedColors = new Color[]{this.owner.getColor((short) 4), this.owner.getColor((short) 3), this.owner.getColor((short) 1), this.owner.getColor((short) 51), this.owner.getColor((short) 102), this.owner.getColor((short) 10), this.owner.getColor((short) 109)};
			// load the chosen scheme temporarily to read its colors
			this.owner.palette.selectScheme((String) itemStateEvent.getItem());
			((ArgumentEntry) this.settings.elementAt(schemeIndex + 1)).pendingValue = new ColorValue(this.owner.getColor((short) 4));
			((ColorDropButton) this.components.elementAt(schemeIndex + 1)).applyColor(this.owner.getColor((short) 4));
			((ArgumentEntry) this.settings.elementAt(schemeIndex + 2)).pendingValue = new ColorValue(this.owner.getColor((short) 109));
			((ColorDropButton) this.components.elementAt(schemeIndex + 2)).applyColor(this.owner.getColor((short) 109));
			((ArgumentEntry) this.settings.elementAt(schemeIndex + 3)).pendingValue = new ColorValue(this.owner.getColor((short) 3));
			((ColorDropButton) this.components.elementAt(schemeIndex + 3)).applyColor(this.owner.getColor((short) 3));
			((ArgumentEntry) this.settings.elementAt(schemeIndex + 4)).pendingValue = new ColorValue(this.owner.getColor((short) 1));
			((ColorDropButton) this.components.elementAt(schemeIndex + 4)).applyColor(this.owner.getColor((short) 1));
			((ArgumentEntry) this.settings.elementAt(schemeIndex + 5)).pendingValue = new ColorValue(this.owner.getColor((short) 51));
			((ColorDropButton) this.components.elementAt(schemeIndex + 5)).applyColor(this.owner.getColor((short) 51));
			Color background = this.owner.getColor((short) 102);
			// Rebuilding from red, green and blue drops the alpha, so the stored color is fully
			// opaque.
			Color opaqueBackground = new Color(background.getRed(), background.getGreen(), background.getBlue());
			((ArgumentEntry) this.settings.elementAt(schemeIndex + 6)).pendingValue = new ColorValue(opaqueBackground);
			((ColorDropButton) this.components.elementAt(schemeIndex + 6)).applyColor(opaqueBackground);
			((ArgumentEntry) this.settings.elementAt(schemeIndex + 7)).pendingValue = new ColorValue(this.owner.getColor((short) 10));
			((ColorDropButton) this.components.elementAt(schemeIndex + 7)).applyColor(this.owner.getColor((short) 10));
			// restore the previous scheme and its colors
			this.owner.palette.selectScheme(previousScheme);
			// Puts back the colors saved before the switch, after reselecting the previous scheme.
			this.owner.palette.setColor((short) 4, savedColors[0]);
			this.owner.palette.setColor((short) 3, savedColors[1]);
			this.owner.palette.setColor((short) 1, savedColors[2]);
			this.owner.palette.setColor((short) 51, savedColors[3]);
			this.owner.palette.setColor((short) 102, savedColors[4]);
			this.owner.palette.setColor((short) 10, savedColors[5]);
			this.owner.palette.setColor((short) 109, savedColors[6]);
		} catch (Exception ignored) {
			;
		}

	}

	/**
	 * Undoes buildComponents: each branch removes the listeners that the matching branch added,
	 * then detaches the entry listener and drops the widget.
	 */
	public void dispose() {
		for (int i = 0; i < this.settings.size(); ++i) {
			SettingListener listener = (SettingListener) this.listeners.get(i);
			SettingValue value = ((ArgumentEntry) this.settings.elementAt(i)).value;
			if (value instanceof ChoiceValue) {
				if (AppContext.getMessages().getText(MessageKeys.colorSchemeLabel).equals(((ArgumentEntry) this.settings.elementAt(i)).label)) {
					((JComboBox) this.components.get(i)).removeItemListener(this);
				} else if (AppContext.getMessages().getText(MessageKeys.inlineChoiceLabel).equals(((ArgumentEntry) this.settings.elementAt(i)).label)) {
					((JComboBox) ((JPanel) this.components.get(i)).getComponents()[0]).removeItemListener(listener);
				} else {
					((JComboBox) this.components.get(i)).removeItemListener(listener);
				}
			} else {
				if (value instanceof ColorValue) {
					((ColorDropButton) this.components.get(i)).removeItemListener(listener);
				} else if (value instanceof BooleanValue) {
					((JCheckBox) this.components.get(i)).removeItemListener(listener);
				} else if (value instanceof FileValue) {
					((JTextField) ((JPanel) this.components.get(i)).getComponents()[0]).removeActionListener(listener);
					((JTextField) ((JPanel) this.components.get(i)).getComponents()[0]).removeFocusListener(listener);
					JButton browseButton = (JButton) ((JPanel) this.components.get(i)).getComponents()[1];
					// Index 0 is the chooser listener added in buildComponents, the only action
					// listener the shown code attaches to that button.
					browseButton.removeActionListener(browseButton.getActionListeners()[0]);
				} else {
					((JTextField) this.components.get(i)).removeActionListener(listener);
					((JTextField) this.components.get(i)).removeFocusListener(listener);
				}
			}

			listener.detach();
			this.remove((Component) this.components.get(i));
		}

		// Clearing the vectors and nulling owner leave the dialog unusable; setVisible then skips
		// its resync.
		this.components.clear();
		this.settings.clear();
		this.listeners.clear();
		this.okButton.removeActionListener(this);
		this.defaultsButton.removeActionListener(this);
		this.cancelButton.removeActionListener(this);
		this.okButton.removeKeyListener(this.keyListener);
		this.defaultsButton.removeKeyListener(this.keyListener);
		this.cancelButton.removeKeyListener(this.keyListener);
		this.remove(this.okButton);
		this.remove(this.defaultsButton);
		this.remove(this.cancelButton);
		this.keyListener = null;
		this.owner = null;
		super.dispose();
	}

	/**
	 * Static accessor for the defaults button of a given dialog.
	 */
	public static JButton getDefaultsButton(SettingsDialog settingsDialog) {
		return settingsDialog.defaultsButton;
	}

	/**
	 * XORs each character with one of five keys chosen by index modulo 5; applying it twice
	 * returns the input.
	 */
	private static String decodeString(String string) {
		char[] chars = string.toCharArray();
		int length = chars.length;

		for(int index = 0; index < length; ++index) {
			int position = index;
			char ch = chars[position];
			byte key = 0;
			switch(index % 5) {
			case 0:
				key = 59;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 27;
			}

			chars[position] = (char)(ch ^ key);
		}

		return new String(chars);
	}
}
