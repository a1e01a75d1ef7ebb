/*
 * Creates a PositionTransfersPanel for each requested date, using the positions panel's owner, for
 * the transfers container. PositionsPanel casts today's view to this type.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.DatedToolContainer;
import unnamed.PositionTransfersPanel;

	class TransfersTab extends DatedToolContainer {
		final PositionsPanel panel;
		TransfersTab(PositionsPanel param1) {
			panel = param1;
		}
		@Override
		public Icon getIcon( Date date) {
			return (null);
		}
		@Override
		public JComponent createView(Date date) {
			return( new PositionTransfersPanel(this.panel.owner, date) );
		}
	}
