/*
 * Starts a fresh TemplateLoader for the frame on every action event; nothing is kept between
 * clicks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import unnamed.TemplateLoader;

class StartTemplateLoaderListener implements ActionListener {

	final StgyMonitorToolFrame frame;

	StartTemplateLoaderListener( StgyMonitorToolFrame f ) {
		frame = f;
	}

	public void actionPerformed(ActionEvent e){
		new TemplateLoader( frame ).start();
	}

}
