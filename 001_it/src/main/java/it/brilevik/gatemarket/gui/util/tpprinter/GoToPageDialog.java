/*
 * Modal dialog that asks for a page number, with Cancel and Ok buttons whose listener classes
 * receive the dialog. Because it is modal, showing it blocks until dismiss hides it, and the
 * caller then reads getResult and getPageNumber. Hiding rather than disposing keeps the field and
 * its text in place.
 */
package it.brilevik.gatemarket.gui.util.tpprinter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.NumericTextField2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GoToPageDialog extends JDialog {
	
	public static int CANCEL = -1;
	public static int OK = 0;
	/**
	 * Starts as OK and no method here changes it, so CANCEL can only appear if a listener writes
	 * this package-visible field.
	 */
	int result = OK;
	private int frameWidht=245;
	private int frameHeight=100;
	private NumericTextField2 txField;
	
	public GoToPageDialog(JFrame frame) {
		super(frame);
		setModal(true);
	    setTitle("Go to page");
		initFrame();
		// The size is fixed at 245 by 100 rather than packed.
		setSize(new Dimension(frameWidht, frameHeight));
		setResizable(false);
		setLocationRelativeTo(frame);
	}
	
	
	
	private void initFrame(){
		JPanel panel=new JPanel(new BorderLayout());
		JPanel butPanel=createButtonPanel();
		JPanel pageNumberPanel = createPageNumberPanel();
		panel.add(pageNumberPanel, BorderLayout.CENTER);
		panel.add(butPanel, BorderLayout.SOUTH);
		getContentPane().add(panel);
	}
	private JPanel createPageNumberPanel(){
		JPanel pageNumberPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pageNumberPanel.add(new JLabel("Page number"));
		txField = new NumericTextField2();
		txField.setHorizontalAlignment(SwingConstants.RIGHT);
		txField.setPreferredSize(new Dimension(150,20));
		txField.setValue(0);
		pageNumberPanel.add(txField);
		return pageNumberPanel;
	}
	
	private JPanel createButtonPanel(){
		JPanel pnl=new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton butCancel=new JButton("Cancel");
		butCancel.addActionListener(new CancelDialogListener(this));
		JButton butContinue=new JButton("Ok");
		butContinue.addActionListener(new OkDialogListener(this));
		pnl.add(butCancel);
		pnl.add(butContinue);
		return pnl;
	}
	
	final void dismiss() {
		setVisible( false );
	}
	
	public int getResult() {
		return result;
	}
	
	/**
	 * Parses the field's raw text. Empty or non-numeric text prints the stack trace and returns 0,
	 * which looks the same as an entered 0.
	 */
	public int getPageNumber(){
		int pageNumber = 0;
		try {
			pageNumber = Integer.parseInt(txField.getText());
		} catch (NumberFormatException e){
			e.printStackTrace();
		}
		return pageNumber;
	}
	
}
