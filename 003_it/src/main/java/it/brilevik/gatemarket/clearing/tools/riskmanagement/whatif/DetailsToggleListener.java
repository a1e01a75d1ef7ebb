/*
 * Flips the owning ExpandableDetailsPanel between collapsed and expanded on a left mouse press by
 * changing its shared detailsAreVisible flag, the text of showDetailLbl and the details panel's
 * visibility.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class DetailsToggleListener extends MouseAdapter {
	
	final JPanel detailsPanel;
	final ExpandableDetailsPanel owner;

	DetailsToggleListener(ExpandableDetailsPanel expandableDetailsPanel, JPanel detailsPanel) {
		this.owner = expandableDetailsPanel;
		this.detailsPanel = detailsPanel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if( SwingUtilities.isLeftMouseButton(e) ) {
			owner.detailsAreVisible = !owner.detailsAreVisible;

			if( owner.detailsAreVisible )
				owner.showDetailLbl.setText("<html><strong>Hide details</strong></html>");
			else
				owner.showDetailLbl.setText("<html><strong>Show details ...</strong></html>");

			// revalidate makes the owner's BorderLayout lay out the center area again now that its
			// visibility changed; repaint then redraws the result.
			detailsPanel.setVisible(owner.detailsAreVisible);
			owner.revalidate();
			owner.repaint();
		} 
	}
}
