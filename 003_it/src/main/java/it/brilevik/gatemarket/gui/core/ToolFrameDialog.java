/*
 * Asks whether an unsaved tool frame should be saved before closing, and passes the answer back to
 * the frame that owns it. Each button and the window's close box get their own listener, which
 * calls one of the three close methods. Each of those disposes the dialog first, then tells the
 * owner how to go on. The setting text given to setFrameSetting reaches the owner only on the
 * saving path.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.Constants;

/**
 * Dialog che chiude la finestra in modo controllato */
public class ToolFrameDialog extends JDialog	
{
	private JButton buttonNo;
	private JPanel panelButton;
	private JLabel labelText;
	private JButton buttonYes;
	private JButton buttonCancel;
	/**
	 * Stays null until setFrameSetting is called; closeSaving passes it to the owner as it is.
	 */
	private String frameSetting;
	
/** Istanzia una nuova dialog */	
public ToolFrameDialog(ToolFrame parent)
{
	super(parent);
	// The dialog is non-modal, so showing it returns at once; the owner learns the choice only
	// through the close methods.
	setModal(false);
	init();	
}
private void init()
{
	labelText = new JLabel();
	panelButton = new JPanel();
	buttonYes = new JButton();
	buttonNo = new JButton();
	buttonCancel = new JButton();
	
	setTitle("Warning");

	// Closing the window does nothing by itself; DialogCloseListener decides what the close box
	// means.
	setDefaultCloseOperation ( JDialog.DO_NOTHING_ON_CLOSE);

	labelText.setText("Frame not saved. Do you want to save it?");
	labelText.setHorizontalAlignment ( JLabel.CENTER );
	labelText.setFont(Constants.DEFAULT_FONT);
	getContentPane().add ( labelText, BorderLayout.CENTER );

	buttonYes.setText("Yes");
	buttonYes.setFocusable(false);
	buttonYes.setPreferredSize ( new Dimension(60,30));
	buttonYes.addActionListener(new ConfirmActionListener(this));
	panelButton.add(buttonYes);

	buttonNo.setText("No");
	buttonNo.setFocusable(false);
	buttonNo.addActionListener(new CloseActionListener(this));
	buttonNo.setPreferredSize ( new Dimension(60,30));
	panelButton.add(buttonNo);

	buttonCancel.setText("Cancel");
	buttonCancel.setFocusable(false);
	buttonCancel.addActionListener(new SaveActionListener(this));
	buttonCancel.setPreferredSize ( new Dimension(80,30));
	panelButton.add(buttonCancel);	
	getContentPane().add ( panelButton, BorderLayout.SOUTH );
	addWindowListener(new DialogCloseListener(this));
	setSize(250,120);
}
/** Esegue tutte le operazioni necessarie alla chiusura */
final void closeDiscarding()
{
	// The owner must be a ToolFrame, because each close method casts getOwner to it after
	// disposing the dialog.
	dispose();
	((ToolFrame)getOwner()).resetClosing();
}
/** Esegue tutte le operazioni necessarie alla chiusura */
final void closeKeeping()
{
	dispose();
	((ToolFrame)getOwner()).forceDispose();
}
/** Esegue tutte le operazioni necessarie alla chiusura */
final void closeSaving()
{
	dispose();
	((ToolFrame)getOwner()).closeWithSetting(frameSetting);
}
public static void main ( String[] args )
{
	ToolFrameDialog dialog = new ToolFrameDialog(null);
	dialog.setVisible(true);
}
/** Setta i frame settings  */
public void setFrameSetting(String settings)
{
	// Call this before the user can choose, so that closeSaving passes a setting rather than null.
	frameSetting = settings;
}
}
