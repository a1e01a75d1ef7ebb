/*
 * Adds one numeric input row to a FieldListDialog each time its button fires, up to 25 rows. Each
 * row holds a NumberTextField, formatted with the SubNumberPrice type's formatter and limited by
 * the digit, fraction and sign settings given at construction. Each row also has a Remove button
 * wired to RemoveRowListener. The new field goes into the dialog's field list and raises its row
 * count, and RemoveRowListener later reverses both.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.typedef.TypeRegistry;

class AddFieldListener implements ActionListener {
	final int maxDigits;
	final int fractionDigits;
	final boolean allowNegative;
	final FieldListDialog fieldListDialog;
	
	AddFieldListener(final FieldListDialog dialog, int maxDigits,int fractionDigits, boolean allowNegative){
		fieldListDialog = dialog;
		this.maxDigits = maxDigits;
		this.fractionDigits = fractionDigits;
		this.allowNegative = allowNegative;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// At 25 rows a click does nothing; the cap frees up again only when a removal lowers
		// numFields.
		if(fieldListDialog.numFields<25){
			final JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

			// The cast requires the registry's formatter for SubNumberPrice to be a
			// NumberFormatter2.
			NumberFormatter2 dnf = (NumberFormatter2) TypeRegistry.getInstance().getType(SubNumberPrice.class.getName()).getFormatter();
			NumberTextField tpFormattedTextField = new NumberTextField(fieldListDialog,dnf);
			tpFormattedTextField.setMaxDigits(maxDigits);
			tpFormattedTextField.setMaximumFractionDigits(fractionDigits);
			tpFormattedTextField.setNegativeValue(allowNegative);
			tpFormattedTextField.setPreferredSize(new Dimension(220,20));
			// Index 0 places the field to the left of the Remove button added below.
			rowPanel.add(tpFormattedTextField,0);
			fieldListDialog.tpFormattedTextFields.add(tpFormattedTextField);
			
			JButton remove = new JButton("Remove");
		    remove.addActionListener(new RemoveRowListener(AddFieldListener.this, tpFormattedTextField,rowPanel));
			rowPanel.add(remove);
		    
		    fieldListDialog.dataPanel.add(rowPanel,  fieldListDialog.newFieldConstraints());
		    fieldListDialog.numFields++;
		    // Revalidating and then repainting lays out and draws the new row; the dialog's resize
		    // then fits the window to it.
		    fieldListDialog.dataPanel.revalidate();
		    fieldListDialog.dataPanel.repaint();
	        fieldListDialog.resize();
		}
		
	}
}
