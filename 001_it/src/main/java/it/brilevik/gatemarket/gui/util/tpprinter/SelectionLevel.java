/*
 * Mutable holder for a print level that starts at 1; SELECTION gives the constant -1 for callers
 * to store here.
 */
package it.brilevik.gatemarket.gui.util.tpprinter;

public class SelectionLevel {

	int level = 1;
	public static int SELECTION = -1;
	
	public void setLevel(int level){
		this.level = level;
	}
	public int getLevel(){
		return level;
	}
}
