/*
 * Starts the admin tool. It resets the tool's shared state (tools map, availability tracker),
 * builds the AdminToolFrame with a localized title, attaches the window-opened listener and the
 * menu action that shows the frame, and finally reports that startup ran. Both listeners receive
 * this task and reach the tool through its outer field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.InfoAvailability;

import java.util.HashMap;

import unnamed.ResourceBundleRegistry;

class InitTask implements Runnable{
    final AdminTool outer;
    
    InitTask(final AdminTool outer){
        this.outer = outer;
    }

    @Override
    public void run() {
            outer.setSaveFrameAvaiable(false);

            outer.tools = new HashMap();

            outer.infoAvail = new InfoAvailability();

            // The tool id also serves as the resource bundle key for localized strings.
            String lang = outer.getToolUnit().getToolId();

            //Create the frame of this tool
            outer.frame = new AdminToolFrame(ResourceBundleRegistry.getString(lang, "MAIN_FRAME_TITLE"),outer);
            outer.frame.addWindowListener(new WindowOpenedListener(this));
            
            // Adds a menu item for opening the application's view.
            outer.menuItem_BaseRegister_Markets = outer.getMenuItem(new String[]{"TOOLS","TOOLS_ADMIN_CONSOLE"});
            outer.menuItem_BaseRegister_Markets.addActionListener(new ShowFrameAction(this));
            
            // Called last, once the frame and the menu hook exist.
            outer.startupExecuted();
    }//run

}
