/*
 * Message table that wires its own interaction in init: Escape clears the selection, a selection
 * change shows the chosen row's text in the pane's styled area, mouse events go to a
 * TableMouseHandler and a header double-click fits a column. Each constructor stores the pane
 * before calling init, and destroy removes those listeners again, so it belongs at the end of the
 * table's use. packColumn sizes one column from its header and cell renderers, and packAllColumns
 * applies it to every column.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyledDocument;

class MessageTable extends JTable {

	final MarketMakerMessagePane pane;

	public MessageTable(MarketMakerMessagePane pane) {
		super();
		this.pane = pane;
		init();
	}

	public MessageTable(MarketMakerMessagePane pane, TableModel dm) {
		super(dm);
		this.pane = pane;
		init();
	}

	public MessageTable(MarketMakerMessagePane pane, TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		this.pane = pane;
		init();
	}

	public MessageTable(MarketMakerMessagePane pane, TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		this.pane = pane;
		init();
	}

	public MessageTable(MarketMakerMessagePane pane, int nRows, int nColumns){
		super(nRows, nColumns);
		this.pane = pane;
		init();
	}

	public MessageTable(MarketMakerMessagePane pane, Object[][] rowData, Object[] columnNames){
		super(rowData, columnNames);
		this.pane = pane;
		init();
	}

	public MessageTable(MarketMakerMessagePane pane, Vector rowData, Vector columnNames){
		super(rowData, columnNames);
		this.pane = pane;
		init();
	}

	private void init() {

		this.registerKeyboardAction(
				new ClearSelectionListener(this), 
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), 
				WHEN_FOCUSED);

		// Each selection change, including a cleared one, reaches showDetails through
		// RowSelectionListener.
		this.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));	        

		// One handler serves both motion and click events.
		TableMouseHandler cr = new TableMouseHandler(this);

		this.addMouseMotionListener(cr);
		this.addMouseListener(cr);

		this.getTableHeader().addMouseListener(new HeaderPackListener(this));

	}

	public void destroy() {
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
		// Listeners are removed one at a time, re-reading the array on each pass until none
		// remain.
		while(this.getMouseMotionListeners().length != 0) {
			pane.table.removeMouseMotionListener(this.getMouseMotionListeners()[0]);;
		}
		while(this.getMouseListeners().length != 0) {
			pane.table.removeMouseListener(this.getMouseListeners()[0]);
		}
		JTableHeader th = this.getTableHeader();
		while(th.getMouseListeners().length != 0){
			th.removeMouseListener(th.getMouseListeners()[0]);
		}
		DefaultListSelectionModel dlsm = (DefaultListSelectionModel) this.getSelectionModel();
		while(dlsm.getListSelectionListeners().length != 0){
			dlsm.removeListSelectionListener(dlsm.getListSelectionListeners()[0]);
		}
		removeAll();
	}

	/*
	 * Shows the text of the selected message
	 * in the messages area
	 */
	public void showDetails(int selectedRow) {

		// Nothing to show on an empty selection
		if(selectedRow == -1)
			return; 

		// The area is null once DestroyMessageTask has run, so late selection events stop here.
		if (pane.messagesArea == null)
			return;

		// Columns 0 to 2 hold type code, time and text; the type code also names the document
		// style, so "3" uses a style named "3" when the document defines one.
		String style = (String) getValueAt(selectedRow, 0);
		String time = (String) getValueAt(selectedRow, 1);
		String text = (String) getValueAt(selectedRow, 2);

		StyledDocument doc = (StyledDocument) pane.messagesArea.getDocument();
		Style s = doc.getStyle(style);
		try {
			// Clearing first and inserting at offset 0 leaves only the selected message's text in
			// the area.
			pane.messagesArea.setText(null);
			StringBuilder sb = new StringBuilder();
			sb.append(text);
			doc.insertString(0, "" + sb, s);
		} catch (BadLocationException _e) {
			_e.printStackTrace();
		}
	}

	public void packAllColumns() {
		for (int c = 0; c < this.getColumnCount(); c++) packColumn(c);
	} 

	public void packColumn(int vColIndex) {
		if(vColIndex == -1)
			return;
		// Width is the widest preferred width of the header and every cell, plus 3 pixels on each
		// side: a header of 40 and cells of 55 and 70 give 76.
		int margin = 3;
		TableColumn col = columnModel.getColumn(vColIndex);
		int width = 0;
		TableCellRenderer renderer = col.getHeaderRenderer();
		if (renderer == null) {
			// With neither a column header renderer nor a table header, the column keeps its
			// width.
			if(this.getTableHeader() == null)
				return;
			renderer =
					this.getTableHeader().getDefaultRenderer();
		}
		Component comp = renderer.getTableCellRendererComponent(
				this, col.getHeaderValue(), false, false, 0, vColIndex);      	
		width = comp.getPreferredSize().width; 	     	     	
		for (int r=0; r<this.getRowCount(); r++) {
			renderer = this.getCellRenderer(r, vColIndex);
			comp = renderer.getTableCellRendererComponent(
					this, this.getValueAt(r, vColIndex), false, false, r, vColIndex);
			width = Math.max(width, comp.getPreferredSize().width);
		}
		width +=  2 * margin;
		col.setWidth(width);
		col.setPreferredWidth(width);
	} 

}
