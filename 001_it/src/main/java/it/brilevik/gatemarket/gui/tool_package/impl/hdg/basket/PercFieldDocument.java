package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class PercFieldDocument extends PlainDocument {
	
	final BasketFrame basketFrame;
	PercFieldDocument(BasketFrame  basketFrameRef) {
		super();
		basketFrame = basketFrameRef;
	}
	
    public void insertString(int offs, String str, AttributeSet a)
    		throws BadLocationException {
    	boolean doInsert;
    	int i;
    	char[] arrc = str.toCharArray();
    	// Counts a separator already in the field, so only one decimal separator can exist
    	// overall.
    	int n1 = basketFrame.perc.getText().indexOf(BasketFrame.DECIMAL_SEPARATOR);
    	boolean sepFound = n1 != -1;
    	/*
    	 * Se e' gia' stato inserito un separatore decimale blocca l'inserimento di un altro
    	 */
    	doInsert = true;
    	// Also catches two separators within one inserted string, such as pasted text.
    	for (i = 0; i < arrc.length; i++) {
    		if (!Character.isDigit(arrc[i])) {
    			if (arrc[i] == BasketFrame.DECIMAL_SEPARATOR) {
    				if (sepFound) {
    					doInsert = false;
    					break;
    				}
    			}
    		}
			if (arrc[i] == BasketFrame.DECIMAL_SEPARATOR) {
				sepFound = true;
			}
    	}
    	
    	if (doInsert) {
    		super.insertString(offs, str, a);
    	}
        
        /*
         * Dopo l'inserimento di una cifra il bottone puo' essere attivato
         */
        
        boolean enab = false;
        // The button enables after two or more characters, or a single character that is not the
        // separator; arrc[0] assumes a non-empty insert.
        if (basketFrame.perc.getText().length() > 1) {
        	enab = true;
        } else if (basketFrame.perc.getText().length() == 1) {
        	if (arrc[0] != BasketFrame.DECIMAL_SEPARATOR) {
        		enab = true;
        	}
        }        
        
        basketFrame.percButton.setEnabled(enab);
        
    }
	
	public void remove(int offs, int len)
			throws BadLocationException {
		super.remove(offs, len);
		
		/*
		 * Il bottone si disattiva se la lunghezza del testo diviene 0
		 */
        boolean enab = basketFrame.perc.getText().length() > 0;		
        basketFrame.percButton.setEnabled(enab);
	}

	public void replace(int offs, int len, String str, AttributeSet a)
			throws BadLocationException {
		super.replace(offs, len, str, a);
		
		/*
		 * Il bottone si disattiva se la lunghezza del testo diviene 0
		 */
        boolean enab = basketFrame.perc.getText().length() > 0;		
        basketFrame.percButton.setEnabled(enab);
	}
	

}
