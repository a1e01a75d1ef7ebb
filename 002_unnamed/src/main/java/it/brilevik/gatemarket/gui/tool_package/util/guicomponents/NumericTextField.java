package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.Document;

import unnamed.DecimalRounding;

/**
 *  A TextField that only allows numeric characters plus a single
 *  decimal separator. The maximum number of digits before and after
 *  the decimal separator can be limited. The default is to allow up
 *  to 15 digits before and 6 digits after the decimal separator.
 *
 *  Notes:
 *  <ul>
 *  <li>
 *  Handles setText() gracefully when maximum number of digits
 *  is populated... extra digits are removed from string.
 *  </li>
 *  </ul>
 *
 */
public class NumericTextField extends JTextField {

	/**
	 * When the field holds this text, the next digit or delete clears the field first.
	 */
	public static String invalidValue="***.***";

    private static final int DEFAULT_DECIMAL_DIGITS = 6;
    private int maxFractionDigits = DEFAULT_DECIMAL_DIGITS;
    
    private static final int DEFAULT_INTEGER_DIGITS = 15;
    private int maxIntegerDigits = DEFAULT_INTEGER_DIGITS;

    private Toolkit toolkit = Toolkit.getDefaultToolkit();
    protected char decimalSeparator;
    protected char groupingSeparator;
    
    // enables the K/M/G multiplier keys
    private boolean bAccelerator=false;
    
    
    public void setAccelerator(boolean usesAccelerator){
    	bAccelerator = usesAccelerator; 	
    }
    
    private void installFocusListener() {
        addFocusListener(new SelectAllOnFocus(this));
    }    
  
    
    /**
     * Set decimal separator character to be the default ("."), and
     * adds the NumericKeyAdapter so the input can be validated.
     */
    public NumericTextField() {
        super();
        decimalSeparator = '.';
        addKeyListener(new NumericKeyAdapter(this));
        installFocusListener();

    }

    /**
     * Create a NumericTextField that displays initial string, and uses
     * default dot character as decimal separator.
     *
     * @param s  Initial string to be displayed in field.
     */
    public NumericTextField(String s) {
        super(s);
        decimalSeparator = '.';
        addKeyListener(new NumericKeyAdapter(this));
        installFocusListener();
    }
    
    /**
     * Create a NumericTextField with given number of columns, and
     * uses default dot character as decimal separator.
     *
     * @param columns  Number of columns in field.
     */
    public NumericTextField(int columns) {
        super(columns);
        decimalSeparator = '.';
        addKeyListener(new NumericKeyAdapter(this));
        installFocusListener();

    }

    /**
     * Create a NumericTextField with given number of columns, uses
     * default dot character as decimal separator, and displays
     * the initial string.
     *
     * @param s Initial string to be displayed in field.
     * @param columns Number of columns in field.
     */
    public NumericTextField(String s, int columns) {
        super(s, columns);
        decimalSeparator = '.';
        addKeyListener(new NumericKeyAdapter(this));
        installFocusListener();

    }

    /**
     * Create a NumericTextField.
     * @param doc The text storage to use.  If null, a default will be provided by calling
     *		  the createDefaultModel method.  The default is to use the PlainText storage.
     * @param txt The initial string to display.
     * @param columns Number of columns in the field.
     */
    public NumericTextField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
        decimalSeparator = '.';
        addKeyListener(new NumericKeyAdapter(this));
        installFocusListener();

    }

    /**
     * Modified to cut off fraction digits beyond the maximum after new
     * string has been assigned.
     *
     * @param t  Initial value for the field.
     */
    public void setText(String t) {
        int dotIndex;
        try {
            dotIndex = t.indexOf(decimalSeparator);
            if (dotIndex == -1) {
              // No decimal point at all
              super.setText(t);
            } else {
                String integerPart = t.substring(0,dotIndex);
                int length = integerPart.length();
                if (maxFractionDigits > 0) {
                  // Add decimal digits accept...
                  length = integerPart.length()+maxFractionDigits+1;
                }
                if (t.length() > (length)) {
                    super.setText(t.substring(0,length));
                } else {
                    super.setText(t);
                }
            }
        }
        catch (Exception e) {
            // A null text makes indexOf throw, so null is passed to the superclass unchanged.
            super.setText(t);
        }
        return;
    }


	/**
	 * Cuts the tooltip the same way setText cuts the text.
	 */
	public void setToolTipText(String t) {
		int dotIndex;
		try {
			dotIndex = t.indexOf(decimalSeparator);
			if (dotIndex == -1) {
				// No decimal point at all
				super.setToolTipText(t);
			} else {
				String integerPart = t.substring(0,dotIndex);
				int length = integerPart.length();
				if (maxFractionDigits > 0) {
					// Add decimal digits accept...
					length = integerPart.length()+maxFractionDigits+1;
				}
				if (t.length() > (length)) {
					super.setToolTipText(t.substring(0,length));
				} else {
					super.setToolTipText(t);
				}
			}
		}
		catch (Exception e) {
			super.setToolTipText(t);
		}
		return;
	}

    /**
     * Returns maximum number of digits after the decimal separator. A value
     * of zero or less allows no digits after the decimal separator.
     *
     * @return  Maximum allowed decimal fraction digits.
     * @see #setMaxFractionDigits(int)
     */
    public int getMaxFractionDigits() {
        return maxFractionDigits;
    }
    
    public void setMaxFractionDigitsFrom(String strNumber){
    	if ((strNumber==null) || (strNumber.length()==0)) return;
    	// Example: "0.0500" is cleaned of trailing zeros to "0.05", which gives 2 digits. Text
    	// that is not a number gives 0.
    	maxFractionDigits = countDecimals (strNumber, true);
    }

    /**
     * Set maximum number of digits to allow after the decimal separator.
     * A value of zero or less allows no digits after the decimal separator.
     *
     * @param maxDigitsAfterDecimal  Maximum number of digits to allow after the decimal separator.
     *
     * @see #getMaxFractionDigits()
     */
    public void setMaxFractionDigits(int maxDigitsAfterDecimal) {
        maxFractionDigits = maxDigitsAfterDecimal;
        return;
    }

    /**
     * Returns the maximum number of digits before the decimal separator.
     *
     * @return  Maximum allowed integer digits.
     * @see #setMaxIntegerDigits(int)
     */
    public int getMaxIntegerDigits() {
        return maxIntegerDigits;
    }

        /**
     * Set maximum number of digits to allow before the decimal separator.
     * A value of zero or less rejects typed integer digits.
     *
     * @param maxDigits  Maximum number of digits to allow before the decimal separator.
     *
     * @see #getMaxIntegerDigits()
     */
    public void setMaxIntegerDigits(int maxDigits) {
        maxIntegerDigits = maxDigits;
    }

    /**
     * Counts the digits after the separator. With clean set, trailing zeros are dropped first, and
     * a value of zero gives the default of 6.
     */
    private int countDecimals (String strNumber, boolean cleanStrNumber){
        double num=0;
        int noOfdecDigits=0;        
        
        if ((strNumber == null) || (strNumber.length() == 0))
            return noOfdecDigits;

		try{
			num=Double.parseDouble(strNumber);
		} catch (NumberFormatException nfe) {			
			return noOfdecDigits;
		}
		
		if (cleanStrNumber){
			// Zero is caught before the trailing zeros are cut, because "0" with its zeros removed
			// would be empty and charAt would fail.
			if (num==0)
		  	    return DEFAULT_DECIMAL_DIGITS; //default of precision
		  	while(strNumber.endsWith(("0"))){
				int length = strNumber.length();
				strNumber=strNumber.substring(0, --length);
			}
		}


		// A value that ends in the separator, for example "5." or "50." after cleaning, has no
		// fraction digits.
		char lastSimbol =strNumber.charAt(strNumber.length()-1);
		if((lastSimbol)==decimalSeparator)
			return noOfdecDigits;
        int position = strNumber.indexOf(decimalSeparator);

        if (position==(-1)){
        	return noOfdecDigits;
        }

        try{
        	strNumber=strNumber.substring(position+1);
        	noOfdecDigits=strNumber.length();
		} catch (Exception e){
			noOfdecDigits=0;
		}
		return noOfdecDigits;
    }

    /**
     * Validates each typed key and consumes it with a beep when it would break the digit limits.
     */
    protected void handleTyped(KeyEvent inputEvent) {
        String currentValue;
        boolean rejectEvent = false;
        char inputChar = inputEvent.getKeyChar();

        // If the key is a number, or backspace, always allow it (ie, let it through)
        if (inputChar == '1' || inputChar == '2' || inputChar == '3' || inputChar == '4' ||
            inputChar == '5' || inputChar == '6' || inputChar == '7' || inputChar == '8' ||
            inputChar == '9' || inputChar == '0' || inputChar == decimalSeparator || inputChar == 0x0A ||
            inputChar == 0x08 || inputEvent.isActionKey()) {

            // Backspace was checked on key press, where the text changes.
            if(inputChar == 0x08) {
              return;
            }
            
            // Always allow Enter (0x0A)
            else if (inputChar != 0x0A) {
                currentValue = this.getText();
                // The first character of an empty field is always accepted, even a separator.
                if ((currentValue == null) || (currentValue.length() == 0)) {
                    // Always allow first input character.
                    return;
                } else if (currentValue.equals(invalidValue)) {
                    this.setText("");
                    return;                    
                } else if (currentValue.indexOf("-") != -1) {
                    // Always allow replacing whole string, so just clear string
                    this.setText("");
                    return;
                } else {
                    int decimalPtIndex = currentValue.indexOf(decimalSeparator); // look for one decimal point
                    if (decimalPtIndex == -1) {
                        checkInsert(inputChar,inputEvent,currentValue);
                        return;
                    } else { // we do have a decimal point
                        Caret cTemp = this.getCaret();
                        int caretPt = cTemp.getDot();
                        int markPt = cTemp.getMark();
                        if (hasSelection(caretPt,markPt)) {
                            // Pass all replacement requests to a generic method.
                            checkReplacement(currentValue,caretPt,markPt,inputChar,inputEvent);
                            return;
                        }
                        // otherwise we must be inserting not replacing
                        else if ((inputChar == decimalSeparator)) {   // Reject further decimal points
                            // A second separator is rejected unless it replaces a selection, which
                            // is handled above.
                            rejectEvent = true;
                        } else if (caretPt <= decimalPtIndex) {  // not replacing chars beyond decimal
                            checkIntegerDigits(inputEvent,currentValue);
                        }
                        else {  // Inserting decimal digits
                            checkFractionDigits(inputEvent,currentValue);
                        }
                    }
                }
            }

        } else {
            // Accelerator letters change the text themselves. The letter is still rejected below,
            // so it never reaches the field.
            if (bAccelerator) {
            	// multiply by the accelerator, but only if the result does not exceed the max num of digits
            	if(inputChar=='K' || inputChar=='k'){
            		currentValue=getText();
            		try{
            			
            			if(currentValue==null || currentValue.length()==0)
            				setText("1000");
            			else{
            				String temp = DecimalRounding.format(Double.parseDouble(currentValue) * 1000f);
            				// The product is applied only when its integer plus fraction digits
            				// fit within both limits combined.
            				int digits = integerDigitCount(temp) + countDecimals(temp, true);
            				if(digits > (maxFractionDigits+maxIntegerDigits))
            					;
            				else 
            					setText(temp);
            			}
            		}catch(NumberFormatException nfe){
            		}
                } else if(inputChar=='M' || inputChar=='m'){
        			currentValue=getText();
            		try{
            			if(currentValue==null || currentValue.length()==0)
            				setText("1000000");
            			else{
            				String temp = DecimalRounding.format(Double.parseDouble(currentValue) * 1E6f);
            				int digits = integerDigitCount(temp) + countDecimals(temp, true);
            				if(digits > (maxFractionDigits+maxIntegerDigits))
            					;
            				else 
            					setText(temp);
            			}
            		}catch(NumberFormatException nfe){
            		}
                } else if(inputChar=='G' || inputChar=='g'){
        			currentValue=getText();
            		try{
            			if(currentValue==null || currentValue.length()==0)
            				setText("1000000000");
            			else{
            				String temp = DecimalRounding.format(Double.parseDouble(currentValue) * 1E9f);
            				int digits = integerDigitCount(temp) + countDecimals(temp, true);
            				if(digits > (maxFractionDigits+maxIntegerDigits))
            					;
            				else 
            					setText(temp);
            			}
            		}catch(NumberFormatException nfe){
            		}
                }
            	
            }
            rejectEvent = true;
        }

        if (rejectEvent) {
            toolkit.beep();
            inputEvent.consume();
        }
        return;
    }

    protected void handleReleased(KeyEvent releaseEvent) {
    }

    protected void handlePressed(KeyEvent pressEvent) {

      final char keyPressed = pressEvent.getKeyChar();

      // 0x7F is Delete and 0x08 is Backspace. Both are checked on key press, because the text changes on press.
      if(keyPressed ==0x7F || keyPressed == 0x08) {
        handleDelete(keyPressed,pressEvent);
      }
    }

    /**
     * Only a selection that includes the separator needs checking. Other deletes are allowed as
     * they are.
     */
    private void handleDelete( char keyPressed, KeyEvent event) {
      String currentValue;
      int decimalPtIndex;

      // If the key is a delete, allow only a reasonable one...
      currentValue = this.getText();
      // Always allow front backspace on a blank string
      if ((currentValue == null) || (currentValue.length() == 0)) {
          return;
      } else if (currentValue.equals(invalidValue)) {
          this.setText("");
          return;
      } else if (currentValue.indexOf("-") != -1) {
          // Any string that contains a minus sign doesn't allow deletion of anything...
          return;
      }
      decimalPtIndex = currentValue.indexOf(decimalSeparator);
      if (decimalPtIndex == -1) {   // No decimals, nothing to check
          return;
      }
      else {
          Caret caretTemp = this.getCaret();
          int caretPt = caretTemp.getDot();
          int markPt = caretTemp.getMark();

          // Pass further selection processing to a generic method...
          if (hasSelection(caretPt,markPt)) {
              checkReplacement(currentValue,caretPt,markPt,keyPressed,event);
          }
      }
    }

    // This just decides on whether a string replacement is potentially allowed
    // or not... Since this mehtod is only called if there already exists a
    // decimal character in the string, the method doesn't test for that
    private void checkReplacement( String currentValue, int caretPt, int markPt, char charTyped, java.awt.event.KeyEvent inputEvent) {
        // here we have selected (n) chars that must be replaced.
        if ((charTyped == decimalSeparator)) {
            String selectedText = selectedText(currentValue,caretPt,markPt);
            // Typing a separator over a selection is allowed only when the selection already
            // contains the separator.
            if (selectedText.indexOf(decimalSeparator) != -1)
                return;
            reject(inputEvent);
        } else {
            String newText = removeSelection(caretPt,markPt,currentValue);
            if  (newText.indexOf(decimalSeparator) == -1) {
                // Removing the separator would join the integer and fraction digits, so the result
                // must fit within maxIntegerDigits.
                if (newText.length() + ((charTyped == 0x08 || charTyped == 0x7F) ? 0 : 1) > (maxIntegerDigits)) {
                    reject(inputEvent);
                }
            } else {
                return;   // replacement result contains decimal char, so we'll leave
            }
        }
    }

    // this method is only called if the current string contains no
    // decimal separator. Deal with inserting a digit that is not the
    // decimal separator.
    private void checkInsert(char inputChar,java.awt.event.KeyEvent inputEvent, String currentValue) {

      // reject a decimal point if no fraction digits are allowed
      if ((maxFractionDigits <= 0) && (inputChar == decimalSeparator)){
        reject(inputEvent);
        return;
      }

      Caret caretTemp = this.getCaret();
      int caretPt = caretTemp.getDot();
      int markPt = caretTemp.getMark();

      if (hasSelection(caretPt,markPt)) {
            // don't allow adding any digit, the replacement method handles it
          return;
      }
      if (inputChar == decimalSeparator) {   // we're inserting a single decimal separator
          // Always true here, because callers only call this when the field has no separator.
          if (currentValue.indexOf(decimalSeparator) == -1) {  // no existing period
              return; // accept this as the first decimal separator...
          }
      } else {   // We're inserting a normal digit...
          checkIntegerDigits(inputEvent,currentValue);
      }
      return;
  }

    private String removeSelection(int caretPt, int markPt, String currentValue) {
        // Caret and mark can be in either order. The text between them is removed.
        return ((caretPt <= markPt)?currentValue.substring(0,caretPt) + currentValue.substring(markPt):currentValue.substring(0,markPt)+currentValue.substring(caretPt));
    }
    private String selectedText(String currentValue,int caretPt, int markPt) {
        return (caretPt <= markPt)?currentValue.substring(caretPt,markPt):currentValue.substring(markPt,caretPt);
    }

    private boolean hasSelection(int caretPt,int markPt) {
        return  !(caretPt == markPt);
    }


    private void checkIntegerDigits(java.awt.event.KeyEvent inputEvent,String currentValue) {
        if (maxIntegerDigits > 0) {
            // test that we haven't exceeded the max length, and fire off that we're ignoring additional
            // typing...
            int intDigits = integerDigitCount(currentValue);
            // Zero digits comes from text that is not a number, and typing is then allowed.
            if (intDigits <= 0) return;
            // A field already at the limit rejects one more digit, so with a limit of 15 the 16th
            // is refused.
            if (intDigits >= (maxIntegerDigits))   // not allowed, reject it
                reject(inputEvent);
        } else {
            reject(inputEvent);
        }
    }

    private int integerDigitCount(String currentValue) {
      int intDigits=0;
      if ((currentValue == null) || (currentValue.length() == 0))
            return intDigits;
      double testNum=0;

        
      try {
        // Used only as a check. Text that is not a number counts as 0 integer digits.
        testNum = Double.parseDouble( currentValue);         
      } catch (NumberFormatException e) {
        return intDigits;
      }
      int decimalPtIndex = currentValue.indexOf(decimalSeparator);
      // A minus sign or exponent counts as a digit here, because this returns the plain length.
      if (decimalPtIndex == -1)
          return currentValue.length();
      // That was a quick validation method... otherwise, just count stuff...
      intDigits = currentValue.substring(0,decimalPtIndex).length();
      return intDigits;
  }


    private void checkFractionDigits(java.awt.event.KeyEvent inputEvent,String currentValue) {

        if (maxFractionDigits > 0) {
            // Trailing zeros count as digits here, because the text is not cleaned.
            int fractionDigits = countDecimals(currentValue, false);
            if (fractionDigits <= 0)
                return;
            if (fractionDigits >= (maxFractionDigits)) {
                reject(inputEvent);
            }
        } else {
            reject(inputEvent);
        }
    }

    private void reject(KeyEvent e){
        toolkit.beep();
        e.consume();
    }


}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
