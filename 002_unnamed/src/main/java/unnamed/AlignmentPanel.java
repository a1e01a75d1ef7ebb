/*
 * Lets the user pick a horizontal and a vertical alignment from two combo boxes and shows the
 * result on a sample label. Each combo lists SwingConstants codes as strings. The shared renderer
 * turns each code into its text from alignmentLabels, and the item listeners parse the chosen code
 * and call back into the setters here. The setters move the preview label, set the changed flag
 * and fire a "FontAlignments" property change. getValue reads both alignments back from the
 * preview label until reset clears the flag.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Pannello per la scelta dell'allineamento orizzontale e verticale, con
 * anteprima.
 */
public class AlignmentPanel extends JPanel implements ChangeTracked, FormatHost {

	private JLabel labelPreview;
	private JPanel southPanel;
	private JComboBox comboVertical;
	private JPanel centerPanel;
	private JLabel labelHorizontal;
	private JComboBox comboHorizontal;
	private JLabel labelVertical;

	/**
	 * Indexed by the SwingConstants code itself: CENTER 0, TOP 1, LEFT 2, BOTTOM 3, RIGHT 4,
	 * LEADING 10, TRAILING 11, so slots 5 to 9 stay null.
	 */
	private String[] alignmentLabels;
	private boolean changed;

	protected TextSource textSettings;

	public AlignmentPanel(ContainerSettings settings, TextSource textSettings) {
		super();
		this.textSettings = textSettings;

		// Only clears the changed flag, so it can run before any component exists.
		reset();

		// indicizzate per valore di SwingConstants
		alignmentLabels = new String[] { textSettings.getAlignCenterText(), textSettings.getAlignTopText(),
				textSettings.getAlignLeftText(), textSettings.getAlignBottomText(),
				textSettings.getAlignRightText(), // center, top, left, bottom, right
				null, null, null, null, null, // non usati
				textSettings.getAlignLeadingText(), textSettings.getAlignTrailingText() // leading, trailing
		};

		centerPanel = new JPanel();
		labelHorizontal = new JLabel();
		comboHorizontal = new JComboBox();
		labelVertical = new JLabel();
		comboVertical = new JComboBox();
		southPanel = new JPanel();
		labelPreview = new JLabel();

		Dimension comboSize = new Dimension(120, 26);
		Dimension labelSize = new Dimension(70, 26);

		setLayout(new BorderLayout());
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		centerPanel.setBorder(BorderFactory.createTitledBorder(textSettings.getAlignmentTitleText()));
		labelHorizontal.setFont(settings.getFont());
		labelHorizontal.setText(textSettings.getHorizontalLabelText());
		labelHorizontal.setHorizontalAlignment(SwingConstants.RIGHT);
		labelHorizontal.setPreferredSize(labelSize);
		centerPanel.add(labelHorizontal);

		AlignmentRenderer align = new AlignmentRenderer(this, alignmentLabels);
		// Codes 0, 2, 4, 10 and 11 are center, left, right, leading and trailing; the renderer
		// shows, for example, "4" as alignmentLabels[4].
		comboHorizontal.setModel(new AlignmentComboModel(this, new int[] { 0, 2, 4, 10, 11 }));
		comboHorizontal.setRenderer(align);
		comboHorizontal.setPreferredSize(comboSize);
		comboHorizontal.addItemListener(new HorizontalAlignListener(this));

		centerPanel.add(comboHorizontal);

		labelVertical.setFont(settings.getFont());
		labelVertical.setText(textSettings.getVerticalLabelText());
		labelVertical.setHorizontalAlignment(SwingConstants.RIGHT);
		labelVertical.setPreferredSize(labelSize);
		centerPanel.add(labelVertical);

		comboVertical.setFont(settings.getFont());
		// Codes 0, 1 and 3 are center, top and bottom, the vertical choices offered.
		comboVertical.setModel(new AlignmentComboModel(this, new int[] { 0, 1, 3 }));

		comboVertical.setRenderer(align);
		comboVertical.setPreferredSize(comboSize);
		comboVertical.addItemListener(new VerticalAlignListener(this));

		centerPanel.add(comboVertical);
		add(centerPanel, BorderLayout.CENTER);

		southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		southPanel.setBorder(BorderFactory.createTitledBorder(textSettings.getPreviewTitleText()));
		southPanel.setPreferredSize(new Dimension(10, 90));

		labelPreview.setFont(settings.getFont());
		labelPreview.setText(textSettings.getPreviewSampleText());
		labelPreview.setPreferredSize(new Dimension(230, 50));
		labelPreview.setBorder(BorderFactory.createLineBorder(Color.BLUE));
		southPanel.add(labelPreview);

		add(southPanel, BorderLayout.SOUTH);
	}

	final void setVerticalAlignment(int aligment) {
		int oldAlignment = labelPreview.getVerticalAlignment();
		labelPreview.setVerticalAlignment(aligment);
		changed = true;

		// The Object form of firePropertyChange sends nothing when old and new are equal, so
		// reselecting the current alignment marks the panel changed without notifying listeners.
		this.firePropertyChange("FontAlignments", new Integer(oldAlignment), new Integer(aligment));
	}

	final void setHorizontalAlignment(int aligment) {
		int oldAlignment = labelPreview.getHorizontalAlignment();
		labelPreview.setHorizontalAlignment(aligment);
		changed = true;

		this.firePropertyChange("FontAlignments", new Integer(oldAlignment), new Integer(aligment));
	}

	/**
	 * Ritorna un integer[2] contenente horizontal e vertical alignment o
	 * <code>null</code> se non cambiati.
	 * 
	 * @see javax.swing.SwingConstants
	 */
	@Override
	public Object getValue() {
		// Until a setter runs, this returns null even though the preview has alignments. After one
		// change both are returned, with the untouched axis at the preview label's current value.
		if (isChanged())
			return new int[] { labelPreview.getHorizontalAlignment(), labelPreview.getVerticalAlignment() };

		return null;
	}

	@Override
	public boolean isChanged() {
		return changed;
	}

	@Override
	public void reset() {
		changed = false;
	}

	@Override
	public void setValue(Object value) {
	}

	@Override
	public void addChangeListener(PropertyChangeListener listener) {
		// Listeners hear only "FontAlignments" events, which both setters fire with the old and
		// new code of whichever axis moved.
		addPropertyChangeListener("FontAlignments", listener);
	}
}
