package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import unnamed.NumberUtils;

/**
 * This DocumentFilter is able to control the contents of a TPFormattedTextField.
 * It works together with the TPFormattedTextField to try to maintain the Document structure,
 * and the Strings needed, in the most convenient way.
 * 
 * Tip: do not stare at this code! You will likely end up swearing so much that what little hair
 * you have left falls out.
 * 
 * You have been warned.
 */
class NumericDocumentFilter extends DocumentFilter {
	final TPFormattedTextField field;

	/**
	 * Constructor.
	 * 
	 * @param field - the field being controlled by this DocumentFilter.
	 */
	NumericDocumentFilter(final TPFormattedTextField field) {
		super();
		this.field = field;
	}
	
	@Override
	public void insertString(final FilterBypass filterBypass, int inOffset, String inText, AttributeSet inAttrs) throws BadLocationException {
		// Every insertion is treated as a zero-length replace, so typed and pasted text share the
		// same validation path.
		replace(filterBypass, inOffset, 0, inText, inAttrs);
	}	

	@Override
	public void remove(final FilterBypass filterBypass, int inOffset, int inLength) throws BadLocationException {
		String currentDisplay = field.getViewingText();
		// When the whole display is one of the values known to the TST, it is cleared entirely
		// instead of being edited one character at a time.
		String[] matches = field.getMatchingValues(currentDisplay);
		// A value defined by the TST is removed as a whole:
		if (matches != null && matches.length != 0) {
			removeAndRefresh(filterBypass, 0, currentDisplay.length());
			return;
		}

		// Here we check for special values that can be removed:
		char ch = currentDisplay.charAt(inOffset);
		if (ch == field.chViewingDecimalSeparator) {
			// Deleting the separator of a value such as "0.5" also takes the leading zero, so the
			// offset moves back one and two characters go.
			if (currentDisplay.startsWith("0") && inLength == 1) {
				// If this is an entire "0.0", let's focus on both chars for removal,
				// since if we're starting to edit the "0.0" value, we need to get
				// rid of the first 0.
				inOffset = inOffset - 1;
				inLength = 2;
			}
			removeAndRefresh(filterBypass, inOffset, inLength);
			return;
		} else if (isAfterDecimal(inOffset)) {
			removeAndRefresh(filterBypass, inOffset, inLength);
			return;
		} else if (inLength == 1) {
			// A lone "0" integer part is removed as is, since reformatting would only put it back.
			if (ch == '0' && field.getServerIntegerPart().equals("0")) {
				removeAndRefresh(filterBypass, inOffset, inLength);
				return;
			} else if (ch == field.chViewingGroupingSeparator) {
				// Deleting a grouping separator alone would be undone by reformatting, so the
				// digit after it is removed as well.
				inLength = 2;
			}
		}

		// Otherwise remove and reformat.
		replaceOrRemove(filterBypass, null, inOffset, inLength, null, false);
	}

	/**
	 * Removes a block of characters from the field's Document, and then refreshes the
	 * field's cached values to keep it snazzy.
	 * 
	 * @param inBypass
	 * @param inOffset
	 * @param inLength
	 * @throws BadLocationException 
	 */
	private void removeAndRefresh(final FilterBypass inBypass, int inOffset, int inLength) throws BadLocationException {
		// The old values are cached before the edit so listeners receive both the previous and the
		// new text.
		saveOldValues(field.getText(), field.getViewingText());
		super.remove(inBypass, inOffset, inLength);
		field.notifyValueChanged(field.getText(), field.getViewingText());
	}

	@Override
	public void replace(final FilterBypass filterBypass, int inOffset, int inLength, String inText, AttributeSet inAttrs) throws BadLocationException {
		// A server-style separator is mapped to the viewing separator so both keys behave the
		// same.
		if (inText != null && inText.equals(field.strServerDecimalSeparator)){
			inText = field.strViewingDecimalSeparator;
		}

		// It just doesn't fit.
		if (!fitsDigitLimit(inOffset, inLength, inText)) {
			return;
		}

		if (inText != null && inText.equals(field.strViewingDecimalSeparator)) {
			// Can't enter the decimal separator if no fraction digits are allowed:
			if (isFractionFull()) {
				return;
			}
			String currentDisplay = field.getViewingText();

			// Can't enter the decimal separator if the text already contains it.
			if (isDecimalBlocked(currentDisplay)) {
				return;
			}

			// Replace the current selection.
			if (replaceSelection(filterBypass, inOffset, currentDisplay, inAttrs)) {
				return;
			}

			// The field is empty.  Pad it with a zero.
			if (currentDisplay == null || currentDisplay.length() == 0) {
				// On an empty field a bare separator becomes "0" plus the separator, as in "0.".
				inText = '0' + inText;
			}

			// It's safe to replace the range with the decimal separator.
			replaceRange(filterBypass, inOffset, inLength, inText, inAttrs);

		} else {
			// If the text to insert is null or empty then just pass it on.
			if (inText == null || inText.length() == 0) {
				replaceRange(filterBypass, inOffset, inLength, inText, inAttrs);
				return;
			} else {
				// Values as they are interpreted via the TST:
				String[] matches = field.getMatchingValues(inText);
				// Input that matches TST entries replaces the whole document rather than being
				// spliced in at the offset.
				if (matches != null && matches.length != 0) {
					// Get the index that matches this input string:
					Document doc = filterBypass.getDocument();
					String currentDisplay = field.getViewingText();

					// If it's already this String, no further action to be taken:
					if (currentDisplay.equals(inText)) {
						return;
					}

					String[] tstMatches = field.getMatchingValues(currentDisplay);
					if (tstMatches == null || tstMatches.length == 0) {
						// No magic here:
						if (inText.indexOf('[') != -1) {
							replaceRange(filterBypass, 0, doc.getLength(), inText, inAttrs);
						} else {
							replaceRange(filterBypass, 0, doc.getLength(), field.matchingValues.get(matches[0]).toString(), inAttrs);
						}
					} else {
						if (inText.indexOf('[') == -1) {
							// Find the String that matches the current field, and then choose the next one in the set:
							int matchIndex = 0;
							// Repeating a match key cycles through its values; after the last one
							// it wraps to index 0, so with three matches the third moves back to
							// the first.
							for (int i = 0; i < matches.length; i++) {
								if (field.matchingValues.get(matches[i]).equals(currentDisplay)) {
									matchIndex = i + 1;
									break;
								}
							}
							if (matchIndex >= matches.length) {
								matchIndex = 0;
							}
							replaceRange(filterBypass, 0, doc.getLength(), field.matchingValues.get(matches[matchIndex]).toString(), inAttrs);
						} else {
							replaceRange(filterBypass, 0, doc.getLength(), inText, inAttrs);
						}
					}
					return;
				}
			}

			// The text to insert should be a number String; validate it.
			if (inText.equals("-") && field.negativeValue) {
				if (!canInsertMinus(inOffset)) {
					beep();
					return;
				}
			} else if (!field.isValidViewingText(inText)) {
				beep();
				return;
			} else if (!field.negativeValue && field.isNegativeText(inText)) {
				beep();
				return;
			}

			// If the field is showing a TST value, remove it
			// and replace it with this input.
			String currentDisplay = field.getViewingText();
			String[] tstMatches = field.getMatchingValues(currentDisplay);
			// A TST value on display is cleared first, then the input is applied again to the now
			// plain field through replace.
			if (tstMatches != null && tstMatches.length != 0) {
				remove(filterBypass, 0, currentDisplay.length());
				replace(filterBypass, 0, 0, inText, inAttrs);
				return;
			}

			if (isAfterDecimal(inOffset)) {
				int fractionLength = field.getViewingFractionPart().length();
				// Example: with maxFractionDigits 2 and "5" already after the separator, pasting
				// "12" gives 3 digits and is refused.
				if (inText.length() + fractionLength > field.maxFractionDigits) {
					beep();
					return;
				} else {
					replaceRange(filterBypass, inOffset, inLength, inText, inAttrs);
				}
			} else {
				replaceOrRemove(filterBypass, inAttrs, inOffset, inLength, inText, true);
			}
		}
	}

	/**
	 * Beep to announce that the current action does not match, and set the tool tip
	 * to the field's text.
	 *
	 */
	private void beep() {
		field.tk.beep();
		field.setToolTipText(field.getText());
	}

	/**
	 * Returns true if the caller can insert a minus sign at the specified index into
	 * the field.
	 * 
	 * @param inOffset
	 * @return boolean
	 */
	private boolean canInsertMinus(int inOffset) {
		// If a minus is already present, a new one is only accepted when the selection covers the
		// existing one.
		if (field.getViewingText().indexOf('-') != -1) {
			String selection = field.getSelectedText();

			// We can only insert the minus if the selection contains the minus:
			if (selection == null || selection.length() == 0) {
				return false;
			} else {
				return selection.indexOf('-') != -1;
			}
		} else if (inOffset != 0) {
			return false;
		}

		return true;
	}

	/**
	 * Replaces a block of characters in the Document with a block of other characters.
	 * 
	 * @param inBypass
	 * @param inOffset
	 * @param inLength
	 * @param inText
	 * @param inAttrs
	 * @throws BadLocationException 
	 */
	private void replaceRange(final FilterBypass inBypass, int inOffset, int inLength, String inText, AttributeSet inAttrs) throws BadLocationException {
		String oldText = field.getText(), oldPadded = field.getViewingText();
		// The cached old values are read before saveOldValues overwrites them, so an out-of-range
		// edit can be rolled back.
		String oldFormatted = field.oldFormattedValue, oldUnformatted = field.oldUnformattedValue;
		
		saveOldValues(oldText, oldPadded);

		field.getCaret().getDot();

		super.replace(inBypass, inOffset, inLength, inText, inAttrs);
		String newText = field.getText();

		// Out of range?
		if (!field.isInRange(newText)) {
			// The caret value -1 leaves the caret where it is after the rollback.
			restoreOldValues(inBypass, oldUnformatted, oldFormatted, inAttrs, -1);
		} else {
			field.notifyValueChanged(newText, field.getViewingText());
		}
	}

	/**
	 * Returns true if the current offset index is beyond the decimal marker.
	 * 
	 * @param inOffset
	 * @return boolean
	 */
	private boolean isAfterDecimal(int inOffset) {
		String currentDisplay = field.getViewingText();
		int ix = currentDisplay.indexOf(field.chViewingDecimalSeparator);
		// An offset equal to the separator index counts as before the decimal part.
		return ix != -1 && inOffset > ix;
	}

	/**
	 * Beeps and returns true if no fraction digits are allowed.
	 * 
	 * @return true if no fraction digits are allowed
	 */
	private boolean isFractionFull() {
		if (field.maxFractionDigits == 0) {
			beep();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Replaces a selection, if it exists, and truncates the rest of the field if necessary.
	 * 
	 * @param inBypass
	 * @param inOffset
	 * @param inCurrentDisplay
	 * @param inAttrs
	 * @return true if replaced
	 * @throws BadLocationException 
	 */
	private boolean replaceSelection(final FilterBypass inBypass, int inOffset, String inCurrentDisplay, AttributeSet inAttrs) throws BadLocationException {
		int len = (inCurrentDisplay == null ? 0 : inCurrentDisplay.length());
		if (len != inOffset) {
			String selection = field.getSelectedText();
			boolean hasSelection = (selection != null && selection.length() != 0);
			if (hasSelection && selection.equals(field.strServerDecimalSeparator)) {
				return false;
			}
			// A selection covering the whole text, or ending in the separator, resets the field to
			// "0" plus the separator. This path returns true, since the separator is already
			// inserted.
			if (hasSelection && (selection.length() == len || selection.endsWith(field.strViewingDecimalSeparator))) {
				// Full truncation:
				replaceRange(inBypass, 0, len, '0' + String.valueOf(field.strViewingDecimalSeparator), inAttrs);
				return true;
			}

			// Replace the current selection:
			int selectionStart = (hasSelection ? field.getSelectionStart() : inOffset);
			int selectionEnd = (hasSelection ? field.getSelectionEnd() : inOffset);

			String before = inCurrentDisplay.substring(0, selectionStart);
			// Grouping separators are removed from both halves because the rebuilt text must be
			// unformatted.
			before = before.replaceAll('[' + String.valueOf(field.chViewingGroupingSeparator) + ']', "");
			String after = inCurrentDisplay.substring(selectionEnd);
			after = after.replaceAll('[' + String.valueOf(field.chViewingGroupingSeparator) + ']', "");
			if (after.length() == 0) {
				replaceRange(inBypass, 0, len, field.viewingFormat.format(before) + field.strViewingDecimalSeparator, inAttrs);
				return true;
			} else {
				// The separator goes between the two halves, and the caret is placed right after
				// it. Returning true tells the caller the insertion is already done.
				String newText = before + field.chServerDecimalSeparator + after;
				field.setText(newText);
				field.getCaret().setDot( field.getViewingText().indexOf(field.chViewingDecimalSeparator) + 1 );
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if the caller should block the decimal separator.  Presently
	 * we are "blocking" the decimal marker if it is currently part of the String
	 * and the request is destructive.
	 * 
	 * @param inCurrentDisplay
	 * @return true if the decimal separator cannot be inserted
	 */
	private boolean isDecimalBlocked( String inCurrentDisplay) {
		if (inCurrentDisplay.indexOf(field.chViewingDecimalSeparator) != -1) {
			String selection = field.getSelectedText();

			if (selection != null && selection.length() != 0) {
				// With a selection, the separator is blocked only when the selection does not
				// contain the existing separator, because replacing it keeps a single separator.
				return selection.indexOf(field.chViewingDecimalSeparator) == -1;
			} else {
				beep();
				return true;
			}
		}
		return false;
	}

	/**
	 * Evaluates whether the specified changes will result in unacceptable digits
	 * in the String and returns true if the changes fit within the range.
	 * 
	 * @param inOffset
	 * @param inLength
	 * @param inReplacementText
	 * @return true if the change is accepted by the range
	 */
	private boolean fitsDigitLimit(int inOffset, int inLength, String inReplacementText) {
		try {
			String[] tstMatches = field.getMatchingValues(inReplacementText);
			if (tstMatches != null && tstMatches.length != 0) {
				// Defer to the TST on this one.
				return true;
			}

			// Bounds check.
			String currentDisplay = field.getViewingText();
			int len = (currentDisplay == null || currentDisplay.length() == 0 ? 0 : currentDisplay.length());
			// Only removals or replacements with a positive length are bounds-checked; a pure
			// insertion may sit at any offset.
			if (inLength > 0 && (inOffset < 0 || inOffset + inLength > len)) {
				beep();
				return false;
			}
			Object fieldView = null;

			inReplacementText = field.convertViewingToEngineText(inReplacementText);

			// Recently deleted stuff:
			String deletedString = null;
			try {
				deletedString = currentDisplay.substring(inOffset, inOffset + inLength);
			} catch (Exception ex) {
				// Ignore here.
				ex.printStackTrace();
				// A failed substring is treated as acceptable, so later stages make the decision.
				return true;
			}

			int removedLength = TPFormattedTextField.countDigits(deletedString);

			// Overall digits check.
			String value = field.getText();
			// The projected digit count is the existing fraction and integer digits plus the new
			// text's digits, minus the digits removed. It must not exceed MAX_DIGITS.
			if (TPFormattedTextField.countFractionDigits(currentDisplay, field.chViewingDecimalSeparator) +
					field.countIntegerDigitsBefore(value, field.chServerDecimalSeparator) +
					NumberUtils.decimalsAfter(inReplacementText, field.chServerDecimalSeparator) +
					field.countIntegerDigitsBefore(inReplacementText, field.chServerDecimalSeparator) -
				removedLength <= field.MAX_DIGITS) {
				return true;
			} else {
				beep();
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any unexpected failure lets the change through rather than blocking input.
			return true;
		}
	}

	private int getTextLength() {
		String currentDisplay = field.getViewingText();
		return currentDisplay == null ? 0 : currentDisplay.length();
	}

	private int getDisplayLength() {
		String currentDisplay = field.getText();
		return currentDisplay == null ? 0 : currentDisplay.length();
	}

	/**
	 * This method handles any changes where we have to replace or remove a lot of
	 * characters at once, in a manner that would cause the mask to be re-written
	 * differently.  It properly maintains the caret's position with those changes.
	 * 
	 * @param inBypass
	 * @param inAttrs
	 * @param inOffset
	 * @param inLength
	 * @param inText
	 * @param replace -> true == replace; false == remove.
	 * @throws BadLocationException 
	 */
	private void replaceOrRemove(final FilterBypass inBypass, AttributeSet inAttrs, int inOffset, int inLength, String inText, boolean replace) throws BadLocationException {
		// Lengths and caret are taken before the edit so computeCaretPosition can correct the
		// caret once the text is re-masked.
		int oldTextLength = getTextLength();
		int oldDisplayLength = getDisplayLength();

		String oldText = field.getText(), oldPadded = field.getViewingText();
		String oldFormatted = field.oldFormattedValue, oldUnformatted = field.oldUnformattedValue;

		saveOldValues(oldText, oldPadded);

		int oldDot = field.getCaret().getDot();

		// Now replace or remove, as necessary.
		if (replace) {
			super.replace(inBypass, inOffset, inLength, inText, inAttrs);
		} else {
			super.remove(inBypass, inOffset, inLength);
		}

		String newText = field.getText();

		// Out of range?
		if (replace && !field.isInRange(newText)) {
			restoreOldValues(inBypass, oldUnformatted, oldFormatted, inAttrs, oldDot);
		} else {
			int newDot = field.getCaret().getDot();

			// Get back to a decent place
			inBypass.remove(0, inBypass.getDocument().getLength());
			super.insertString(inBypass, 0, field.viewingFormat.format(newText), inAttrs);
			int newCaret = computeCaretPosition(oldTextLength, oldDisplayLength, newDot);
			field.getCaret().setDot(newCaret);
			field.notifyValueChanged(newText, field.getViewingText());
		}

	}

	/**
	 * Saves the former values for this field so we can let JFormattedTextField know about them.
	 * 
	 * @param former
	 * @param formerDisplay
	 */
	private void saveOldValues(String former, String formerDisplay) {
		field.oldUnformattedValue = former;
		field.oldFormattedValue = formerDisplay;
	}
	
	/**
	 * Puts the saved formatted value back into the Document, restores the cached
	 * values, moves the caret if the position is valid and beeps.
	 * 
	 * @param inBypass
	 * @param oldText
	 * @param oldDisplay
	 * @param inAttrs
	 * @param caretPosition
	 * @throws BadLocationException
	 */
	private void restoreOldValues(final FilterBypass inBypass, String oldText, String oldDisplay, AttributeSet inAttrs, int caretPosition) throws BadLocationException {
		int len = inBypass.getDocument().getLength();
		inBypass.remove(0, len);
		// The rollback inserts field.oldFormattedValue, which was already overwritten by the
		// saveOldValues call that ran before the edit, not the parameter values.
		inBypass.insertString(0, field.oldFormattedValue, inAttrs);
		saveOldValues(oldText, oldDisplay);
		// The caret is moved only when it falls strictly inside the document length that was
		// measured before the rollback.
		if (caretPosition > 0 && caretPosition < len) {
			field.getCaret().setDot(caretPosition);
		}
		
		field.tk.beep();
	}

	/**
	 * Computes the new caret position based on how the mask was re-written.
	 * The text length changes when re-writing the mask, so we track the original
	 * text length / mask length.
	 * 
	 * @param oldTextLength
	 * @param oldDisplayLength
	 * @param oldDot
	 * @return new caret position
	 */
	private int computeCaretPosition(int oldTextLength, int oldDisplayLength, int oldDot) {
		int newTextLength = getTextLength();
		int newDisplayLength = getDisplayLength();
		
		int processed = newTextLength - oldTextLength;
		int maskDelta = newDisplayLength - oldDisplayLength;

		int computedDelta = oldDot;
		// The gap between the padded-text change and the display change is the number of mask
		// characters added or removed. The caret is shifted by that gap only when the gap is
		// smaller than the old caret position.
		int delta = Math.abs(maskDelta - processed);
		if (processed != maskDelta && delta < computedDelta) {
			if (processed > 0) {
				// Moved the wrong way!  Add it.
				computedDelta += delta;
			} else {
				// Moved the wrong way back.  Subtract it.
				computedDelta -= delta;
			}
		}
		return computedDelta;
	}
}
