/*
 * Offers the same frame notifications as ToolFrameHandler except id remapping: level, flag,
 * activation, title and icon changes, plus frame count and a permission check from a string and a
 * long.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import javax.swing.ImageIcon;

public interface ToolFrameObserver {
    public abstract void setFrameLevel(ToolFrame toolframe, int i) ;
    public abstract void setFrameFlag(ToolFrame toolframe, boolean flag) ;
    public abstract void activateFrame(ToolFrame toolframe) ;
    public abstract void deactivateFrame(ToolFrame toolframe) ;
    public abstract void setFrameTitle(ToolFrame toolframe, String s) ;
    public abstract void setFrameIcon(ToolFrame toolframe, ImageIcon imageicon) ;
    public abstract int getFrameCount();
    public abstract boolean hasPermission(String s, long l) ;
}
