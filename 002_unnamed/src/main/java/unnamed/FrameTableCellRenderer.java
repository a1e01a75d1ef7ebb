/*
 * Renders frame table cells by model column, so reordered columns still show the right content.
 * Column 0 shows the frame title and icon, column 3 shows the desk button's text, and every other
 * column uses toString. Colours come from TableDefaults by selection and row parity.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class FrameTableCellRenderer extends DefaultTableCellRenderer {
	final FrameDeskTable deskTable;

	FrameTableCellRenderer(FrameDeskTable deskTable2) {
		super();
		deskTable=deskTable2;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {

	    int modelColumn = table.convertColumnIndexToModel(column);
	    if (value != null) {
	       if (modelColumn == 0) {
	          setValue(((ToolFrame) value).getTitle());
	          setIcon(((ToolFrame) value).getFrameIcon());
	       } else if (modelColumn == 3) {
	          // The desk Point's x selects the button row and y the button column.
	          setValue(deskTable.buttonArray[((Point) value).x][((Point) value).y].getText());
	          setIcon(null);
	       } else {
	          setValue(value.toString());
	          setIcon(null);
	       }

	       if (isSelected) {
	          setBackground(TableDefaults.getColor("Table.selectedCellBackground"));
	          setForeground(TableDefaults.getColor("Table.selectedCellForeground"));
	       } else {
	          setForeground(TableDefaults.getColor("Table.cellForeground"));
	          // Uses the view row, so row 0 gets the even colour and row 1 the odd.
	          if (row % 2 == 0) {
	             setBackground(TableDefaults.getColor("Table.evenCellBackground"));
	          } else {
	             setBackground(TableDefaults.getColor("Table.oddCellBackground"));
	          }
	       }
	    } else {
	       // A null value clears the text and icon but keeps the colours from the previous cell.
	       setValue(null);
	       setIcon(null);
	    }
	    return this;
	 }

	public boolean isOpaque() {
	    return true;
	 }

	/**
	 * The renderer is only stamped onto cells, so layout and repaint requests are dropped.
	 */
	public void invalidate() {
	 }

	public void repaint() {
	 }

}
