/*
 * Callback contract for managing tool frames. It covers a frame's level, flag, title, icon and
 * active state, counting frames, checking a permission from a string and a long, and moving a
 * frame to a new id.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import javax.swing.ImageIcon;

public interface ToolFrameHandler {
    public abstract void setFrameLevel(ToolFrame toolframe, int i) ;
    public abstract void setFrameFlag(ToolFrame toolframe, boolean flag) ;
    public abstract int getFrameCount();
    public abstract void activateFrame(ToolFrame toolframe) ;
    public abstract void setFrameTitle(ToolFrame toolframe, String s) ;
    public abstract void setFrameIcon(ToolFrame toolframe, ImageIcon imageicon) ;
    public abstract void deactivateFrame(ToolFrame toolframe) ;
    public abstract boolean hasPermission(String s, long l) ;
    /**
     * Takes the frame, then its previous id, then its replacement id.
     */
    public abstract void remapFrameId(ToolFrame toolframe, long oldId, long newId) ;
}
