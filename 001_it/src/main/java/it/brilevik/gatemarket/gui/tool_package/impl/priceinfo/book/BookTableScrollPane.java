/*
 * Scroll pane whose minimum size is computed from the frame's book table, so that the header, the
 * table, one row margin and a horizontal scroll bar all fit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * Dimensione minima calcolata su header, tabella, margine di riga e scrollbar orizzontale.
 */
class BookTableScrollPane extends JScrollPane {
	
	final BookViewerToolFrame frame;
	
	BookTableScrollPane (final BookViewerToolFrame frame, final Component view) {
		
		super (view);
		this.frame = frame;
	}
	
	@Override
	public Dimension getMinimumSize() {

		final Insets insets = this.getInsets();
		final Dimension dim = this.frame.tableBookInfo.getTableHeader().getMinimumSize();
		// Width comes from the header alone. For example, header 20, table 100, insets 1 and 1,
		// margin 1 and scroll bar 16 give a height of 139.
		dim.height = dim.height + this.frame.tableBookInfo.getMinimumSize().height + insets.top + insets.bottom + this.frame.tableBookInfo.getRowMargin() + this.getHorizontalScrollBar().getPreferredSize().height;
		return dim;
	}

}
