package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * JTree drawn inside the tree column of a GTable and scrolled in step with it.
 */
public class TableTree extends JTree {
	private GTable table;

	protected int visibleRow;

	/**
	 * Expand and collapse are run on the event dispatch thread; from other threads they are queued
	 * and happen later, not before the call returns.
	 */
	@Override
	public void collapsePath(final TreePath p) {
		Runnable r = new Runnable() {
			public void run() {

				TableTree.super.collapsePath(p);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	@Override
	public void expandPath(final TreePath p) {
		Runnable r = new Runnable() {
			public void run() {

				TableTree.super.expandPath(p);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Costruttore
	 * 
	 * @param table
	 * @param model
	 */
	public TableTree(final GTable table, TreeModel model) {

		super(model);
		this.table = table;

	}

	/**
	 * Imposta l'altezza delle celle. Aggiorna anche la tabella a cui e' associato
	 */
	@Override
	public void setRowHeight(int rowHeight) {
		// Non-positive heights are ignored. The table is updated only when its height differs,
		// which stops the table and tree from calling each other without end.
		if (rowHeight > 0) {
			super.setRowHeight(rowHeight);

			if (this.table != null && table.getRowHeight() != rowHeight) {
				this.table.setRowHeight(this.getRowHeight());
			}
		}
	}

	/**
	 * Mantiene l'albero in cima e alto quanto la tabella
	 */
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// y and h are ignored: the tree always starts at 0 and is as tall as the table, and
		// painting shifts it to the visible row.
		super.setBounds(x, 0, w, table.getHeight());
	}

	/**
	 * Muove l'albero secondo la riga visibile
	 */
	@Override
	public void paint(Graphics g) {
		// Scrolla
		g.translate(0, -this.visibleRow * this.getRowHeight());
		// Index errors while painting are printed and dropped, so one bad row does not stop the
		// rest of the paint.
		try {
			super.paint(g);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Consente di impostare il gradiente anche sull'albero (background)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// Background gradiente
		Rectangle rrect = new Rectangle(0, this.visibleRow * this.getRowHeight(), this.getWidth(), this.getRowHeight());
		// The gradient covers one row height starting at the scroll offset, the first visible row
		// after the translate in paint.
		GuiConstants.fillBackgroundGradient(this, g,
				GuiConstants.CACHED_BACKGROUND_COLOR, rrect);
		ui.paint(g, this);
	}

	/**
	 * Imposta la riga in cui la tabella risulta scrollata
	 * 
	 * @param i
	 */
	public void setVisibleRow(int i) {
		// Row index, not pixels; paint multiplies it by the row height, so row 5 at height 20
		// shifts drawing up by 100.
		this.visibleRow = i;
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		// Node text is the table's value for the node's key in the tree column; any other case
		// gives an empty string.
		if (this.table != null) {

			if (value != null) {
				if (value instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
					Object key = node.getUserObject();
					TreeTableModel model = (TreeTableModel) this.table.getModel();
					Object text = model.getValueAt(key, model.getTreeColumnInternalName());
					if (text != null) return text.toString();
				}
			}
		}
		return "";
	}

}
