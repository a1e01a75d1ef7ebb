package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
* Extends the TextField and displays a popup list
* of choosable items while the user enters text.
* The popup list can be navigated using up/down or page up/down keys.
* The dictionary is represented by the list model and selecting and item 
* will popup the current selected item into the text field when hitting 
* enter. 
* The pattern match strategy can be exchanged.
* You can also pick your favourite delimiters for words (like
* ' ', ',', ';').
*/

public class AutoCompleteField extends JTextField implements ActionListener, FocusListener, CaretListener {
	/** The popup instance under the textfield */
	private BasicComboPopup popup;

	/** The Popup chooser list. Needed because we have to set the model on this List */
	private FilteredComboBox instrComboBox;

	/** The original list model to populated the Combo from */
	private ListModel model;

	/** The pattern match strategy used to filter the dictionary list; it can be changed at runtime */
	private MatchStrategy match;

	/** What delimiters are separating words... (a string is picked up one character at the time) */
	private String delimiters;

	/** Whether as soon as we just have one element to show in the combo popup as suggestion
	 * we should select it be selecting the item into the Combo popup list. */
	private boolean selectItem;

	/**
	 * Creates the AutoComplete text field and the filtered ComboBox list
	 */
	public AutoCompleteField() {
		// Delegates with a null document, so JTextField creates its default one.
		this(null, null, 0);
	}

	/**
	 * Creates the AutoComplete text field and the filtered ComboBox list and 
	 * defines the number of columns to display
	 * @param columns
	 */
	public AutoCompleteField(int columns) {
		this(null, null, columns);
	}

	/**
	 * Creates the AutoComplete text field and the filtered ComboBox list and 
	 * defines the text will be displayed and prefilled into the text field.
	 * @param text
	 */
	public AutoCompleteField(String text) {
		this(null, text, 0);
	}

	/**
	 * Creates the AutoComplete text field and the filtered ComboBox list and 
	 * defines the text and the number of columns to display.
	 * @param text
	 * @param columns
	 */
	public AutoCompleteField(String text, int columns) {
		this(null, text, columns);
	}

	/**
	 * Creates the AutoComplete text field and the filtered ComboBox list and
	 * defines the document, the text and the number of columns to display.
	 * @param doc
	 * @param text
	 * @param columns
	 */
	public AutoCompleteField(Document doc, String text, int columns) {
		super(doc, text, columns);
		// init runs after super, so the combo box and popup exist before any setter below is used.
		init();
	}

	/**
	 * refer to the popup instance under the textfield
	 * @return the popup
	 */
	public BasicComboPopup getPopup() {
		return popup;
	}

	/**
	 * Pass the Font to the base class and also set it in the Combo popup
	 * list.
	 */
	public void setFont(Font defaultFont) {
		super.setFont(defaultFont);
		// JTextField may call setFont from its own constructor, before init has created the combo
		// box, hence the null check.
		if(instrComboBox!=null) instrComboBox.setFont(defaultFont);
	}

	/**
	 * Init the textfield, sets default delimiters, pattern match strategy
	 * and adds the listener over this text field.
	 */
	protected void init() {

		AutoCompleteField autoComplete = this;

		// The combo box must exist before setMatchStrategy, which forwards the strategy to it.
		instrComboBox = new FilteredComboBox(this);
		instrComboBox.setFont(this.getFont());

		setMatchStrategy(new DefaultMatchStrategy());
		setDelimiters(" ,;-:");
		setSelectItemInCombo(false);

		// updates the popup while the caret moves
		addCaretListener(this);

		// hides the popup on focus loss
		addFocusListener(this);

		// DOWN ARROW, for showing the popup or moving forward in it.
		registerKeyboardAction(this, "up", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), WHEN_FOCUSED);

		// create the popup
		popup = createPopup(instrComboBox, autoComplete);

		// The list comes from the popup, so this must run after createPopup.
		addListMouseListener(popup.getList(), autoComplete, this);
	}

	/**
	 * Creates the personalized list popup
	 * @param list
	 * @param textField
	 * @return BasicComboPopup popup list
	 */
	private BasicComboPopup createPopup(FilteredComboBox list, JTextField textField) {
		return new DictionaryListener(this, list, textField);
	}

	/**
	 * Adds the mouse listener to the popup list.
	 * @param list the jlist
	 * @param textField the textfield
	 */
	private void addListMouseListener(final JList list, final JTextField textField, final CaretListener listener) {
		final CancelButtonListener cancelButtonListener = new CancelButtonListener(this, list, textField, listener);
		list.addMouseListener(cancelButtonListener);		
	}

	/**
	 * Registers the navigation keys used while the combo box is shown.
	 */
	final void addNavigationKeys() {
		// The action names are swapped against the keys: UP fires "down" (offset -1) and PAGE_DOWN
		// fires "pageUp" (forward by a page).
		registerKeyboardAction(this, "down", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), WHEN_FOCUSED);
		registerKeyboardAction(this, "pageUp", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0), WHEN_FOCUSED);
		registerKeyboardAction(this, "pageDown", KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0), WHEN_FOCUSED);
		registerKeyboardAction(this, "enter", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_FOCUSED);
		registerKeyboardAction(this, "escape", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_FOCUSED);
	}

	/**
	 * Unregisters the navigation keys.
	 */
	final void removeNavigationKeys() {
		// Removes only the keys added by addNavigationKeys; the DOWN binding from init stays
		// registered.
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0));
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}

	/**
	 * Set whether as soon as we just have one element to show in the combo popup as suggestion
	 * we should select it be selecting directly the item into the Combo popup list.
	 * @param selectItem is true or is false?
	 */
	public void setSelectItemInCombo(final boolean selectItem) {
		boolean oldValue = this.selectItem;
		this.selectItem = selectItem;
		// Fires only when the value changes, as firePropertyChange skips equal old and new values.
		firePropertyChange("selectedItemInCombo", oldValue, this.selectItem);
	}

	/**
	 * Checks whether the select item in the combo popup should be selected automatically
	 * or not...
	 * @return true if the item will be prefill directly into the combo popup, false otherwise.
	 */
	public boolean isSelectItemInCombo() {
		return selectItem;
	}

	/**
	 * Gets the delimiters used to separate words by this text field
	 * @return the delimiters used to separate words
	 */
	public String getDelimiters() {
		return delimiters;
	}

	/**
	 * Sets the delimiter for this text field.
	 * @param delimiters
	 */
	public void setDelimiters(final String delimiters) {
		this.delimiters = delimiters;
	}

	/**
	 * Set the the instance for the patternMatch strategy
	 * @param match
	 */
	public void setMatchStrategy(final MatchStrategy match) {
		this.match = match;
		// Requires init to have created the combo box, since it is dereferenced here.
		instrComboBox.setPatternMatch(match);
	}

	/**
	 * Set the renderer component over the popup list
	 * @param listCellRenderer the renderer
	 */
	public void setRenderer(ListCellRenderer listCellRenderer) {
		popup.getList().setCellRenderer(listCellRenderer);
	}

	/**
	 * Returns the instance for the patternMatch strategy
	 */
	public MatchStrategy getMatchStrategy() {
		return match;
	}

	/**
	 * Sets the suggestion model used by this textfield
	 */
	public void setModel(ListModel model) {
		this.model = model;
		// The combo box receives the wrapped model, while getModel returns the unwrapped one.
		this.instrComboBox.setModel(new ListComboBoxModel(this, model));
	}

	/**
	 * Returns the list model which has been set.
	 * @return the model used by this textfield
	 */
	public ListModel getModel() {
		return model;
	}

	/**
	 * Handles the keyboard actions: moves the selection in the popup list, wrapping around it,
	 * hides the popup or applies the selected item.
	 */
	public void actionPerformed(final ActionEvent actionEvent) {
		final String action = actionEvent.getActionCommand();
		final JList list = popup.getList();
		if (action.equals("up")) {
			// "up" comes from DOWN, so a forward step of 1 may first open the popup in
			// moveSelection.
			this.moveSelection(1);
		} else if (action.equals("down")) {
			this.moveSelection(-1);
		} else if (action.equals("pageUp")) {
			// A page moves one row less than the visible count, so the last visible row stays on
			// screen; with 8 visible rows it moves 7.
			this.moveSelection(list.getVisibleRowCount() - 1);
		} else if (action.equals("pageDown")) {
			this.moveSelection(-list.getVisibleRowCount() + 1);
		} else if (action.equals("escape")) {
			popup.hide();
		} else if (action.equals("enter")) {
			// With an empty list there is nothing to insert, so the text is left as is.
			if ( list.getModel().getSize() == 0 ) 
				return;
			this.applySelection(list.getSelectedValue(), this, this);
		}
	}

	/**
	 * Moves the selection in the popup list by the given offset.
	 *
	 * @param offset
	 */
	private void moveSelection(final int offset) { 

		// Forward step while the popup is not shown: shows the popup and returns...
		if (offset == 1 && !this.popup.isVisible()) {
			try {
				// The offset of 1 makes extended true, so an empty token still opens the popup
				// with all matches of "*".
				updatePopup(this.getCaret().getMark(), this.getDocument(), this, offset == 1 );
				return;
			} catch (BadLocationException e) {
				e.printStackTrace();
			}
		}

		final JList jList = popup.getList();
		// With no selection the index is -1, so a forward step selects row 0.
		int newIndex = jList.getSelectedIndex() + offset;
		final int size = jList.getModel().getSize();

		// wrapping around the list on the first item...
		if (newIndex < 0) newIndex = size - 1;

		// wrapping around the list on the last item...
		if (newIndex >= size) newIndex = 0;
		// With an empty model, size - 1 is -1, then the second check resets it to 0, and
		// setSelectedIndex on an empty list selects nothing.
		jList.setSelectedIndex(newIndex);
		jList.ensureIndexIsVisible(newIndex);

	}

	/**
	 * Nothing to do when the focus is gained.
	 *
	 * @param focusEvent the {@link FocusEvent}
	 */
	public void focusGained(FocusEvent focusEvent) {}

	/**
	 * Hides the popup when the focus is lost.
	 *
	 * @param focusEvent the {@link FocusEvent}
	 */
	public void focusLost(FocusEvent focusEvent) {
		System.out.println("focus lost!!!");
		popup.hide();
	}

	/**
	 * Called on each caret update. Hides the popup and, if the field is showing, updates filtering and shows it again.
	 *
	 * @param caretEvent the {@link CaretEvent}
	 */
	public void caretUpdate(CaretEvent caretEvent) {
		try {
			// Without a model there is nothing to filter, so the popup is left untouched.
			if (model == null) return;
			final JTextField textField = (JTextField) caretEvent.getSource();
			popup.hide();
			final Document document = textField.getDocument();
			final int dot = caretEvent.getMark();
			// The mark, not the dot, is used, so with a selection the token is found at the anchor
			// end.
			if (isShowing()) updatePopup(dot, document, textField, false);
		} catch (BadLocationException  e) {
			e.printStackTrace();
		}
	}

	/** Enclose in the wildcard expression the token to search in the dictionary */
	protected String addWildcard(String token) {
		// A token that already holds '*' is used unchanged; otherwise "ab" becomes "ab*", a prefix
		// match.
		StringBuilder stringBuilder = new StringBuilder().append(token);
		if ( stringBuilder.indexOf("*")==-1 )
			stringBuilder.append('*');
		return stringBuilder.toString();
	}

	/**
	 * Filters the items by typed key and updates the dictionary popup list.
	 *
	 * @param dot the position of the caret in the document
	 * @param document the {@link Document}
	 * @param textField the {@link JTextField}
	 * @param extended whether a token is returned even if it is empty.
	 * @throws BadLocationException
	 */
	protected void updatePopup(final int dot, final Document document, final JTextField textField, final boolean extended) throws BadLocationException {

		final TokenMatch token = findToken(dot, document, extended);
		// A null token means empty text with extended false, so no popup is shown.
		if (token == null) return;

		positionPopup(token, document, textField);
	}

	private void positionPopup(TokenMatch token, Document document, JTextField jTextField) throws BadLocationException {
		
		this.instrComboBox.filter(token.text);
		// An empty filter result leaves the popup hidden; caretUpdate hid it already.
		if (popup.getList().getModel().getSize() == 0)  return;

		// a single suggestion equal to the token needs no popup
		if( popup.getList().getModel().getSize() == 1 )
			if ( popup.getList().getModel().getElementAt(0).equals(token.text) )
				return;
		
		// the popup is displayed in alignment to the start of the current token in the textfield
		int x = 0;
		FontMetrics fontMetrices = jTextField.getFontMetrics(jTextField.getFont());
		// The token offset is the position of the first character of the token.
		int tokenOffset = token.offset;
		int horizontalAlignment = this.getHorizontalAlignment();

		// right aligned...
		if (horizontalAlignment == JTextField.RIGHT) {
			String unselectedTextOnLeft = document.getText(0, tokenOffset);
			// For right alignment the text ends at the right inset: field width minus the text width,
			// plus the width left of the token.
			x = jTextField.getWidth() - jTextField.getInsets().right - fontMetrices.stringWidth(jTextField.getText()) + fontMetrices.stringWidth(unselectedTextOnLeft) - jTextField.getScrollOffset();
			// center aligned...
		} else if (horizontalAlignment == JTextField.CENTER) {
			String str = document.getText(0, tokenOffset);
			x = (jTextField.getWidth() - fontMetrices.stringWidth(jTextField.getText())) / 2 + fontMetrices.stringWidth(str) - jTextField.getScrollOffset();
			// left aligned...
		} else {
			x = fontMetrices.stringWidth(document.getText(0, tokenOffset)) - jTextField.getScrollOffset() + jTextField.getInsets().left;
		}
		// Places the popup just under the vertically centred text line.
		int y = (jTextField.getVisibleRect().height + fontMetrices.getHeight()) / 2 + jTextField.getInsets().top;

		popup.show(jTextField, x, y);							
	}

	/**
	 * Applies the given selection to the dot position in the input text.
	 *
	 * @param selectionValue the object to be inserted.
	 * @param textField the {@link JTextField}
	 * @param caretListener the {@link CaretListener}
	 */
	protected void applySelection(final Object selectionValue, final JTextField textField, final CaretListener caretListener) {
		// The listener is removed so that the remove and insert below do not trigger caretUpdate
		// and reopen the popup; it is added again afterwards.
		textField.removeCaretListener(caretListener);
		try {
			if (selectionValue != null) {
				final TokenMatch token = findToken(textField.getCaretPosition(), textField.getDocument(), true);
				// The early return still reaches the addCaretListener call at the end, as it sits
				// after the try.
				if (token == null) return;
				int offset = token.offset;
				// Replaces the whole token around the caret, including the part right of it;
				// "ab|cd" with "abcdef" becomes "abcdef".
				textField.getDocument().remove(offset, token.text.length());
				textField.getDocument().insertString(offset, selectionValue.toString(), null);
			}
			popup.hide();
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
		textField.addCaretListener(caretListener);
	}

	/**
	 * Finds the token located to the left and right of the dot offset.
	 *
	 * @param dot the position of the caret in the document
	 * @param document the {@link Document}
	 * @param extended whether a token is returned even if it is empty.
	 * @return token the token found
	 * @throws BadLocationException
	 */
	private TokenMatch findToken(final int dot, final Document document, final boolean extended)
			throws BadLocationException {

		int position;
		boolean checkToken;
		StringBuilder stringBuilderBefore = new StringBuilder();
		position = dot - 1;
		checkToken = false;
		// Scans left from the caret, collecting characters until a delimiter or the start of the
		// document.
		while (position >= 0 && !checkToken) {
			final String textForToken = document.getText(position, 1);
			checkToken = this.isDelimiter(textForToken.charAt(0));
			if (!checkToken) stringBuilderBefore.append(textForToken);
			position--;
		}
		// The left part was collected backwards, so it is reversed before the right part is
		// appended.
		stringBuilderBefore = stringBuilderBefore.reverse();
		final int tokenStart = dot - stringBuilderBefore.length();
		int end = dot;
		checkToken = false;
		// Scans right from the caret until a delimiter or the end of the document.
		while (end < document.getLength() && !checkToken) {
			final String textForToken = document.getText(end, 1);
			checkToken = isDelimiter(textForToken.charAt(0));
			if (!checkToken) stringBuilderBefore.append(textForToken);
			end++;
		}
		// offset of the first character of the token
		final int offset = tokenStart;
		return createMatch(stringBuilderBefore, offset, extended);
	}

	/**
	 * Returns the match token or null.
	 *
	 * @param stringBuilder the token string.
	 * @param offset the token's offset
	 * @param extended whether a token is returned even if it is empty.
	 * @return the token.
	 */
	protected TokenMatch createMatch(final StringBuilder stringBuilder, final int offset, final boolean extended) {
		final String word = stringBuilder.toString();
		System.out.println("valid offset <" + offset + "> <" + word + ">");
		return word.length() == 0 && !extended ? null : new TokenMatch(offset, word);
	}

	/**
	 * Returns <code> true</code> if the given character is an delimiter.
	 *
	 * @param character the given character.
	 * @return <code> true</code> if the given character is an delimiter, otherwise <code>
	 * false</code>.
	 */
	protected boolean isDelimiter(char character) {
		// Throws NullPointerException if the delimiters were set to null.
		return delimiters.indexOf(character) >= 0;
	}

}
