/*
 * Bordered panel with the caption on top and, below it, the given label over the progress bar.
 * Both panels take the tooltip background colour from the look and feel. The owner is kept but not
 * read here, and getValue always returns null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Shows a caption above a label and a progress bar.
 *
 */
 class ProgressBarPanel extends JPanel{
	final ProgressView owner;
	
 	public ProgressBarPanel(ProgressView owner, String label, JLabel l, JProgressBar status){
 		super();
 		this.owner = owner;
 		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BorderLayout(5, 5));
		add(new JLabel(label), BorderLayout.NORTH);
		JPanel temp = new JPanel();
		Color c = UIManager.getDefaults().getColor("ToolTip.background");
		temp.setBackground(c);
		temp.setBackground(c);
		setBackground(c);
		temp.setLayout(new BorderLayout());		
		temp.add(l, BorderLayout.NORTH);
		temp.add(status, BorderLayout.CENTER);
		
		add(temp, BorderLayout.CENTER);
 	}


	public Object getValue() {
		return null;
	}
 	
 }
