/*
 * A popup check box item that remembers its toolbar, so ToolBarToggleListener can check whether
 * earlier items' toolbars are docked in the panel.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToolBar;

    class ToolBarMenuItem extends JCheckBoxMenuItem {
        JToolBar toolBar;
        final ToolBarPanel owner;
        
        public ToolBarMenuItem(ToolBarPanel aOwner, JToolBar aToolBar) {
            super();
            owner = aOwner;
            toolBar = aToolBar;
        }
        
        public JToolBar getToolBar() {
            return toolBar;
        }
    }
