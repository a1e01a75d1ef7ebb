/*
 * Menu action that initializes the tool with its frame and shows it. When no saved window state
 * exists, it first sizes the frame to 950 by 620 and centres it on the screen.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameAction implements ActionListener{
    final InitTask outer;
	
	ShowFrameAction(InitTask outer){
		this.outer = outer;
	}
	
    @Override
    public void actionPerformed(ActionEvent e) {
        outer.outer.init(outer.outer.frame);
        
        if (!outer.outer.windowSaved){
                outer.outer.frame.setSize(950, 620);
                outer.outer.frame.setLocationRelativeTo(null);
        }
        outer.outer.frame.setVisible(true);
    }
}
