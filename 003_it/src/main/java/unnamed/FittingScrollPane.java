/*
 * Sizes a scroll pane to show its whole table, header and scroll bars without scrolling, in width
 * and in height, capped by the screen space right of and below the owning window. Without a window
 * ancestor the superclass size is returned unchanged.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class FittingScrollPane extends JScrollPane {


	final TablePanel  tablePanel;
	
	FittingScrollPane(TablePanel tablePanel, GTable aTable) {
		super(aTable);
		this.tablePanel = tablePanel;
	}

	// Sizes the pane to fit the whole table, limited to the space left on the screen.
	@Override
	public Dimension getPreferredSize() {
		
		Dimension preferredSize = super.getPreferredSize();
		Window owner = SwingUtilities.getWindowAncestor(this);
		
		if(owner != null) {
			GTable table = (GTable) getViewport().getView();
			Insets insets = getInsets();
			Dimension headerSize = table.getTableHeader().getPreferredSize();
			// Full width is the header's preferred width plus the side insets and room for a
			// vertical scroll bar.
			int newWidth = headerSize.width + insets.left + insets.right + 
					getVerticalScrollBar().getPreferredSize().width;
			
			GraphicsConfiguration gc = owner.getGraphicsConfiguration();
			GraphicsDevice gd = gc.getDevice();
			DisplayMode dm = gd.getDisplayMode();
			Rectangle bounds = gc.getBounds();
			if(newWidth != preferredSize.width) {
				try {
					// The cap is the display width less the window's offset from its screen's left
					// edge, e.g. display 1920 wide, window at x 300 on a screen at 0 gives 1620,
					// so an 1800 table width is cut to 1620.
					int maxWidth = dm.getWidth() - Math.max(0, owner.getX() - (int)bounds.getX());
					preferredSize = new Dimension(newWidth > maxWidth ? maxWidth : newWidth, preferredSize.height);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			int newHeight = table.getPreferredSize().height + headerSize.height + insets.top + insets.bottom + 
					getHorizontalScrollBar().getPreferredSize().height;
			if(newHeight != preferredSize.height) {
				int maxHeight = dm.getHeight() - Math.max(0, owner.getY() - (int)bounds.getY());
				preferredSize = new Dimension(preferredSize.width, newHeight > maxHeight ? maxHeight : newHeight);
			}
		}
		return preferredSize;
	}

}
