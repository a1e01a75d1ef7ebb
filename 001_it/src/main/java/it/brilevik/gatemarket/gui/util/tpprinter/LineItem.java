package it.brilevik.gatemarket.gui.util.tpprinter;

/**
 * A rule of a printed page, from (x1, y1) to (x2, y2) in page coordinates.
 */
class LineItem {
	int x1;
	int y1;
	int x2;
	int y2;

	public LineItem(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}
}
