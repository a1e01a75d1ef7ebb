/*
 * A scroll pane that needs a TreeTable view. It puts a RowHeaderView for that table in the row
 * header and fills the upper-left and lower-left corners with disabled 18x18 buttons.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeTable;

public class RowHeaderScrollPane extends JScrollPane {
	
	public RowHeaderScrollPane(Component view) {
		super(view);
		
		JButton emptyCorner1 = new JButton();
		emptyCorner1.setEnabled(false);
		emptyCorner1.setPreferredSize(new Dimension(18,18));
		
		JButton emptyCorner2 = new JButton();
		emptyCorner2.setEnabled(false);
		emptyCorner2.setPreferredSize(new Dimension(18,18));
		
		// The cast throws ClassCastException for any view that is not a TreeTable.
		setRowHeaderView(new RowHeaderView((TreeTable)view));
		
		setCorner(JScrollPane.UPPER_LEFT_CORNER,emptyCorner1);
		setCorner(JScrollPane.LOWER_LEFT_CORNER,emptyCorner2);
		
		// The pane is not laid out yet, so getHeight is 0 here, and only the 18-pixel width takes
		// effect.
		this.getRowHeader().setPreferredSize(new Dimension(18,this.getHeight()));
	}
}
