/*
 * Repaints the one table cell that shows the alert state icon whenever that icon gets a new frame
 * or finishes loading.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * Icon observer used for listening image load and update the rows with loaded
 * images
 *
 *
 */
class IconObserver implements ImageObserver {

	final AlertModel owner;

	IconObserver(AlertModel owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.image.ImageObserver#imageUpdate(java.awt.Image, int, int,
	 * int, int, int)
	 */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width,
			int height) {

		// Returning true asks for more updates; once the image is complete or aborted, this
		// becomes false.
		boolean ret = (infoflags & (ALLBITS | ABORT)) == 0;

		try {

			// Partial loading steps are ignored; only a whole frame or a complete image is worth a
			// repaint.
			if ((infoflags & (FRAMEBITS | ALLBITS)) == 0) {
				return ret;
			}

			if (owner.rowContext == null) {
				return ret;
			}

			GTable table = owner.rowContext.getTable();

			if (table == null) {
				return ret;
			}

			String id = owner.rowContext.getKey();
			int column = owner.rowContext.getColumn();

			RowController3 rowController = table.getRowController();

			if (rowController != null) {

				// The row is looked up by its key on each update rather than kept as a fixed
				// index.
				int row = rowController.convertRowKeyToRowView(id);
				Rectangle rect = table.getCellRect(row, column, false);
				table.repaint(rect);
				return ret;
			}

			return ret;

		} catch (Exception e) {
			// Any failure in the lookup skips the repaint but still gives the image loader the
			// same reply.
			return ret;
		}
	}

}
