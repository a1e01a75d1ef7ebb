/*
 * Finds which table cell has link text under the mouse and reacts to it. Each move or click calls
 * isPointOnLink, which writes the hit row and column into shared HyperlinkTable fields and clears
 * them on a miss. mouseMoved compares those fields with their values before the call. On a change
 * it switches between the hand cursor and the saved default cursor, then repaints the old and new
 * cells. mouseClicked fires an action event and then calls hyperlinkClicked with the cell value.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.IconTextButton;

/**
 * <p>
 * Handle the interaction with the mouse
 * </p>
 */
class HyperlinkMouseHandler extends MouseAdapter
{
	/**
	 * Scratch rectangles reused for every label layout instead of being allocated per event.
	 */
	private transient Rectangle cellRect;
	private final transient Rectangle iconRect = new Rectangle();
	private final transient Rectangle textRect = new Rectangle();
	/**
	 * The cursor the table had before the first link hover, restored when the pointer is no longer
	 * on a link.
	 */
	private transient Cursor defaultCursor;
	final HyperlinkTable hyperlinkTable;

	HyperlinkMouseHandler(HyperlinkTable htab)
	{
	  super();
		this.hyperlinkTable = htab;
	}

	public void mouseMoved(MouseEvent e)
	{
		JTable table = (JTable)e.getSource();
		// The previous hit is read before isPointOnLink overwrites the shared fields, so a move to
		// another cell can be detected.
		int lastColumn = hyperlinkTable.hitColumnIndex;
		int lastRow = hyperlinkTable.hitRowIndex;
		isPointOnLink(e.getPoint());
		if (hyperlinkTable.hitRowIndex != lastRow || hyperlinkTable.hitColumnIndex != lastColumn) {
			//new Cursor
			if (hyperlinkTable.hitRowIndex != -1) {
				// Captured only on the first hover, so a later hover never records the hand cursor
				// as the default.
				if (defaultCursor == null) {
					defaultCursor = table.getCursor();
				}
				table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			}
			else {
				table.setCursor(defaultCursor);
			}
			Rectangle r;
			// When both the old and new cells are valid, their rectangles are joined so one
			// repaint clears the old cell and draws the new one.
			if (hyperlinkTable.hitRowIndex != -1 && hyperlinkTable.hitColumnIndex != -1) {

				//repaint the new cell
				if (lastRow != -1 && lastColumn != -1) //both new and old cell
					r = table.getCellRect(hyperlinkTable.hitRowIndex, hyperlinkTable.hitColumnIndex, false).union(table.getCellRect(lastRow, lastColumn, false));
				else //only new cell
					r = table.getCellRect(hyperlinkTable.hitRowIndex, hyperlinkTable.hitColumnIndex, false);
			}
			else { //new cell is not a HyperlinkCell, repaint the lastCell
				r = table.getCellRect(lastRow, lastColumn, false);
			}
			table.repaint(r);
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		if (isPointOnLink(e.getPoint())) {
			// The event source is the hit row boxed as an Integer, with command "hyperlink".
			// Action listeners are told before hyperlinkClicked runs.
			ActionEvent evt = new ActionEvent(new Integer(hyperlinkTable.hitRowIndex), ActionEvent.ACTION_PERFORMED, "hyperlink");
			hyperlinkTable.fireActionPerformed(evt);
			hyperlinkTable.hyperlinkClicked(hyperlinkTable.table.getValueAt(hyperlinkTable.hitRowIndex, hyperlinkTable.hitColumnIndex),
					  hyperlinkTable.hitRowIndex, hyperlinkTable.hitColumnIndex);
		}
	}

	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}

	protected boolean isPointOnLink(Point p)
	{
		hyperlinkTable.hitColumnIndex = hyperlinkTable.table.columnAtPoint(p);
		hyperlinkTable.hitRowIndex = hyperlinkTable.table.rowAtPoint(p);
		// Link columns are matched by model index, so a link column stays a link column after the
		// user reorders the view columns.
		if (hyperlinkTable.hitColumnIndex != -1 && hyperlinkTable.hitRowIndex != -1) {
			//get the column model index
			if (hyperlinkTable.columnModelIndeces.contains((hyperlinkTable.table.getColumnModel().getColumn(hyperlinkTable.hitColumnIndex).getModelIndex()))) {
				TableCellRenderer renderer = hyperlinkTable.table.getCellRenderer(hyperlinkTable.hitRowIndex, hyperlinkTable.hitColumnIndex);
				// Assumes the renderer of a link column returns an IconTextButton; any other
				// component makes this cast throw ClassCastException. The component is then sized
				// to the cell so the layout matches what is painted.
				IconTextButton comp = (IconTextButton)hyperlinkTable.table.prepareRenderer(renderer, hyperlinkTable.hitRowIndex, hyperlinkTable.hitColumnIndex);
				cellRect = hyperlinkTable.table.getCellRect(hyperlinkTable.hitRowIndex, hyperlinkTable.hitColumnIndex, false);
				comp.setSize(cellRect.width, cellRect.height);

				// Moves the point into cell-local coordinates. For example, (130, 45) in a cell
				// starting at (100, 32) becomes (30, 13).
				p.translate(-cellRect.x, -cellRect.y);
				// The cell rectangle is moved to the origin to match the translated point. The
				// reused icon and text rectangles are cleared before the layout fills them.
				cellRect.x = cellRect.y = iconRect.x = iconRect.y = iconRect.width = iconRect.height = 0;
				textRect.x = textRect.y = textRect.width = textRect.height = 0;
				SwingUtilities.layoutCompoundLabel(comp.getFontMetrics(comp.getFont()), comp.getText(), comp.getIcon(),
					  comp.getVerticalAlignment(), comp.getHorizontalAlignment(),
					  comp.getVerticalTextPosition(), comp.getHorizontalTextPosition(),
					  cellRect, iconRect, textRect, comp.getIconTextGap());
				// Only the laid-out text area counts as the link, so a point on the icon or on
				// empty cell space is a miss.
				if (textRect.contains(p)) {
					return true; //on link
				}
			}
		}
		// Every miss, including a point outside all rows or columns, clears the shared hit before
		// returning false.
		hyperlinkTable.resetHit();
		return false;
	}
}
