package it.brilevik.gatemarket.gui.util.tpprinter;

/**
 * Order in which the pages of a wide table are printed: HORIZONTAL prints every column band of
 * a row band before moving down, VERTICAL every row band of a column band before moving right.
 * The values are PageSetup's HORIZONTAL and VERTICAL; VERTICAL is the setup dialog's default.
 */
public class PageOrder {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int selectionMode = VERTICAL;

	public void setSelectionMode(int selectionMode){
		this.selectionMode = selectionMode;
	}
	public int getSelectionMode(){
		return selectionMode;
	}
}
