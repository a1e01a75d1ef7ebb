/*
 * A Swing frame that works as a message dialog: it wraps a JOptionPane whose message is a
 * read-only, scrollable JTextPane. Every factory method and constructor ends in initialize, which
 * builds the text pane and then calls setupOptionPane. setupOptionPane creates the option pane,
 * adds it, packs the frame, attaches the listeners and binds ENTER on the buttons. Callers then
 * add styled text with appendText and show the frame with showAt. updateMessageType folds a series
 * of OK / not-OK results into one message type, and the messageTypeReset flag says whether the
 * next result starts a new series.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class MessageDialog extends JFrame {

	/**
	 * Built in setupOptionPane and set to null by destroy, so methods that use it must not run
	 * after destroy.
	 */
	JOptionPane optionPane;

	/**
	 * When true, the next updateMessageType call sets the type outright instead of merging it with
	 * the current one; that call clears the flag again.
	 */
	private boolean messageTypeReset = false;
	JTextPane textPane;

	/**
	 * Passes null for both initial-selection arguments, so the option pane does not switch to
	 * input mode.
	 */
	public static MessageDialog createDialog(String title, int messageType, int optionType, Object[] selectionValues) {
		return createDialog(title, messageType, optionType, selectionValues, null, null);
	}


	public static MessageDialog createDialog(String title, int messageType, int optionType, Object[] selectionValues,
			Object[] initialSelectionValues, Object initialSelectionValue) {
		return new MessageDialog(title, messageType, optionType, selectionValues, initialSelectionValues, initialSelectionValue);
	}


	public static MessageDialog createSimpleDialog(String title, int messageType, int optionType) {
		return createDialog(title, messageType, optionType, null, null, null);
	}

	/**
	 * Only this constructor and the private one build a dialog without showing it; the public
	 * constructors show it at once.
	 */
	protected MessageDialog(String title, int messageType, int optionType, Object[] selectionValues) {
		this(title, messageType, optionType, selectionValues, null, null);
	}


	/** Shows a message at once, over the parent, with an OK button. */
	public MessageDialog(Component parent, Object message, String title, int messageType) {
		// Uses DEFAULT_OPTION with no selection values, and String.valueOf turns a null message
		// into the text "null".
		this(title, messageType, JOptionPane.DEFAULT_OPTION, null);
		textPane.setText(String.valueOf(message));
		setLocationRelativeTo(parent);
		setVisible(true);
	}

	/** The same, centred on the screen. */
	public MessageDialog(Object message, String title, int messageType) {
		this(null, message, title, messageType);
	}

	private MessageDialog(String title, int messageType, int optionType, Object[] selectionValues, Object[] initialSelectionValues, Object initialSelectionValue) {
		initialize(title, messageType, optionType, selectionValues, initialSelectionValues, initialSelectionValue);
	}

	public JOptionPane getOptionPane() {
		return optionPane;
	}

	/**
	 * WARNING_MESSAGE maps to WARNING_DIALOG, for example. PLAIN_MESSAGE, or any value not listed,
	 * maps to PLAIN_DIALOG.
	 */
	public static int decorationStyleFor(int messageType) {
		switch(messageType) {
			case JOptionPane.ERROR_MESSAGE: return JRootPane.ERROR_DIALOG;
			case JOptionPane.INFORMATION_MESSAGE: return JRootPane.INFORMATION_DIALOG;
			case JOptionPane.WARNING_MESSAGE: return JRootPane.WARNING_DIALOG;
			case JOptionPane.QUESTION_MESSAGE: return JRootPane.QUESTION_DIALOG;
			default: return JRootPane.PLAIN_DIALOG;
		}
	}

	/**
	 * The text pane must exist before setupOptionPane runs, because its scroll pane is passed in
	 * as the option pane's message.
	 */
	private void initialize(String title, int messageType, int optionType, Object[] selectionValues, Object[] initialSelectionValues, Object initialSelectionValue) {

		textPane = new JTextPane();
		textPane.setEditable(false);
		this.setAlwaysOnTop(true);

		JScrollPane scrollPane = new JScrollPane(textPane);
		scrollPane.setPreferredSize(new Dimension(400, 160));

		// setupOptionPane later sets DO_NOTHING_ON_CLOSE, which replaces this value.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// set up the optionPane
		setupOptionPane(title, scrollPane, messageType, optionType, selectionValues, initialSelectionValues, initialSelectionValue);

		// Added after setupOptionPane, so this listener is registered after the
		// InputChangeListener added there.
		ValueChangeListener3 valueChangeListener = new ValueChangeListener3(this);
		optionPane.addPropertyChangeListener(valueChangeListener);
	}


	final void markMessageTypeReset() {
		messageTypeReset = true;
	}

	/**
	 * Focus is requested only after super.setVisible, so the buttons are already showing when
	 * focus is asked for.
	 */
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		if(b) focusFirstButton(this.getContentPane());
	}

	@Override
	public void dispose() {
		super.dispose();
		try{ finalize(); } catch(Throwable e) { e.printStackTrace(); }
	}

	// create and set up the content pane.
	private void setupOptionPane(
			String title, Object message, int messageType, int optionType, Object[] selectionValues, Object[] initialSelectionValues, Object initialSelectionValue) {

		this.setTitle(title);
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// The last argument passes selectionValues to the pane, while initialSelectionValues below
		// replaces them and also turns on input mode.
		optionPane = new MessageOptionPane(this, message, messageType, optionType, null, selectionValues);

		if(initialSelectionValues != null) {
			optionPane.setWantsInput(true);
			optionPane.setSelectionValues(initialSelectionValues);
		}

		if(initialSelectionValue != null) {
			optionPane.setInitialSelectionValue(initialSelectionValue);
		}

		Container contentPane = getContentPane();
		contentPane.add(optionPane, BorderLayout.CENTER);

		// Uses look-and-feel decorations only when the default asks for them and the current look
		// and feel supports them. The decoration style then follows the message type.
		if(JDialog.isDefaultLookAndFeelDecorated()) {
			boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
			if(supportsWindowDecorations) {
				setUndecorated(true);
				getRootPane().setWindowDecorationStyle(decorationStyleFor(messageType));
			}
		}

		// Sized before the listeners are attached and before setResizable(false) fixes the packed
		// size.
		pack();

		super.addWindowListener(new MessageDialogWindowListener(this));
		this.addComponentListener(new ComponentResizeListener(this));
		optionPane.addPropertyChangeListener(new InputChangeListener(this));

		setResizable(false);

		// Binds only the buttons that exist at this point; buttons added later get no ENTER
		// binding unless this is called again.
		registerButtonShortcuts(contentPane);
	}

	/**
	 * Walks the tree depth-first in component order. Each non-button child is cast to Container
	 * and searched, and at each level the scan stops at the first JButton it asks to take focus.
	 */
	private void focusFirstButton(Container target) {

		Component[] components = target.getComponents();
		for(int i = 0; i < components.length; i++) {
			Component component = components[i];
			if(component instanceof JButton) {
				((JButton) component).requestFocusInWindow();
				break;
			}
			else{
				focusFirstButton((Container) component);
			}
		}
	}

	/**
	 * Recurses through registerComponent, so every JButton nested anywhere under target gets the
	 * ENTER bindings.
	 */
	public void registerButtonShortcuts(Container target) {
		Component[] components = target.getComponents();
		for(int i = 0; i < components.length; i++) {
			registerComponent(components[i]);
		}
	}


	private void registerComponent(Component component) {

		if(component instanceof JButton) {
			bindButtonKeys((JButton) component);
		}
		else{
			registerButtonShortcuts((Container) component);
		}
	}


	// lets ENTER trigger the same actions as SPACE on the button
	public static void bindButtonKeys(JButton button) {

		ActionListener action = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, false));
		button.registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), JComponent.WHEN_FOCUSED);

		// Binds the pressed and released strokes separately, so ENTER follows the button's own
		// press-then-release actions for SPACE.
		ActionListener action2 = button.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0, true));
		button.registerKeyboardAction(action2, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_FOCUSED);
	}

	final void closeDialog() {
		this.dispose();
	}

	public Object getValue() {
		return optionPane.getValue();
	}

	/**
	 * Each call adds one line: a new style with no parent is stored under name, and the text is
	 * inserted at the end of the document. A BadLocationException is only printed.
	 */
	public void appendText(String text, String name, boolean isItalic, boolean isBold, String fontFamily, int fontSize, Color foreground) {

		text += "\n";

		Style style = textPane.addStyle(name, null);
		StyleConstants.setItalic(style, isItalic);
		StyleConstants.setBold(style, isBold);
		StyleConstants.setFontFamily(style, fontFamily);
		StyleConstants.setFontSize(style, fontSize);
		StyleConstants.setForeground(style, foreground);

		try {
			StyledDocument doc = (StyledDocument) textPane.getDocument();
			doc.insertString(doc.getLength(), text, style);
		}
		catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Example: after markMessageTypeReset, true gives INFORMATION. A later false turns that into
	 * WARNING, and WARNING then stays because the default case changes nothing.
	 */
	public void updateMessageType(boolean shouldBeOK) {

		if (messageTypeReset) {
			messageTypeReset = false;
			optionPane.setMessageType(shouldBeOK ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
		}
		else {
			// mixed results turn the message into a warning
			switch(optionPane.getMessageType()) {
			case JOptionPane.INFORMATION_MESSAGE:
				if(!shouldBeOK)
					optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
				break;
			case JOptionPane.ERROR_MESSAGE:
				if(shouldBeOK)
					optionPane.setMessageType(JOptionPane.WARNING_MESSAGE);
				break;
			default:
			}
		}
	}


	/**
	 * Does nothing while the frame is visible, so a second call neither moves nor re-shows it; a
	 * null point centres the frame on screen.
	 */
	public void showAt(Point p) {
		if(!isVisible()) {
			if(p != null) this.setLocation(p);
			else ToolFrame.setInCenterOfScreen(this);
			setVisible(true);
		}
	}


	/**
	 * Removes the pane's children and every property-change listener on it, including those added
	 * during setup, before disposing. The fields are set to null afterwards, so calls to getValue,
	 * appendText or updateMessageType after this would hit null.
	 */
	public void destroy() {
		optionPane.removeAll();

		PropertyChangeListener[] list = optionPane.getPropertyChangeListeners();
		if(list != null) {
			for(PropertyChangeListener listener : list) optionPane.removePropertyChangeListener(listener);
		}

		dispose();
		optionPane = null;
		textPane = null;
	}
}
