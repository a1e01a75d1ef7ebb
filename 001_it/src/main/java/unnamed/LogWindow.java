/*
 * A log frame with a text area, checkboxes choosing which of four levels are shown, an auto-save
 * checkbox, and clear and close buttons. log turns a level number into a label only when that
 * level's box is selected, then appends the line and scrolls to the end. Button clicks come back
 * through actionPerformed, which compares action commands with the same unscrambleString results
 * that buildUI gave the buttons. Both the close button and the window's close box dispose the
 * frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogWindow extends JFrame implements ActionListener {
    private JTextArea logArea;
    private JScrollPane scrollPane;
    private JCheckBox warnCheck;
    private JCheckBox infoCheck;
    private JCheckBox errorCheck;
    private JCheckBox debugCheck;
    private JCheckBox autoSaveCheck;

    public LogWindow(){
        // buildUI creates the checkboxes, so it must finish before log is called.
        super( unscrambleString("") );

        buildUI();
    }

    /**
     * One command empties the text area and the other disposes the frame. Each must match the
     * command that buildUI set on the clear or close button.
     */
    public void actionPerformed(ActionEvent event) {
        String action = event.getActionCommand();
        if(action.equals( unscrambleString("") ) ){
            logArea.setText("");
        }
        else if(action.equals( unscrambleString("") )){
            this.dispose();
        }
    }

    /**
     * Level 0 is gated by infoCheck, 1 by warnCheck, 2 by errorCheck and 3 by debugCheck. For any
     * other level, or a level whose box is cleared, label keeps its initial value and nothing is
     * written.
     */
    public void log(int level, String text) {
        String label = "";
        switch(level){
            case 0:
                if( infoCheck.isSelected() ) label = unscrambleString("");
                break;
            case 1:
                if( warnCheck.isSelected() ) label = unscrambleString("");
                break;
            case 2:
                if( errorCheck.isSelected() ) label = unscrambleString("");
                break;
            case 3:
                if( debugCheck.isSelected() ) label = unscrambleString("");
                break;
        }

        if( !label.equals("") ){
            logArea.append( "" + label + unscrambleString("") + text + "\n" );
            // Moving the caret to the end of the document keeps the newest line in view.
            logArea.setCaretPosition( logArea.getDocument().getLength() );
        }
    }

    private void buildUI(){
        logArea = new JTextArea();
        scrollPane = new JScrollPane( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );
        scrollPane.setViewportView( logArea );

        this.getContentPane().setLayout( new BorderLayout() );

        JPanel checksPanel =  new JPanel();
        checksPanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
        checksPanel.add( new JLabel( unscrambleString("") ) );
        infoCheck = new JCheckBox( unscrambleString(""));
        infoCheck.setSelected(true);
        checksPanel.add( infoCheck );
        warnCheck = new JCheckBox( unscrambleString("") );
        warnCheck.setSelected(true);
        checksPanel.add( warnCheck );
        errorCheck = new JCheckBox( unscrambleString("") );
        errorCheck.setSelected(true);
        checksPanel.add( errorCheck );
        debugCheck = new JCheckBox( unscrambleString("") );
        debugCheck.setSelected(true);
        checksPanel.add( debugCheck );

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout( new BorderLayout() );
        JPanel innerPanel =  new JPanel();
        // Three stacked rows: the auto-save checkbox, then the clear button, then the close
        // button.
        innerPanel.setLayout( new GridLayout( 3, 1 ) );
        autoSaveCheck = new JCheckBox( unscrambleString("") );
        autoSaveCheck.setSelected( false );
        innerPanel.add( autoSaveCheck );
        JButton clearButton = new JButton( unscrambleString("") );
        clearButton.setActionCommand( unscrambleString("") );
        clearButton.addActionListener(this);
        innerPanel.add( clearButton );
        JButton closeButton = new JButton( unscrambleString("") );
        closeButton.setActionCommand( unscrambleString("") );
        closeButton.addActionListener(this);
        innerPanel.add( closeButton );
        // Each panel's position comes from an unscrambleString result used as a BorderLayout
        // constraint; a string that is not a BorderLayout position makes add throw
        // IllegalArgumentException.
        buttonsPanel.add( unscrambleString(""), innerPanel );

        this.getContentPane().add( unscrambleString(""), checksPanel );
        this.getContentPane().add( unscrambleString(""), buttonsPanel );
        this.getContentPane().add( unscrambleString(""),scrollPane );
        // Fixed starting size of 500 by 300 pixels.
        this.setSize( 500,300 );

        // The adapter stores the outer frame in an instance initializer and disposes it on
        // closing. After that isVisible is false, so LogWindowManager.log stops writing until the
        // window is shown again.
        this.addWindowListener( new WindowAdapter(){
            private final LogWindow logWindow;

            {
                logWindow = LogWindow.this;
            }

            public void windowClosing( WindowEvent we ){
                logWindow.dispose();
            }
        } );
    }

    // Decodes a string obfuscated with a repeating five-value XOR key
    private static String unscrambleString(String codeStr) {
        char[] code = codeStr.toCharArray();
        int shift;
        int size = code.length;
        for (int i = 0; i < size; i++) {
            // The key is picked by position modulo 5; the output has the same length as the input,
            // and applying the method twice restores it.
            switch( i % 5 ) {
                case 0:
                    shift = 1;
                    break;
                case 1:
                    shift = 49;
                    break;
                case 2:
                    shift = 2;
                    break;
                case 3:
                    shift = 120;
                    break;
                default:
                    shift = 12;
            }
            code[i] = (char)( code[i] ^ shift );
        }
        return new String(code);
    }
}
