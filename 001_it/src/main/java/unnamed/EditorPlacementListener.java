/*
 * When an editor is opened, sizes and places its frame and then attaches it to the controller's
 * editorContext; notifications with opened false are ignored.
 */
package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.EditorOpenListener;

import java.awt.Dimension;
import java.awt.Toolkit;

class EditorPlacementListener
    implements EditorOpenListener
{

    EditorPlacementListener(ModeController modeController)
    {
        controller = modeController;
    }

    @Override
    public void onEditorOpened(StgyEditor editor, boolean opened)
    {
        if(!opened)
            return;
        // Dock the editor at the right screen edge, vertically centred, half the screen high
        Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dimension1 = new Dimension(450, dimension.height / 2);
        int i = dimension.width - dimension1.width;
        // Example: on a 1920x1080 screen the frame is 450x540 at (1470, 270), since >> 1 halves
        // the leftover height.
        int j = dimension.height - dimension1.height >> 1;
        editor.getEditFrame().setLocation(i, j);
        editor.getEditFrame().setSize(dimension1);
        editor.attach(controller.editorContext);
    }

    final ModeController controller;
}
