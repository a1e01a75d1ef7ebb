/*
 * Supplies the rectifications container with one RectificationsPanel per requested date, built
 * with the positions panel's owner, and gives no tab icon.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.Date;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.DatedToolContainer;
import unnamed.RectificationsPanel;

	class RectificationsTab extends DatedToolContainer {
		final PositionsPanel panel;
		RectificationsTab(PositionsPanel param1) {
			panel = param1;
		}
		@Override
		public Icon getIcon( Date date ) {
			return(null);
		}
		@Override
		public JComponent createView( Date date ) {
			return( new RectificationsPanel(this.panel.owner, date) );
		}
	}
