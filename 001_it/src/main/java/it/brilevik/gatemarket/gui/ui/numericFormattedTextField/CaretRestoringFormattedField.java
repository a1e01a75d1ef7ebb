/*
 * Formatted text field that selects all its text on focus gain and lets an early mouse press put
 * the caret back where it was. focusGained records the caret, selects everything, sets focusGain
 * and restarts a one-shot 300 ms timer. A mouse press while focusGain is set collapses the
 * selection to the recorded position, and either the timer or a focus loss clears the flag. Each
 * constructor registers the field as its own focus, mouse and key listener, and releasing Enter
 * moves focus to the next focusable component.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Format;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.Timer;
import javax.swing.text.DefaultFormatterFactory;

public class CaretRestoringFormattedField extends JFormattedTextField implements FocusListener, KeyListener,MouseListener{

	private int caretPosition;
	/**
	 * Package-private so FocusGainResetTask can clear it; only selectAllAndStartResetTimer sets it
	 * to true.
	 */
	boolean focusGain;
	private Timer resetTimer;

	public CaretRestoringFormattedField(){
		initListeners(null);
	}
	
	public void commitEdit() throws ParseException{
		super.commitEdit();
	}
	
	public void setCaretPosition(int position){
	}

	public CaretRestoringFormattedField( AbstractFormatterFactory factory){
		super( factory);
		initListeners(null);
	}
	public CaretRestoringFormattedField( AbstractFormatterFactory factory, Object currentValue ){
		super( factory, currentValue);
		initListeners(null);
	}
	public CaretRestoringFormattedField( Format format ){
		super( format );
		initListeners(null);
	}
	public CaretRestoringFormattedField( AbstractFormatter formatter ){
		super( formatter );
		initListeners(null);
	}
	public CaretRestoringFormattedField( Object value ){
		super( value );
		initListeners(null);
	}

	private void initListeners( AbstractFormatter formatter ){
		// Fires once per restart, 300 ms after the latest focus gain, and runs clearFocusGain on
		// the event dispatch thread.
		resetTimer = new Timer( 300, e -> clearFocusGain() );
		resetTimer.setRepeats( false );
		this.addFocusListener(this);
		this.addMouseListener(this);
		this.addKeyListener(this);
		if( formatter != null ){
			installFormatter(formatter);
		}
	}

	public void installFormatter( AbstractFormatter formatter ){
		DefaultFormatterFactory factory = new DefaultFormatterFactory( formatter );
		setFormatterFactory( factory );
	}

	private void restoreCaretSelection(){
		// Example: the caret is at 3 when focus arrives and the text is selected; a press 100 ms
		// later sets the selection to 3..3, while a press after the timer changes nothing here.
		if( focusGain ){
			this.setSelectionStart( caretPosition );
			this.setSelectionEnd( caretPosition );
			focusGain = false;
		}
	}

	private void clearFocusGain(){
		focusGain = false;
	}

	private void selectAllAndStartResetTimer(){
		caretPosition = this.getCaretPosition();
		String text = this.getText();
		this.setSelectionStart(0);
		this.setSelectionEnd(text.length());
		focusGain = true;
		// The timer is restarted on each focus gain and clears focusGain on the event thread.
		resetTimer.restart();
	}
	
	private void focusNextComponent(){
		Component nextComponent = getNextFocusableComponent();
		if ( nextComponent != null ){
			nextComponent.requestFocus();
		}
	}

	public void focusGained(FocusEvent e) {
		selectAllAndStartResetTimer();
		
	}

	public void focusLost(FocusEvent e) { 
		clearFocusGain();
	}
	
	public void mouseClicked(MouseEvent e) {
	}
	
	public void mousePressed( MouseEvent e) { 
		restoreCaretSelection();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited( MouseEvent e) {
	}


	public void keyTyped(KeyEvent e) {
		
	}

	public void keyPressed( KeyEvent e) {
	}

	public void keyReleased( KeyEvent e) {
		if( e.getKeyCode() == KeyEvent.VK_ENTER ){
			// Nothing happens when no next focusable component is set.
			focusNextComponent();
		}
	}

}
