/*
 * Specialises BitNtiOrderPanel by overriding the hook that builds the anonymity field. The
 * override wraps a label and a locked AnonymityComboBox in a small grid panel, then places that
 * panel in rootPane at the cell the caller names. The fields pnAnonymity, lbAnonymity, anonymity,
 * itemsAnonymity and rootPane are not declared here, so they are inherited and filled in by this
 * override.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.ETLX;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI.BitNtiOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BIT_NTI.CancelButtonListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.UiSizes;

public class AnonymityPanel extends BitNtiOrderPanel 
{

    @Override
    protected void addAnonymityPanel(int x, int y) 
    {
		pnAnonymity = new JPanel();
		lbAnonymity = new JLabel();
		// The combo takes this panel and the inherited itemsAnonymity list; its own overrides keep
		// it disabled and non-editable.
		anonymity = new AnonymityComboBox(this, itemsAnonymity);
		// The combo's override turns any setEnabled argument into false, so the field stays
		// disabled whatever is passed here.
		anonymity.setEnabled(false);

		pnAnonymity.setLayout(new GridBagLayout());

		lbAnonymity.setText("Anonymity");
		pnAnonymity.add(lbAnonymity, new GridBagConstraints());

		anonymity.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints gridBagConstraint = new GridBagConstraints();
		gridBagConstraint.gridx = 0;
		gridBagConstraint.gridy = 1;
		// The label takes the default cell (0,0), and the combo goes at row 1 so it sits under its
		// label.
		pnAnonymity.add(anonymity, gridBagConstraint);

		GridBagConstraints gridBagConstraint1 = new GridBagConstraints();
		gridBagConstraint1.gridx = x;
		gridBagConstraint1.gridy = y;
		gridBagConstraint1.anchor = GridBagConstraints.WEST;
		// The WEST anchor keeps the panel at the left edge of its rootPane cell when the cell is
		// wider than the panel.
		rootPane.add(pnAnonymity, gridBagConstraint1);
	}
    


    public AnonymityPanel(String side, CancelButtonListener controller) {
		super(side, controller);
	}

}
