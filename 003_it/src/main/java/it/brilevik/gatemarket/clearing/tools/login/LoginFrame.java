/*
 * Fixed-size window that holds the change-password panel, with a static helper that centers any
 * component on the screen.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.login.ChangePasswordPanel;

public class LoginFrame extends JFrame {

	ChangePasswordPanel loginPanel;

	public LoginFrame() {
		addWindowListener(new WindowCloseAdapter(this));
	}

	public void setLoginPanel(ChangePasswordPanel changePasswordPanel) {
		loginPanel = changePasswordPanel;
		getContentPane().add(loginPanel, BorderLayout.CENTER);
		// 360 by 385 pixels and not resizable, so the panel layout never has to adapt.
		setSize(360, 385);
		setResizable(false);
	}

	public ChangePasswordPanel getLoginPanel() {
		return loginPanel;
	}

	public void centerOnScreen() {
		centerComponent(this, 0, 0);
	}

	/**
	 * Places the component so the free screen space is split evenly, then shifts it by i and j.
	 * Shift binds looser than minus, so a 1920-pixel screen and a 360-pixel frame give
	 * (1920-360)>>1 = 780, plus i. Set the size first: a zero size puts the corner at the screen
	 * center.
	 */
	public static void centerComponent(Component component, int i, int j) {
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		component.setLocation((dimension.width - component.getSize().width >> 1) + i,
				(dimension.height - component.getSize().height >> 1) + j);
	}
}
