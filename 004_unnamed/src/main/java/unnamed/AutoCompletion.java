package unnamed;

import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Auto complete Swing text editing components on matching data.
 * 
 * @see javax.swing.JComboBox
 */
public class AutoCompletion {

	/**
	 * These package-visible flags are shared with the key handler and the document.
	 */
	JTextComponent textComponent;
	boolean hadSelection;
	boolean backspacing = false;
	/**
	 * While true, the document ignores inserts and removes, so selecting an item cannot trigger
	 * completion again.
	 */
	boolean settingSelection = false;

	private Matcher matcher;
	private AutoCompletionDocument document;
	private KeyListener keyListener;
	private PropertyChangeListener propertyListener;

	private boolean replaceWholeText = true;
	private boolean strictMode = true;
	private Document savedDocument;
	private JComboBox comboBox;
	private boolean strictMatch;
	private boolean justTyped = false;
	public static final String AUTO_COMPLETION_KEY = "AutoCompletion";

	/**
	 * Install Auto completion feature.
	 * 
	 * @param comboBox
	 *            The combo box used to show the triggering values.
	 */
	public AutoCompletion(JComboBox comboBox) {
		this(comboBox, new ComboBoxMatcher(comboBox));
	}

	/**
	 * Install Auto completion feature.
	 * 
	 * @param comboBox
	 *            The combo box used to show the triggering values.
	 * @param matcher
	 *            The matcher to be used by this auto-completer.
	 */
	public AutoCompletion(JComboBox comboBox, Matcher matcher) {
		this.matcher = matcher;
		this.propertyListener = new EditorChangeListener(this);
		this.comboBox = comboBox;
		// Loose matching, and no popup hide and re-show on each selection.
		this.matcher.setStrictMatch(false);
		
		if (this.matcher instanceof ComboBoxMatcher) {
			((ComboBoxMatcher)this.matcher).setFilterEnabled(false);
		}
		
		// The editor component must be a JTextComponent, or this cast throws.
		this.textComponent = (JTextComponent) (comboBox.getEditor()
				.getEditorComponent());
		installListeners();
	}

	final boolean isJustTyped() {
		return justTyped;
	}

	final void setJustTyped(boolean justTyped) {
		this.justTyped = justTyped;
	}

	public void uninstallListeners() {
		if (this.propertyListener != null && this.comboBox != null) {
			this.comboBox.removePropertyChangeListener(this.propertyListener);
		}
		if (this.getTextComponent() != null) {
			this.getTextComponent().removeKeyListener(this.keyListener);
			// The text is kept across the document swap and written back into the restored
			// document.
			String txt = this.getTextComponent().getText();
			if (this.savedDocument != null) {
				this.getTextComponent().setDocument(this.savedDocument);
				this.savedDocument = null;
			}
			this.getTextComponent().setText(txt);
		}
		this.getTextComponent().putClientProperty(AUTO_COMPLETION_KEY, null);
	}

	public void installListeners() {
		if (comboBox != null && propertyListener != null) {
			comboBox.addPropertyChangeListener(propertyListener);
		}
		keyListener = new AutoCompletionKeyHandler(this);
		this.strictMatch = Platform.isMacOS();
		document = createDocument();
		// Passes the current component back in to attach the key listener and swap in the
		// completion document.
		setTextComponent(getTextComponent());
		getTextComponent().putClientProperty(AUTO_COMPLETION_KEY, this);
	}

	protected AutoCompletionDocument createDocument() {
		return new AutoCompletionDocument(this);
	}

	/**
	 * The listener is removed from the old component first so it is never added twice.
	 */
	final void setTextComponent(JTextComponent comp) {
		if (this.getTextComponent() != null) {
			this.getTextComponent().removeKeyListener(keyListener);
		}
		if (comp != null) {
			this.textComponent = comp;
			this.getTextComponent().addKeyListener(keyListener);
			String txt = this.getTextComponent().getText();
			// The original document is saved before the swap so uninstalling can restore it.
			this.savedDocument = this.getTextComponent().getDocument();
			this.getTextComponent().setDocument(this.document);
			this.getTextComponent().setText(txt);
		}
	}

	protected int calcCaretPosition(int offset, String fullText,
			String selected, String userText) {
		// Callers pass the typed string as fullText, so the caret lands just after it: typing "t"
		// at offset 2 of "ca" gives 3.
		return offset + fullText.length();
	}

	/**
	 * Move caret to position.
	 * 
	 * @param position
	 *            The position where to move to the end. Note that it does not
	 *            have to to be between 0 and the length of the used model, it
	 *            will be set to be this way.
	 */
	void moveCaret(int position) {
		// Be sure the whole text is shown before pointing to the intended
		// position.
		int textLength = getTextComponent().getDocument().getLength();
		// Starting from the end makes the selection run from position to the end, so the completed
		// tail is selected and the next keystroke replaces it.
		this.getTextComponent().setCaretPosition(textLength);

		if (position < 0) {
			position = 0;
		}
		if (position > textLength) {
			position = textLength;
		}
		this.getTextComponent().moveCaretPosition(position);
	}

	final void setSelectedItem(Object item) {
		this.settingSelection = true;
		for (int i = 0, cnt = this.getMatcher().getElementCount(); i < cnt; i++) {
			// Items are compared by identity, not equals; with several hits the last one stays
			// selected.
			if (item == this.getMatcher().getElementAt(i)) {
				this.getMatcher().selectItem(i, false);
			}
		}
		this.settingSelection = false;
	}

	/**
	 * Defines whether the auto completer works in strict mode.
	 * 
	 * @return true for strict mode, false for non-strict mode.
	 */
	public boolean isStrictMode() {
		return strictMode;
	}

	/**
	 * Set whether the auto completer should work in strict mode. Default is
	 * strict mode.
	 * 
	 * @param strictMode
	 *            true for strict mode,
	 */
	public void setStrictMode(boolean strictMode) {
		this.strictMode = strictMode;
	}

	/**
	 * If true the auto completer overrides whole text; preserves text otherwise
	 * 
	 * @return true the auto completer overrides whole text; false preserves
	 *         text otherwise
	 */
	public boolean isReplaceWholeText() {
		return replaceWholeText;
	}

	/**
	 * If true the auto completer overrides whole text; preserves text otherwise
	 * 
	 * @param replaceWholeText
	 *            true the auto completer overrides whole text; false preserves
	 *            text otherwise
	 */
	public void setReplaceWholeText(boolean replaceWholeText) {
		this.replaceWholeText = replaceWholeText;
	}

	protected JTextComponent getTextComponent() {
		return textComponent;
	}

	public Matcher getMatcher() {
		return matcher;
	}

	/**
	 * Get the AutoCompletion for a given component.
	 * 
	 * @param comp
	 *            The component to query for an auto completer.
	 * @return The found AutoCompletion or null.
	 */
	public static AutoCompletion getAutoCompletion(JComponent comp) {
		// Returns null for a null component or one without a completion installed.
		if (comp == null)
			return null;
		Object ret = comp.getClientProperty(AUTO_COMPLETION_KEY);
		if (ret instanceof AutoCompletion) {
			return (AutoCompletion) ret;
		} else {
			return null;
		}
	}

}
