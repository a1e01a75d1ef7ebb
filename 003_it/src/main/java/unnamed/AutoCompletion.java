package unnamed;

import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Utility class that provide the auto completion (auto suggest) for a text component (JTextField).
 * 
 */
public class AutoCompletion {
    private Completer completer;

    JTextComponent textComponent;

    private AutoCompletionDocument document;

    /**
     * True while setSelectedItem runs. The document then ignores inserts and removes, so changing
     * the combo selection does not rewrite the typed text.
     */
    boolean settingSelection = false;

    private boolean strictMatch;

    private boolean inKeyPress = false;

    /**
     * deleting and hadSelection are set by the key handler on backspace and read by the document's
     * remove.
     */
    boolean deleting = false;

    boolean hadSelection;

    private KeyListener keyListener;

    private boolean autoSuggest = true;

    private boolean replaceWholeText = true;

    private PropertyChangeListener editorListener;

    private JComboBox comboBox;
    
    /**
     * The editor's own document, put back by uninstallListeners.
     */
    private Document originalDocument;
    
    /**
     * Client property key under which installListeners stores this instance on the text component.
     */
    public static final String CLIENT_PROPERTY_KEY = "AutoCompletion";


    /**
     * @param fromCombo
     */
    public AutoCompletion(JComboBox fromCombo) {
        this(fromCombo, new ComboBoxCompletion(fromCombo));
    }

    /**
     * @param fromCombo
     * @param completer
     */
    public AutoCompletion(JComboBox fromCombo, Completer completer) {
        this.completer = completer;
        this.editorListener = new EditorChangeListener(this);
        this.comboBox = fromCombo;
        // Strict matching is off from the start. The default ComboBoxCompletion also gets its
        // popup-on-focus turned off.
        this.completer.setStrictMatch(false);

        if (this.completer instanceof ComboBoxCompletion) {
            ((ComboBoxCompletion) this.completer).setPopupOnFocus(false);
        }
        // The combo editor's component must be a JTextComponent, or this cast throws.
        this.textComponent = (JTextComponent) fromCombo.getEditor().getEditorComponent();
        installListeners();
    }

    /**
	 * Gets the inKeyPress attribute of the AutoCompletion object
	 * 
	 * @return
	 */
    final boolean isInKeyPress() {
        return inKeyPress;
    }

    /**
	 * Sets the inKeyPress attribute of the AutoCompletion object
	 * 
	 * @param inKeyPress
	 */
    final void setInKeyPress(boolean inKeyPress) {
        this.inKeyPress = inKeyPress;
    }

    /**
	 * Uninstall listeners on text component and combobox.
	 */
    public void uninstallListeners() {
        if (editorListener != null && comboBox != null) {
            comboBox.removePropertyChangeListener(editorListener);
        }
        if (getTextComponent() != null) {
            getTextComponent().removeKeyListener(keyListener);
            // The text is copied out and set again so it survives the document swap.
            String t = getTextComponent().getText();
            if (this.originalDocument != null) {
                getTextComponent().setDocument(originalDocument);
                originalDocument = null;
            }
            getTextComponent().setText(t);
        }
        getTextComponent().putClientProperty(CLIENT_PROPERTY_KEY, null);
    }

    /**
	 * Install listeners on text component and combobox.
	 */
    public void installListeners() {
        if (comboBox != null && editorListener != null) {
            comboBox.addPropertyChangeListener(editorListener);
        }
        keyListener = new AutoCompletionKeyHandler(this);
        this.strictMatch = SystemCheck.isMacOs();
        this.document = createDocument();
        // This swaps in the completion document and attaches the key listener to the current
        // editor component.
        setTextComponent(getTextComponent());
        getTextComponent().putClientProperty(CLIENT_PROPERTY_KEY, this);
    }

    /**
	 * Creates a document... override if you want to extend {@link AutoCompletionDocument}.
	 * 
	 * @return
	 */
    protected AutoCompletionDocument createDocument() {
        return new AutoCompletionDocument(this);
    }

    /**
	 * Sets the textComponent attribute of the AutoCompletion object
	 * 
	 * @param textComponent
	 */
    final void setTextComponent(JTextComponent textComponent) {
        // The listener is removed before it is added again, so repeated calls leave only one key
        // listener registered.
        if (getTextComponent() != null) {
            getTextComponent().removeKeyListener(keyListener);
        }
        if (textComponent != null) {
            this.textComponent = textComponent;
            getTextComponent().addKeyListener(keyListener);
            // The current text is carried over into the new document.
            String t = getTextComponent().getText();
            originalDocument = getTextComponent().getDocument();
            getTextComponent().setDocument(document);
            getTextComponent().setText(t);
        }
    }

    /**
	 * Computes the caret position after a successful match and document update.
	 * 
	 * @param offset
	 * @param str
	 * @param newText
	 * @param oldText
	 * @return
	 */
    protected int computeCaretPosition(int offset, String str, String newText, String oldText) {
        // Default caret is right after the inserted text, e.g. typing "b" at offset 2 gives 3.
        // Subclasses also receive the new and old text.
        int position = offset + str.length();
        return position;
    }

    /**
	 * Moves the caret to the given position, clamped to the document length.
	 * 
	 * @param caretPosition
	 */
    void moveCaretTo(int caretPosition) {
        // The caret first jumps to the end, then moveCaretPosition pulls it back, so the completed
        // tail ends up selected. Example: with "Milano" (length 6) and position 2, "lano" is
        // selected. Positions outside 0..length are clamped.
        int last = getTextComponent().getDocument().getLength();
        getTextComponent().setCaretPosition(last);
        if (caretPosition < 0) {
            caretPosition = 0;
        }
        if (caretPosition > last) {
            caretPosition = last;
        }
        getTextComponent().moveCaretPosition(caretPosition);
    }

    /**
	 * Sets the selectedItem attribute of the AutoCompletion object
	 * 
	 * @param item
	 */
    final void setSelectedItem(Object item) {
        // Items are compared by identity (==), not equals. Every matching index is selected with
        // events off.
        settingSelection = true;
        int size = getCompleter().getElementCount();
        for (int i = 0; i < size; i++) {
            if (item == getCompleter().getElementAt(i)) {
                getCompleter().selectIndex(i, false);
            }
        }
            settingSelection = false;
    }

    /**
	 * Gets the autoSuggest attribute of the AutoCompletion object
	 * 
	 * @return
	 */
    public boolean isAutoSuggest() {
        return autoSuggest;
    }

    /**
	 * Sets the autoSuggest attribute of the AutoCompletion object
	 * 
	 * @param autoSuggest
	 */
    public void setAutoSuggest(boolean autoSuggest) {
        this.autoSuggest = autoSuggest;
    }

    /**
	 * Gets the replaceWholeText attribute of the AutoCompletion object
	 * 
	 * @return
	 */
    public boolean isReplaceWholeText() {
        return replaceWholeText;
    }

    /**
	 * Sets the replaceWholeText attribute of the AutoCompletion object
	 * 
	 * @param replaceWholeText
	 */
    public void setReplaceWholeText(boolean replaceWholeText) {
        this.replaceWholeText = replaceWholeText;
    }

    /**
	 * Gets the textComponent attribute of the AutoCompletion object
	 * 
	 * @return
	 */
    protected JTextComponent getTextComponent() {
        return textComponent;
    }

    /**
	 * Gets the completer attribute of the AutoCompletion object
	 * 
	 * @return
	 */
    public Completer getCompleter() {
        return completer;
    }
    
    /**
     * Returns null for a null component, or when no AutoCompletion is stored under
     * CLIENT_PROPERTY_KEY.
     */
    public static AutoCompletion getAutoCompletion(JComponent comp) {
        if(comp == null)
            return null;
        Object value = comp.getClientProperty(CLIENT_PROPERTY_KEY);
        if(value instanceof AutoCompletion)
            return (AutoCompletion)value;
        else
            return null;
    }


}
