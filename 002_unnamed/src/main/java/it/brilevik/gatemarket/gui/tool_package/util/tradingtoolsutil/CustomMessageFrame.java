/*
 * Shows a fixed-size, non-resizable message window with an icon for the message type, a message
 * area and an OK button. The constructor centers it on screen and makes it visible. The OK
 * button's key and mouse listeners receive this frame. The mouse listener hides it on release,
 * first moving focus to the component set with setComponent, if any.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.GcOnCloseFrame;
import unnamed.MessageTextArea;
import unnamed.UiResources;

public class CustomMessageFrame extends GcOnCloseFrame {

	private MessageTextArea msgArea;
	private JButton okButton;
	private JLabel icon;
	/**
	 * When null, no component is given focus as the frame is dismissed. The listeners in this
	 * package read it directly.
	 */
	Component component = null; // component to focus when Ok button is pressed
	
	/**
	 * buildContent must come first because setMessage and setMessageType write into the components
	 * it creates. setSize must come before centerOnScreen, which uses the frame size.
	 */
	public CustomMessageFrame(String msg, String title, int msgType) {
		super();
		buildContent();
		this.setSize(450,150);
		this.setResizable(false);
		this.setTitle(title);
		this.setMessage(msg);
		this.setMessageType(msgType);
		centerOnScreen();
		this.setVisible(true);
		this.toFront();
	}
	
	public void setComponent(Component component) {
		this.component = component;
	}

	/**
	 * Only information, error and warning types set an icon. Any other type, such as
	 * PLAIN_MESSAGE, leaves the label and frame icon as they were.
	 */
	public void setMessageType(int type) {
		if (type==JOptionPane.INFORMATION_MESSAGE) {
			icon.setIcon(UiResources.infoIcon);
			this.setIconImage(UiResources.infoIcon.getImage());
		}
		else if (type==JOptionPane.ERROR_MESSAGE) 
		{
			icon.setIcon(UiResources.genericErrorIcon); 
			this.setIconImage(UiResources.genericErrorIcon.getImage());
		}
		else if (type==JOptionPane.WARNING_MESSAGE) 
		{
			icon.setIcon(UiResources.genericWarningIcon);
			this.setIconImage(UiResources.genericWarningIcon.getImage());
		}
	}
	
	public void setMessageAreaSize(Dimension d) {
		msgArea.setPreferredSize(d);
		msgArea.updateUI();
	}
	
	public void setButtonSize(Dimension d) {
		okButton.setPreferredSize(d);
		okButton.updateUI();
	}
	
	private void buildContent() {
		
		Font f = new Font("Dialog",Font.PLAIN,13);
		
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new FlowLayout());
		
		icon = new JLabel();
		icon.setOpaque(false);
		
		msgArea = new MessageTextArea();
		msgArea.setPreferredSize(new Dimension(400,70));
		TitledBorder border = BorderFactory.createTitledBorder(
				BorderFactory.createLoweredBevelBorder(),"Message");
		msgArea.setBorder(border);
		msgArea.setAreaFont(f);
		msgArea.setAreaEnabled(false);
		
		okButton = new JButton("OK");
		okButton.setPreferredSize(new Dimension(200,40));
		
		// Both listeners are given this frame. The mouse one reads its component field and hides
		// it when the button is released.
		okButton.addKeyListener(new MessageFrameKeyListener(this));
		okButton.addMouseListener(new MessageFrameMouseListener(this));
		
		contentPane.add(icon);
		contentPane.add(msgArea);
		contentPane.add(okButton);
		
		this.getContentPane().add(contentPane);
	}
	
	public void setMessage(String msg) {
		msgArea.setText(msg);
	}
	
	/**
	 * Centers the frame using integer division. Example: a 1920x1080 screen and the 450x150 frame
	 * give (735, 465). A frame larger than the screen gets negative coordinates.
	 */
	public void centerOnScreen() {
		
		Dimension dS = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation((dS.width-this.getSize().width)/2,
						 (dS.height-this.getSize().height)/2);
	}
	
	/**
	 * Manual demo: it tries the Windows look and feel, printing the stack trace if that fails,
	 * then opens a warning frame with a long sample message.
	 */
	public static void main(String[] args) {
		
		
		try {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (UnsupportedLookAndFeelException e1) {
			e1.printStackTrace();
		}
		
		String s = "PPPPPPPPPPPPPPPPPPPPPPPPPP: \n<AAAAAA>PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP";
		new CustomMessageFrame(s,"Error",JOptionPane.WARNING_MESSAGE);
	}
	
}
