package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.automaticservices;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelNode;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * The pane shown for a member's automatic services node, titled with the node's name.
 */
public class AutomaticServicesScrollPane extends JScrollPane {

	public AutomaticServicesScrollPane(CtrlPanelNode node, CtrlPanelFrame owner) {
		node.setComponent(this);
		Font font = new Font("Dialog", Font.BOLD, 20);
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), node.getName(),
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, font));
		setPreferredSize(new Dimension(100, 100));
	}
}
