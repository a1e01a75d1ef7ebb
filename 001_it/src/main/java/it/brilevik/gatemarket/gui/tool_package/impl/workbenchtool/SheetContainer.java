/*
 * Panel that shows a single SheetPanel in its center and returns it from getSelectedComponent. The
 * title given to addSheet is not used, and getSelectedComponent returns null until addSheet is
 * called.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * 
 * Porta sulla GUI uno {@code SheetPanel}.
 * 
 *
 */
public class SheetContainer extends JPanel
{
	SheetPanel sheet;

	public SheetContainer()
	{
		setLayout( new BorderLayout() );
	}

	public void addSheet( String title, SheetPanel sheetPanel )
	{
		sheet = sheetPanel;
		this.add( sheet, BorderLayout.CENTER );
	}

	public Component getSelectedComponent() 
	{
		return sheet;
	}
}
