package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;

/**
 * Non focusable check box menu item using a JCheckBox model.
 */
class FrameMenuItem extends JCheckBoxMenuItem {

    /**
     * Frame where acting.
     */
    final StgyMonitorToolFrame frame;


    /**
     * Constructor.
     *
     * @param frame Frame where acting.
     * @param title Displayed title.
     */
    public FrameMenuItem(StgyMonitorToolFrame frame, String title) {
        super(title);
        this.frame = frame;
        
        // The JCheckBox model replaces the menu item's own button model.
        ButtonModel buttonModel = (new JCheckBox()).getModel();
        setModel(buttonModel);
        
        // Not focusable, so choosing the item leaves the focus where it was.
        setFocusable(false);
    }
}
