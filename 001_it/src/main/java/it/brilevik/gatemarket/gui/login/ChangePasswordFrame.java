/*
 * Window that hosts a ChangePasswordPanel at a fixed 360 by 317 size and can place itself, or any
 * component, centred on screen.
 */
package it.brilevik.gatemarket.gui.login;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

public class ChangePasswordFrame extends JFrame {

ChangePasswordPanel changePasswordPanel;

public ChangePasswordFrame() {
	this.addWindowListener(new WindowCloseResetListener(this));
}

public void setChangePasswordPanel(ChangePasswordPanel changePasswordPanel) {
	this.changePasswordPanel= changePasswordPanel;
	this.getContentPane().add(changePasswordPanel, BorderLayout.CENTER);
	setSize(360, 317);
	setResizable(false);
}

public void setInCenterOfScreen() {
	setInCenterOfScreen(this, 0, 0);
}
	
public static void setInCenterOfScreen(Component component, int x0, int y0) {
	
	int x, y;
	
	Dimension sd= Toolkit.getDefaultToolkit().getScreenSize();
	// The shift binds after the subtraction, so the free space is halved: a 1920 by 1080 screen
	// and a 360 by 317 frame give 780 and 381, then x0 and y0 are added; the size must be set
	// first, as setChangePasswordPanel does.
	x= sd.width - component.getSize().width >> 1;
	y= sd.height - component.getSize().height >> 1;
	x+= x0;
	y+= y0;
	component.setLocation(x, y);
}

}
