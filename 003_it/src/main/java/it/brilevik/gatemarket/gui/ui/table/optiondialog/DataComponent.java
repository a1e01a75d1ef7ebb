/*
 * A Swing component whose settings are read and restored as a map.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.Map;

import javax.swing.JComponent;

public interface DataComponent 
{ 
	JComponent getComponent();
	Map getData();
	void setData(Map data);
}
