/*
 * Key listener for a cell-edit text field. When Enter is released, it writes the field's text into
 * the current cell of the sheet in the frame's selected tab. Other keys do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class CellEditKeyHandler extends KeyAdapter
{
	final WorkBenchToolFrame frame; 

	CellEditKeyHandler(WorkBenchToolFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public void keyReleased(KeyEvent e) 
	{
		int keyChar = e.getKeyCode();
		if( (keyChar == KeyEvent.VK_RIGHT) || (keyChar == KeyEvent.VK_LEFT) || 
		    (keyChar == KeyEvent.VK_UP)    || (keyChar == KeyEvent.VK_DOWN) )
		{
			// I tasti freccia non modificano la cella.
		}
		else if( keyChar == KeyEvent.VK_ENTER )
		{
			((SheetPanel)frame.tabbedPane.getSelectedComponent()).setCellValue( ((JTextField)e.getSource()).getText() );
		}
	}
}
