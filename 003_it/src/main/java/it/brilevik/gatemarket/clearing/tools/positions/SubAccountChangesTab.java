/*
 * Supplies the sub-account changes container with a SubAccountTransfersPanel for each requested
 * date, built with the positions panel's owner. No tab icon is given.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.DatedToolContainer;
import unnamed.SubAccountTransfersPanel;

	class SubAccountChangesTab extends DatedToolContainer {
		final PositionsPanel panel;
		SubAccountChangesTab(PositionsPanel param1) {
			panel = param1;
		}
		@Override
		public Icon getIcon( Date date ) {
			return( null );
		}
		@Override
		public JComponent createView(Date date) {
			return( new SubAccountTransfersPanel(this.panel.owner, date) );
		}
	}
