/*
 * Opens a small frame that puts a TPFormattedTextField, built from a TypeNumber formatter with
 * grouping turned on, next to a plain editable JTextField. The two fields can then be compared by
 * hand. main only constructs the object, and the constructor builds and shows the window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.test;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.typedef.defaults.TypeNumber;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FormattedTextFieldTest extends InputVerifier {
	
	public static void main( String args[] ) { new FormattedTextFieldTest(); }
	
	public FormattedTextFieldTest() {
		
		JFrame frame = new JFrame();
		JPanel panel = (JPanel)frame.getContentPane();
		panel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
		TypeNumber n = new TypeNumber();
		n.setGroupingUsed( true );
		JTextField tf = new TPFormattedTextField( (NumberFormatter2)n.getFormatter() );
		// Both fields get the same 90 by 22 size, so the left-aligned FlowLayout shows them side
		// by side at equal width.
		tf.setPreferredSize( new Dimension( 90, 22 ) );
		panel.add( tf );
		tf = new JTextField();
		tf.setEditable( true );
		tf.setPreferredSize( new Dimension( 90, 22 ) );
		panel.add( tf );
		frame.pack();
		frame.setVisible( true );
		
	}
	
	@Override
	public boolean verify( JComponent input ) { return false; }

} // FormattedTextFieldTest
