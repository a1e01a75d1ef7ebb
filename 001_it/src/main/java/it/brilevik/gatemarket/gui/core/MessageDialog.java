package it.brilevik.gatemarket.gui.core;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dialog showing a message in a JOptionPane; it closes as soon as the user picks an option, whose
 * value getValue() then returns.
 */
public class MessageDialog extends JDialog {

	private final JOptionPane optionPane;

	public MessageDialog(JFrame parent, boolean modal, String title, String message, int messageType,
			int optionType, Object[] options) {
		this(parent, modal, title, message, messageType, optionType, options, null, null);
	}

	/**
	 * A non-null list of selection values turns the pane into an input pane offering them.
	 */
	private MessageDialog(Window parent, boolean modal, String title, Object message, int messageType,
			int optionType, Object[] options, Object[] selectionValues, Object initialSelectionValue) {
		super(parent, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		optionPane = new JOptionPane(message, messageType, optionType, null, options);
		if (selectionValues != null) {
			optionPane.setWantsInput(true);
			optionPane.setSelectionValues(selectionValues);
			optionPane.setInitialSelectionValue(initialSelectionValue);
		}
		setContentPane(optionPane);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		optionPane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
					dispose();
				}
			}
		});
		pack();
	}

	public static MessageDialog getMessagePane(JFrame parent, boolean modal, String title, Object message,
			int messageType, int optionType, Object[] options, Object[] initialSelectionValues,
			Object initialSelectionValue) {
		return new MessageDialog(parent, modal, title, message, messageType, optionType, options,
				initialSelectionValues, initialSelectionValue);
	}

	public static MessageDialog getMessagePane(Window parent, boolean modal, String title, Object message,
			int messageType, int optionType) {
		return new MessageDialog(parent, modal, title, message, messageType, optionType, null, null, null);
	}

	public JOptionPane getOptionPane() {
		return optionPane;
	}

	/**
	 * The option the user picked, or JOptionPane.UNINITIALIZED_VALUE while none is picked.
	 */
	public Object getValue() {
		return optionPane.getValue();
	}
}
