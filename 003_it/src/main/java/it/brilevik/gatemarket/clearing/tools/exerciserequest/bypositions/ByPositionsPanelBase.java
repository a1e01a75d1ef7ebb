/*
 * Position filter panel subclass that adds nothing and only passes the dated tool panel to its
 * superclass.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.bypositions;

import unnamed.DatedToolPanel;
import unnamed.PositionFilterPanel;

public class ByPositionsPanelBase extends PositionFilterPanel {

	public ByPositionsPanelBase(DatedToolPanel panel) {
		super(panel);
	}

}
