/*
 * Ends the current edit of its ButtonRendererEditor each time the button fires an action, so the
 * table commits the cell.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonRendererEditorListener implements ActionListener{

	final ButtonRendererEditor editor;
	
	ButtonRendererEditorListener(ButtonRendererEditor editor){this.editor=editor;}
	@Override
	public void actionPerformed(ActionEvent e)
    {
    	editor.fireEditingStopped();
    }

}
