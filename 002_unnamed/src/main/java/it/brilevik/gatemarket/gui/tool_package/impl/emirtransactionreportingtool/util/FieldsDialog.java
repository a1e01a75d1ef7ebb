/*
 * A modal editor for a repeatable text field. It splits the incoming value on
 * EmirTextUtils.delimiter and shows one UndoableTextField row per piece, each with a Remove
 * button. Add, OK and Cancel buttons get listener objects that receive this dialog. The
 * constructor builds the whole window and shows it, so the call returns only after the dialog is
 * closed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;
import unnamed.RepeatableFieldsListener;

public class FieldsDialog extends JDialog
{
  /**
   * Holds one row panel per value; rows are stacked in a grid layout.
   */
  JPanel dataPanel;
  /**
   * Every text field currently shown, in row order; the close listener walks this list.
   */
  List textFields;
  private final int MAX_FIELDS = 25;
  /**
   * Counts the rows currently shown; the constructor raises it once per row.
   */
  int numFields = 0;
  /**
   * A single listener instance shared by every field, so it can be removed from each of them on
   * close.
   */
  KeyListener keyListener;
  
  public FieldsDialog (Window owner, RepeatableFieldsListener target, final String fieldKey, final int maxChars, String value){
		// DOCUMENT_MODAL blocks input only to the owner's document, and the field key doubles as
		// the window title.
		super(owner, fieldKey, Dialog.ModalityType.DOCUMENT_MODAL);
		this.setResizable(false);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		
		addWindowListener(new DialogCloseListener(FieldsDialog.this));
		
		keyListener = new RefreshRunnable(this);
		textFields = new ArrayList<UndoableTextField>();
		dataPanel = new JPanel();
		dataPanel.setLayout(new GridBagLayout());
		JPanel rowPanel;
		UndoableTextField textField;
		JButton remove;
		// one editable row per delimited value
		for(String valueString :value.split(EmirTextUtils.delimiter)){
		    rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		    textField = new UndoableTextField();
		    textField.addKeyListener(keyListener);
		    textField.setMaxChars(maxChars);
		    textField.setPreferredSize(new Dimension(220,20));
		    textField.setText(valueString);
		    textFields.add(textField);
		    remove = new JButton("Remove");
		    // The Remove listener gets both the field and its row so the two can be taken out
		    // together.
		    remove.addActionListener(new ItemChangeListener(FieldsDialog.this, textField,rowPanel));
		    // Index 0 keeps the field to the left of its Remove button.
		    rowPanel.add(textField,0);
		    rowPanel.add(remove);
		    dataPanel.add(rowPanel, createFieldConstraints());
		    numFields++;
	    }
	    
	    JScrollPane dataScrollPane = new JScrollPane(dataPanel);
	    JPanel buttonListPanel = new JPanel();
	    buttonListPanel.setLayout(new BorderLayout());
	    JButton add = new JButton("Add");
	    add.addActionListener(new OwnerWindowListener(FieldsDialog.this, maxChars));
	    buttonListPanel.add(add,BorderLayout.LINE_END);
	    
	    JPanel buttonPanel = new JPanel(new FlowLayout());
	    buttonPanel.setBorder(BorderFactory.createEtchedBorder());
	    JButton save = new JButton("OK");
	    save.addActionListener(new PostSelectionRunnable(FieldsDialog.this, target, fieldKey));
	    JButton dismisser = new JButton("Cancel");
	    dismisser.addActionListener(new ModelDataListener(FieldsDialog.this));
	    buttonPanel.add(save);
	    buttonPanel.add(dismisser);
	    add(buttonListPanel,BorderLayout.NORTH);
	    add(dataScrollPane,BorderLayout.CENTER);
	    add(buttonPanel,BorderLayout.SOUTH);
	    // Sizing comes after every panel is added, because pack measures the children.
	    resize();
	    setLocationRelativeTo(owner);
		// For a modal dialog this call blocks until the dialog closes.
		this.setVisible(true);
		
    }

    /**
     * Packs to the preferred size, then adjusts it. A width of 320 or more is set to exactly 360,
     * and a height over 370 is capped at 370. Example: a packed size of 330x500 ends as 360x370,
     * while 300x200 is kept.
     */
    final void resize()
    {
  	 pack();
  	
  	if (this.getWidth()>=320) this.setSize(new Dimension(360,this.getHeight()));
      if (this.getHeight()>370) this.setSize(new Dimension(this.getWidth(),370));
    }
    
    /**
     * These constraints fill horizontally in column 0 with a relative gridy, so each added row
     * lands below the previous one.
     */
    public GridBagConstraints createFieldConstraints() {
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
   	gridBagConstraints.gridwidth = 1;
   	gridBagConstraints.gridx = 0;
   	gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
  	return gridBagConstraints;
    }
  
}
