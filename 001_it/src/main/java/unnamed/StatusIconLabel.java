/*
 * A status label that sets its text and one of four icons from a state byte. The constructor loads
 * the icons as class resources under an image path taken from ResourceStrings, sets the text color
 * and starts in state 5, which shows no text and the normal icon. State 6 takes its text from
 * AppContext; every other state's text comes from unmaskString.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class StatusIconLabel extends JLabel {
    private final String basePath;
    private Color defaultColor = new Color(0x9999CC);
    private Icon normalIcon;
    private Icon hoverIcon;
    private Icon pressedIcon;
    private Icon disabledIcon;

    public StatusIconLabel() {
        super();

        basePath = ResourceStrings.get( ResourceStrings.IMAGE_PATH );

        // getResource returns null for a missing resource, and ImageIcon then throws
        // NullPointerException, so a missing image file makes construction fail.
        normalIcon = new ImageIcon( this.getClass().getResource( basePath + unmaskString("") ) );
        hoverIcon = new ImageIcon( this.getClass().getResource( basePath + unmaskString("") ) );
        pressedIcon = new ImageIcon( this.getClass().getResource( basePath + unmaskString("") ) );
        disabledIcon = new ImageIcon( this.getClass().getResource( basePath + unmaskString("") ) );

        super.setForeground( defaultColor );
        setState( (byte) 5 );
    }

    public void setState( byte state ){
        // The preferred size is reset to 120 by 20 on every call. States 0, 1 and 5 share the
        // normal icon; a value outside 0 to 6 changes neither the text nor the icon.
        setPreferredSize( new Dimension( 120, 20 ) );

        switch(state){
            case 0:
                super.setText( unmaskString("") );
                super.setIcon( normalIcon );
                break;
            case 1:
                super.setText( unmaskString("") );
                super.setIcon( normalIcon );
                break;
            case 2:
                super.setText( unmaskString("") );
                super.setIcon( hoverIcon );
                break;
            case 3:
                super.setText( unmaskString("") );
                super.setIcon( pressedIcon );
                break;
            case 4:
                super.setText( unmaskString("") );
                super.setIcon( disabledIcon );
                break;
            case 5:
                super.setText("");
                super.setIcon( normalIcon );
                break;
            case 6:
                super.setText( AppContext.getInstance().getText( MessageKeys.STATUS_TEXT ) );
                super.setIcon( disabledIcon );
                break;
        }
    }

    // Decodes a string obfuscated with a repeating five-value XOR key
    private static String unmaskString(String codeStr) {
        char[] code = codeStr.toCharArray();
        int shift;
        int size = code.length;
        for (int i = 0; i < size; i++) {
            // The key is picked by position modulo 5; the output has the same length as the input,
            // and applying the method twice restores it.
            switch( i % 5 ) {
            case 0:
                shift = 67;
                break;
            case 1:
                shift = 39;
                break;
            case 2:
                shift = 88;
                break;
            case 3:
                shift = 30;
                break;
            default:
                shift = 39;
            }
            code[i] = (char)( code[i] ^ shift );
        }
        return new String(code);
    }

}
