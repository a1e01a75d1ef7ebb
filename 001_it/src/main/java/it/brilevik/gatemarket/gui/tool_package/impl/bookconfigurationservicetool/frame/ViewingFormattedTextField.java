/*
 * A TPFormattedTextField that reads its value by parsing the displayed text with the viewing
 * format and writes values as plain text. Its viewing format can be replaced while it is in use.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.text.ParseException;

class ViewingFormattedTextField extends TPFormattedTextField {

	public ViewingFormattedTextField( NumberFormatter2 f ) {
		
		super( f );
		
	}
	
	public Object getValue() {
		
		Object o = null;
		
        try {
        	
            // A ParseException is swallowed, so text that does not parse yields null.
            o = viewingFormat.parseObject( getViewingText() );
            
        } catch ( ParseException ex ) {}
        
        return o;
        
	}
	
    public void setValue( Object value ) { setText( String.valueOf( value ) ); }
    
    /** Imposto il formato di visualizzazione. */
    public void applyViewingFormat( final NumberFormatter2 f ) {
    	
      	viewingFormat = f;
      	viewingFormat.setPreParse( false );
      	// The separators are cached before the final setText, so the reformat uses the new
      	// format's characters.
      	chViewingDecimalSeparator = viewingFormat.getDecimalSeparator();
      	strViewingDecimalSeparator = String.valueOf( chViewingDecimalSeparator );
      	chViewingGroupingSeparator = viewingFormat.getGroupingSeparator();
      	
      	// Il formato interno usa il parser del formato di visualizzazione.
      	serverFormatt = viewingFormat.inputLocaleParser;
      	
      	// Riformatto il testo corrente.
      	setText( getText() );

    } // applyViewingFormat
	
}
