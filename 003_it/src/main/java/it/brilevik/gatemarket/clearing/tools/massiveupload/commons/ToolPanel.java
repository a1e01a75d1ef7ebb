/*
 * Base for a tool's panel: keeps the tool id, loads the link text from the tool's resource bundle
 * under LINK_TXT, and provides a vertical BoxLayout panel that getComponent returns.
 */
package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import unnamed.ResourceBundleRegistry;

public abstract class ToolPanel {
	protected final String toolId;

	protected JPanel mainPanel;

	protected String linkText;

	public ToolPanel(String toolId) {
		super();
		this.toolId = toolId;
		this.linkText = ResourceBundleRegistry.getString(toolId, "LINK_TXT");
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
	}

	public Component getComponent() {
		return mainPanel;
	}

}
