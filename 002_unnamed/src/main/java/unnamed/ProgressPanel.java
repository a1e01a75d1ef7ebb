/*
 * Etched panel with a title label at the top. Below it, on the look and feel's tooltip background
 * colour, sit the given message label above the given progress bar.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

class ProgressPanel extends JPanel {
	final ProgressPanelHost owner;

	public ProgressPanel(ProgressPanelHost owner, String title, JLabel messageLabel, JProgressBar progBar) {
		super();
		this.owner = owner;
		this.setBorder(BorderFactory.createEtchedBorder());
		this.setLayout(new BorderLayout(5, 5));
		// The inner panel sits in CENTER, so it takes any extra space when the panel grows while
		// the title keeps its height.
		this.add(new JLabel(title), BorderLayout.NORTH);
		JPanel p2=new JPanel();
		Color background2 = UIManager.getDefaults().getColor("ToolTip.background");
		p2.setBackground(background2);
		p2.setBackground(background2);
		this.setBackground(background2);
		p2.setLayout(new BorderLayout());
		p2.add(messageLabel, BorderLayout.NORTH);
		p2.add(progBar, BorderLayout.CENTER);
		this.add(p2, BorderLayout.CENTER);
	}
	
	public Object getValue() {
		return null;
	}
}
