/*
 * Swing text field that limits typed input to digits and one decimal separator, with bounded
 * integer and fraction digit counts. DecimalKeyListener routes keyTyped to filterKeyTyped, which
 * accepts or consumes each key before it reaches the document. It routes keyPressed to the delete
 * handling, which guards removal of the separator. The limits maxIntegerDigits and
 * maxFractionDigits are shared by the key checks, the setText and tooltip truncation, and the
 * optional K/M/G accelerator keys. Gaining focus selects all text through FocusSelectAllListener.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.Caret;
import javax.swing.text.Document;

import it.brilevik.gatemarket.gui.util.NumberFormatter2;

public class DecimalField extends JTextField
{
	/**
	 * Marker text; when the field holds exactly this string, the next accepted key or delete
	 * clears it.
	 */
	public static String invalidValue="***.***";

	private static final int DEFAULT_DECIMAL_DIGITS = 6;
	/**
	 * Fraction digit limit, used both for truncating text in setText and for blocking keys; zero
	 * or less means no fraction part is allowed.
	 */
	private int maxFractionDigits = DEFAULT_DECIMAL_DIGITS;

	private static final int DEFAULT_INTEGER_DIGITS = 15;
	/**
	 * Integer digit limit; applied to key input and, summed with the fraction limit, to
	 * accelerator results.
	 */
	private int maxIntegerDigits = DEFAULT_INTEGER_DIGITS;

	private Toolkit toolkit = Toolkit.getDefaultToolkit();
	/**
	 * Separator used by counting and by parsing through Double.parseDouble; every constructor sets
	 * it to '.', which is the only separator that parser accepts.
	 */
	protected char decimalSeparator;
	protected char groupingSeparator;
	/**
	 * Enables the K, M and G multiplier keys in filterKeyTyped; off by default.
	 */
	private boolean accelerator = false;

	/**
	 * Every constructor fixes the separator to '.' and installs the key filter and the
	 * select-all-on-focus listener.
	 */
	public DecimalField()
	{
		decimalSeparator = '.';
		this.addKeyListener(new DecimalKeyListener(this));
		installFocusListener();
	}

	public DecimalField(String text)
	{
		super(text);
		decimalSeparator = '.';
		this.addKeyListener(new DecimalKeyListener(this));
		installFocusListener();
	}

	public DecimalField(int columns)
	{
		super(columns);
		decimalSeparator = '.';
		this.addKeyListener(new DecimalKeyListener(this));
		installFocusListener();
	}

	public DecimalField(String text, int columns)
	{
		super(text, columns);
		decimalSeparator = '.';
		this.addKeyListener(new DecimalKeyListener(this));
		installFocusListener();
	}

	public DecimalField(Document document, String text, int columns)
	{
		super(document, text, columns);
		decimalSeparator = '.';
		this.addKeyListener(new DecimalKeyListener(this));
		installFocusListener();
	}

	public void setAccelerator(boolean accelerator)
	{
		this.accelerator = accelerator;
	}

	private void installFocusListener()
	{
		this.addFocusListener(new FocusSelectAllListener(this));
	}

	// Tronca le cifre decimali oltre maxFractionDigits
	public void setText(String str){
		try{
			int decimalPoint = str.indexOf(decimalSeparator);
			if (decimalPoint == -1) {
				super.setText(str);
			} else {
				// With maxFractionDigits 6, "12.3456789" gives decimalPoint 2 and maxL 2+1+6 = 9,
				// so "12.345678" is shown; a limit of zero or less keeps only the integer part and
				// drops the separator too.
				String wip = str.substring(0, decimalPoint);
				int maxL=wip.length();
				if(maxFractionDigits>0)
					maxL=wip.length()+1+maxFractionDigits;
				if(str.length()>maxL)
					super.setText(str.substring(0,maxL));
				else
					super.setText(str);
			}
		}
		catch(Exception e){
			// Any exception while truncating, such as one from null text, passes the value through
			// unchanged.
			super.setText(str);
		}
	}

	/**
	 * Applies the same fraction-digit truncation as setText to the tooltip text.
	 */
	public void setToolTipText(String str){
		try{
			int decimalPoint = str.indexOf(decimalSeparator);
			if (decimalPoint == -1) {
				super.setToolTipText(str);
			} else {
				String wip = str.substring(0, decimalPoint);
				int maxL=wip.length();
				if(maxFractionDigits>0)
					maxL=wip.length()+1+maxFractionDigits;
				if(str.length()>maxL)
					super.setToolTipText(str.substring(0,maxL));
				else
					super.setToolTipText(str);
			}
		}
		catch(Exception e){
			super.setToolTipText(str);
		}
	}

	public int getMaxFractionDigits()
	{
		return maxFractionDigits;
	}

	/**
	 * Takes the limit from a sample value: "1.2500" gives 2, "0.0" gives the default 6,
	 * unparseable text gives 0, and null or empty text leaves the limit unchanged.
	 */
	public void setMaxFractionDigitsFromText(String text){
		if(text==null || text.length()==0 )
			return;
		maxFractionDigits=countFractionDigits(text,true);
	}

	public void setMaxFractionDigits(int maxFractionDigits)
	{
		this.maxFractionDigits = maxFractionDigits;
	}

	public int getMaxIntegerDigits()
	{
		return maxIntegerDigits;
	}

	public void setMaxIntegerDigits(int maxIntegerDigits)
	{
		this.maxIntegerDigits = maxIntegerDigits;
	}

	/**
	 * Returns 0 for empty text or text that does not parse as a double. With check_for_zero_value,
	 * a zero value yields DEFAULT_DECIMAL_DIGITS and trailing zeros are stripped first, so
	 * "3.1400" gives 2 and "100" gives 0. Without it, every character after the separator counts,
	 * so "3.1400" gives 4, and a trailing separator gives 0.
	 */
	private int countFractionDigits(String text, boolean check_for_zero_value){
		if (text==null || text.length()==0)
			return 0;

		double num=0.0;
		try {
			num = Double.parseDouble(text);
		} catch (NumberFormatException nfe) {
			return 0;
		}

		if(check_for_zero_value) {
			if(num==0.0){// il num è = 0
				//caso del es. 0.0 => 6; 0. => 6
				return DEFAULT_DECIMAL_DIGITS;
			}
			else {
				// toglie gli zeri finali
				String s0 = text;
				// Stripping "2.500" leaves "2.5"; stripping "2.000" leaves "2.", which the next
				// check turns into 0.
				while(s0.endsWith("0")) {s0 = s0.substring(0,s0.length()-1) ; }

				char last = s0.charAt(s0.length()-1);
				if(last==decimalSeparator)
					return 0;

				String str=null;
				int dot = s0.indexOf(decimalSeparator);
				if(dot==-1)
					return 0;

				try{
					str = s0.substring(dot);
				}
				catch(Exception eee){
					return 0;
				}

				return str.length()-1;
			}
		}
		else {
			if(text.charAt(text.length()-1)==decimalSeparator)
				return 0;

			int decimalPoint = text.indexOf(decimalSeparator);
			if (decimalPoint == -1) {
				return 0;
			}else{
				try{
					return text.substring(decimalPoint+1).length();
				}
				catch(Exception e){
					return 0;
				}
			}
		}
	}


	/**
	 * Runs on keyTyped, before the character reaches the document, so every count below is taken
	 * on the text without the new key. Keys other than digits, the separator, Enter, backspace and
	 * action keys are always rejected, after optional accelerator handling.
	 */
	protected void filterKeyTyped(KeyEvent e)
	{
		char c = e.getKeyChar();
		if((c=='1')||(c=='2')||(c=='3')||(c=='4')||(c=='5')||(c=='6')||
				(c=='7')||(c=='8')||(c=='9')||(c=='0')||
				(c == decimalSeparator) || (c == KeyEvent.VK_ENTER) ||
				c==KeyEvent.VK_BACK_SPACE || e.isActionKey())
		{
			// Accettati
		}
		else {
			// With accelerators on, K, M or G multiplies the current value by 1e3, 1e6 or 1e9, and
			// an empty field becomes 1000, 1000000 or 1000000000; for example "2.5" then K gives
			// 2500. The result is set only if its integer plus fraction digit count fits
			// maxIntegerDigits+maxFractionDigits, and unparseable text leaves the field as it is.
			if(accelerator)
			{
				// Eventuali accelerators
				if(c=='K'||c=='k'){
					String text = getText();
					try{
						if(text==null || text.length()==0)
							setText("1000");
						else {
							double val=Double.parseDouble(text);
							val=val*1e+3;
							String str = NumberFormatter2.format(val);
							int ndgt=countIntegerDigits(str);
							int ndgf=countFractionDigits(str,true);
							if((ndgt+ndgf)<=(maxFractionDigits+maxIntegerDigits))
								setText(str);
						}
					}
					catch(NumberFormatException nfe){}
				}
				else if(c=='M'||c=='m'){
					String text = getText();
					try{
						if(text==null || text.length()==0)
							setText("1000000");
						else {
							double val=Double.parseDouble(text);
							val=val*1e+6;
							String str = NumberFormatter2.format(val);
							int ndgt=countIntegerDigits(str);
							int ndgf=countFractionDigits(str,true);
							if((ndgt+ndgf)<=(maxFractionDigits+maxIntegerDigits))
								setText(str);
						}
					}
					catch(NumberFormatException nfe){}
				}
				else if(c=='G'||c=='g'){
					String text = getText();
					try{
						if(text==null || text.length()==0)
							setText("1000000000");
						else {
							double val=Double.parseDouble(text);
							val=val*1e+9;
							String str = NumberFormatter2.format(val);
							int ndgt=countIntegerDigits(str);
							int ndgf=countFractionDigits(str,true);
							if((ndgt+ndgf)<=(maxFractionDigits+maxIntegerDigits))
								setText(str);
						}
					}
					catch(NumberFormatException nfe){}
				}
			}
			// The letter itself is always consumed, so it never enters the text, even when an
			// accelerator fired.
			rejectKey(e);
			return;
		}

		// Gestione KEY delete o back_space: checked on keyPressed
		if(c == KeyEvent.VK_BACK_SPACE)
		{
			return;
		}

		java.lang.String text = getText();
		// Empty text has nothing to exceed, so any accepted key goes through.
		if((text==null) || (text.length()==0) )
			return;

		// The marker text, or any text holding a minus sign, is cleared, so the accepted key lands
		// in an empty field.
		if(text.equals(invalidValue)){
			setText("");
			return;
		}

		if(text.indexOf("-")!=-1){
			setText("");
			return;
		}

		int decimalPoint = text.indexOf(decimalSeparator);
		// With no separator yet, only the integer limit and the separator rules in checkIntegerKey
		// apply.
		if (decimalPoint == -1)
		{ // non c'é la virgola
			checkIntegerKey( c,e, text );
			return;
		}

		// Dot and mark differ when text is selected; the typed key then replaces the selection, so
		// the limits are checked on the text that would remain.
		Caret caret = getCaret();
		int start = caret.getDot();
		int end = caret.getMark();
		if(hasSelection(start,end)){
			checkSelectionReplace(text,start,end,c,e);
			return;
		}

		// Si tratta di replacement o inserimento, ma c'é giŕ la virgola nel num.
		if( c == decimalSeparator ) {
			rejectKey(e);
			return;
		}

		// The caret position decides which limit applies: a caret right before the separator, at
		// index 2 in "12.5", still counts as the integer part.
		if( start <=decimalPoint )
		{ // integer part
			checkIntegerDigits(e,text);
		}
		else
		{ // decimal part
			checkFractionDigits(e,text);
		}
	}


	/**
	 * Called by DecimalKeyListener on every key release; it does nothing here.
	 */
	protected void onKeyReleased(KeyEvent keyEvent) {
	}
	/**
	 * Delete and backspace are handled on keyPressed, before the field removes the character.
	 */
	protected void onKeyPressed(KeyEvent keyEvent) {
		char c = keyEvent.getKeyChar();

		// These key constants equal the control characters 127 and 8, so they can be compared with
		// the key char.
		if(c == KeyEvent.VK_DELETE || c == KeyEvent.VK_BACK_SPACE){
			handleDeleteKey(c,keyEvent);
		}
	}

	/**
	 * Deleting never adds digits, so the only case blocked is removing the separator when the
	 * joined digits would exceed maxIntegerDigits; text without a separator, or with a minus sign,
	 * passes unchecked.
	 */
	private void handleDeleteKey(char c, KeyEvent e)
	{
		java.lang.String text = getText();
		if((text==null) || (text.length()==0) )
			return;

		if(text.equals(invalidValue)){
			setText("");
			return;
		}

		if(text.indexOf("-")!=-1)
			return;

		int decimalPoint = text.indexOf(decimalSeparator);
		if (decimalPoint == -1)
		{ // non c'é la virgola
			return;
		}

		Caret caret = getCaret();
		int start = caret.getDot();
		int end = caret.getMark();
		if(hasSelection(start,end)){
			checkSelectionReplace(text,start,end,c,e);
			return;
		}

		// Backspace removes the character before the caret and delete the one at it. With
		// maxIntegerDigits 15 and "1234567890123.456" (length 17), backspace with the caret right
		// after the dot would leave 16 integer digits, so it is rejected.
		int removed = (c == KeyEvent.VK_BACK_SPACE) ? start-1 : start;
		if(removed==decimalPoint && text.length()-1>maxIntegerDigits)
			rejectKey(e);
	}

	/**
	 * Typing the separator over a selection is allowed only if the selection already holds a
	 * separator. Any other key is allowed unless the resulting separator-free text would be longer
	 * than maxIntegerDigits.
	 */
	private void checkSelectionReplace(String text, int start, int end, char c, KeyEvent e)
	{
		if( c == decimalSeparator ) {
			String to_be_replaced = selectedText(text,start,end);
			int decimalPoint = to_be_replaced.indexOf(decimalSeparator);
			if(decimalPoint!=-1)
				return;
			rejectKey(e);
			return;
		}
		else {
			// If a separator stays outside the selection, the result still has a fraction part and
			// no limit is checked. Otherwise the count is the remaining length plus one for a
			// typed digit; delete and backspace add nothing.
			String rest_of_string = textWithoutSelection(start,end,text);
			int decimalPoint = rest_of_string.indexOf(decimalSeparator);
			if(decimalPoint!=-1)
				return;

			int count = rest_of_string.length();
			if(Character.isDigit(c))
				count++;
			int maxIDigits = maxIntegerDigits;
			if( count<=maxIDigits )
				return;
			rejectKey(e);
			return;
		}
	}


	/**
	 * Handles a key in text without a separator: with a fraction limit of zero or less the
	 * separator is refused, a selection skips the digit limit, and a first separator is let in.
	 */
	private void checkIntegerKey( char c, KeyEvent e, String text )
	{
		if(maxFractionDigits<=0) {
			if( c == decimalSeparator )
			{
				rejectKey(e);
				return;
			}
		}

		Caret caret = getCaret();
		int start = caret.getDot();
		int end = caret.getMark();
		if(hasSelection(start,end))
			return;

		if( c == decimalSeparator )
			return;

		checkIntegerDigits(e,text);
	}

	/**
	 * Dot and mark come in either order, since selecting backwards leaves the dot before the mark,
	 * so both helpers order them before cutting the text.
	 */
	private String textWithoutSelection(int start, int end, String text ) {
		String origText;
		if(start<=end)
			origText = text.substring(0,start)+text.substring(end);
		else
			origText = text.substring(0,end)+text.substring(start);
		return origText;
	}


	private String selectedText(String text, int start, int end ) {
		String replText;
		if(start<=end)
			replText = text.substring(start,end);
		else
			replText = text.substring(end,start);
		return replText;
	}


	private boolean hasSelection(int start, int end ) {
		if(start==end)
			return false;
		else
			return true;
	}

	/**
	 * Rejects the key once the integer part already holds maxIntegerDigits characters: with limit
	 * 15, 14 characters let one more in and 15 do not. A limit of zero or less rejects every key,
	 * and a count of 0, which includes unparseable text, lets it through.
	 */
	private void checkIntegerDigits(KeyEvent e, String text )
	{
		int maxIDigits = maxIntegerDigits;
		if(maxIDigits<=0) {
			rejectKey(e);
			return;
		}

		int count = countIntegerDigits(text);
		if(count<=0)
			return;
		if(count<maxIDigits)
			return;
		rejectKey(e);
	}


	/**
	 * Counts every character before the separator, or the whole length if there is none; text that
	 * does not parse as a double counts as 0.
	 */
	private int countIntegerDigits( String text ) {
		if(text==null || text.length()==0)
			return 0;
		else {
			try {
				Double.parseDouble(text);
			}catch (NumberFormatException nfe) {
				return 0;
			}
		}
		int decimalPoint = text.indexOf(decimalSeparator);
		if (decimalPoint == -1)
			return text.length();
		else
			return text.substring(0,decimalPoint).length();
	}

	/**
	 * Applies the rule of checkIntegerDigits to the part after the separator, counted without
	 * stripping trailing zeros: with limit 6, "1.12345" lets one more digit in and "1.123456" does
	 * not.
	 */
	private void checkFractionDigits(KeyEvent e, String text)
	{
		int maxFDigits = maxFractionDigits;
		if(maxFDigits<=0) {
			rejectKey(e);
			return;
		}

		int fractionDigits = countFractionDigits(text,false);
		if(fractionDigits<=0)
			return;

		if(fractionDigits<maxFDigits)
			return;
		rejectKey(e);
	}


	/**
	 * Beeps and consumes the event; a consumed keyTyped event is not inserted into the document,
	 * and a consumed keyPressed keeps delete or backspace from acting.
	 */
	private void rejectKey(KeyEvent e)
	{
		toolkit.beep();
		e.consume();
	}
}
