/*
 * Shows a single, lazily created window explaining the state icons used for strategy classes and
 * instances. The static show method builds the frame on its first call, then restores it if
 * minimized, makes it visible and brings it to front. Later calls reuse that frame, so any
 * identifier passed after the first call is ignored. The constructor fills two titled panels, one
 * for class states and one for instance states; each row is a label pairing an icon with its state
 * name and, for some rows, a localized explanation.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LegendFrame extends JFrame {

	/**
	 * Shared frame; null until the first show call, then kept for every later call.
	 */
	private static LegendFrame instance;

	public static void show(ToolIdentifier id) {
		if(instance == null)
			instance = new LegendFrame(id);
		// Restores a minimized frame so that making it visible and bringing it to front shows the
		// window rather than an icon.
		if(instance.getState() == java.awt.Frame.ICONIFIED)
			instance.setState(JFrame.NORMAL);
		instance.setVisible( true );
		instance.toFront();
	}

	private LegendFrame(ToolIdentifier id) {
		super(ToolInstance.getI18NString(id, "STATE_LEGEND"));
		setIconImage(((ImageIcon )ToolInstance.getToolProperty(id, "gif_stgymonitor")).getImage());
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		JPanel panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 3));
		panel0.setBorder(new TitledBorder(ToolInstance.getI18NString(id, "CLASSES")));
		JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 3));
		panel1.setBorder(new TitledBorder(ToolInstance.getI18NString(id, "INSTANCES")));

		// The icon key matches the label's leading state name; that name is not localized, only
		// the explanation that follows it.
		JLabel l = new JLabel(
				"Unlocked" + " " + ToolInstance.getI18NString(id, "UNLOCKED_CLASS_EXPL"),
				StgyClass.stateIcon("Unlocked", id),
				JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel0.add(l);
		l = new JLabel(
			"Locked" + " " + ToolInstance.getI18NString(id, "LOCKED_CLASS_EXPL"),
			StgyClass.stateIcon("Locked", id), JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel0.add(l);
		// Self Locked reuses the explanation text of the Locked row.
		l = new JLabel(
			"Self Locked" + " " + ToolInstance.getI18NString(id, "LOCKED_CLASS_EXPL"),
			StgyClass.stateIcon("Self Locked", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel0.add(l);
		l = new JLabel(
			"Unlockable" + " " + ToolInstance.getI18NString(id, "UNLOCKABLE_CLASS_EXPL"),
			StgyClass.stateIcon("Unlockable", id), JLabel.LEADING);
			l.setPreferredSize(new Dimension(380, 20));
		panel0.add(l);
		l = new JLabel("Stopped",
			Instance.stateIcon("Stopped", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel1.add(l);
		l = new JLabel("Started",
			Instance.stateIcon("Started", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel1.add(l);
		l = new JLabel("Suspended",
			Instance.stateIcon("Suspended", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel1.add(l);
		l = new JLabel("Executed",
			Instance.stateIcon("Executed", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel1.add(l);
		// Here the label text and the icon key differ: the icon is looked up under Error.
		l = new JLabel("Error (missing instrument)",
			Instance.stateIcon("Error", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel1.add(l);
		l = new JLabel("Recovery",
			Instance.stateIcon("Recovery", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel1.add(l);
		l = new JLabel("Invalid" + " " + ToolInstance.getI18NString(id, "UNDEFINED_INSTANCE_EXPL"),
			Instance.stateIcon("Invalid", id),
			JLabel.LEADING);
		l.setPreferredSize(new Dimension(380, 20));
		panel1.add(l);
		// Panel heights follow the row counts: the four class rows get 125, the seven instance
		// rows 195.
		panel0.setPreferredSize(new Dimension(405, 125));
		getContentPane().add(panel0);
		panel1.setPreferredSize(new Dimension(405, 195));
		getContentPane().add(panel1);
		// The size is computed, not packed: width 405 + 15 = 420, height 125 + 195 + 40 = 360. At
		// that width two 405-wide panels cannot share a row, so the flow layout stacks them.
		setSize(panel0.getPreferredSize().width + 15,
			panel0.getPreferredSize().height + panel1.getPreferredSize().height + 40);
		// A fixed size keeps that stacking; a wider window could let the flow layout put both
		// panels side by side.
		setResizable(false);
		ToolFrame.setInCenterOfScreen(this);
	}
}
