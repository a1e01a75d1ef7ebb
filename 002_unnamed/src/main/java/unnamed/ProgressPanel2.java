/*
 * Etched-border panel that places a description label above an inner panel holding the caller's
 * progress label and bar, all on the tooltip background color. The ProgressHost is stored in a
 * field.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

class ProgressPanel2 extends JPanel {
	final ProgressHost progressHost;

	public ProgressPanel2(ProgressHost progressHost, String description, 
			JLabel progressLabel, JProgressBar progressBar) {
		super();
		this.progressHost = progressHost;
		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout(5, 5));
		final JLabel label = new JLabel(description);
		add(label, BorderLayout.NORTH);
		final JPanel p = new JPanel();
		final Color color = UIManager.getDefaults().getColor("ToolTip.background");
		p.setBackground(color);
		p.setBackground(color);
		this.setBackground(color);
		p.setLayout(new BorderLayout());
		// Adding the caller's label and bar moves them into this panel, because a Swing component
		// has only one parent.
		p.add(progressLabel, BorderLayout.NORTH);
		p.add(progressBar, BorderLayout.CENTER);
		add(p, BorderLayout.CENTER);
	}

	public Object getValue() {
		return null;
	}
}
