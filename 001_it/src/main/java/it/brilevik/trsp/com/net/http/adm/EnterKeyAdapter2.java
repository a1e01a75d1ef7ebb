/*
 * Key listener that clicks the given button, firing its action listeners, whenever Enter is
 * pressed in the component it is attached to.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

class EnterKeyAdapter2 extends KeyAdapter {
	final JButton enterButton;
	final Admin admin;

	EnterKeyAdapter2(final Admin admin_,JButton button){
    	super();
    	admin=admin_;
    	enterButton=button;
    }
    
    public void keyPressed(KeyEvent e) { if(e.getKeyCode()==KeyEvent.VK_ENTER) enterButton.doClick(); }

}
