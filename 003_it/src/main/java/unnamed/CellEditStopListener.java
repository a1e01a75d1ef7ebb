/*
 * Ends the current cell edit whenever its action fires, by calling fireEditingStopped on the
 * editor it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellEditStopListener implements ActionListener
{
	final CellEditorBase editor;
	
	CellEditStopListener(CellEditorBase editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		editor.fireEditingStopped();
	}
	
}
