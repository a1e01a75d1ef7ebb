/*
 * Creates one AssignmentView per date for the panel's owner frame. Instrument updates are sent to
 * every view held in the inherited abstractViewsPanel map, and no date gets an icon.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import java.util.Date;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;

import unnamed.DatedToolContainer;
import unnamed.Instrument;

class AssignmentViewsTabs extends DatedToolContainer {
	final AssignmentToolPanel panel;

	AssignmentViewsTabs(AssignmentToolPanel panel) {
	    this.panel=panel;
	}
    @Override
    public Icon getIcon(Date date) {
        return null;
    }
    @Override
    public JComponent createView(Date date) {
        return new AssignmentView(panel.owner, date);
    }
    public void applyUpdate(Instrument update) {
        for (Iterator iter=abstractViewsPanel.values().iterator();iter.hasNext();) {
            AssignmentView view=(AssignmentView) iter.next();
            view.applyUpdate(update);
        }
    }
}
