package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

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

import unnamed.ResourceBundleRegistry;

/**
 * AlignmentPanel class.
 */
public class AlignmentPanel extends JPanel implements ValueEditor, Changeable {


    /**
     * Preview label.
     */
    private JLabel labelPreview;


    /**
     * Panel that contains preview label.
     */
    private JPanel southPanel;


    /**
     * Vertical alignment combo box.
     */
    private JComboBox comboVertical;

    /**
     * Panel that contains the combo boxes.
     */
    private JPanel centerPanel;

    /**
     * Horizontal alignment label.
     */
    private JLabel labelHorizontal;

    /**
     * horizontal alignment combo box.
     */
    private JComboBox comboHorizontal;

    /**
     * Vertical alignment label.
     */
    private JLabel labelVertical;

    /**
     * Alignment name list.
     */
    private String[] alignNames;

    /**
     * True if configuration is changed.
     */
    private boolean changed;

    /**
     * Align type: center.
     */
    private static final String ALIGN_CENTER = "ALIGN_CENTER";


    /**
     * Vertical alignment type: top.
     */
    private static final String ALIGN_TOP = "ALIGN_TOP";


    /**
     * Horizontal alignment type: left.
     */
    private static final String ALIGN_LEFT = "ALIGN_LEFT";


    /**
     * Vertical alignment type: bottom.
     */
    private static final String ALIGN_BOTTOM = "ALIGN_BOTTOM";


    /**
     * Horizontal alignment type: right.
     */
    private static final String ALIGN_RIGHT = "ALIGN_RIGHT";


    /**
     * Horizontal alignment type: leading.
     */
    private static final String ALIGN_LEADING = "ALIGN_LEADING";


    /**
     * Horizontal alignment type: trailing.
     */
    private static final String ALIGN_TRAILING = "ALIGN_TRAILING";


    /**
     * Panel title for text alignment.
     */
    private static final String TEXT_ALIGN = "TEXT_ALIGN";


    /**
     * Label text for horizontal alignment.
     */
    private static final String HORIZONTAL = "HORIZONTAL";


    /**
     * Label text for vertical alignment.
     */
    private static final String VERTICAL = "VERTICAL";


      /**
       * Panel title for text preview.
       */
    private static final String PREVIEW = "PREVIEW";


      /**
       * Preview label text.
       */
     private static final String PREVIEW_LABEL = "PREVIEW_LABEL";


    /**
     * Creates a new AlignmentPanel object.
     */
    public AlignmentPanel() {

	// reset only clears the changed flag, so calling it before the components are built is fine.
	reset();

	// indexed by the SwingConstants alignment values
	alignNames = new String[] {ResourceBundleRegistry.getString(ALIGN_CENTER),
				   ResourceBundleRegistry.getString(ALIGN_TOP),
				   ResourceBundleRegistry.getString(ALIGN_LEFT),
				   ResourceBundleRegistry.getString(ALIGN_BOTTOM),
				   ResourceBundleRegistry.getString(ALIGN_RIGHT),
				   null,
				   null,
				   null,
				   null,
				   null,
				   ResourceBundleRegistry.getString(ALIGN_LEADING),
				   ResourceBundleRegistry.getString(ALIGN_TRAILING)
	};

	centerPanel = new JPanel();
	labelHorizontal = new JLabel();
	comboHorizontal = new JComboBox();
	labelVertical = new JLabel();
	comboVertical = new JComboBox();
	southPanel = new JPanel();
	labelPreview = new JLabel();

        Dimension previewSize = new Dimension(120, 26);
        Dimension labelSize = new Dimension(70, 26);

	setLayout(new BorderLayout());

	centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
	centerPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(TEXT_ALIGN)));

	labelHorizontal.setText(ResourceBundleRegistry.getString(HORIZONTAL));
	labelHorizontal.setHorizontalAlignment(JLabel.RIGHT);
	labelHorizontal.setPreferredSize(labelSize);
	centerPanel.add(labelHorizontal);

	// Both combo boxes share one renderer. It indexes alignNames by the constant value, for
	// example LEFT (2) maps to the ALIGN_LEFT text and TRAILING (11) to ALIGN_TRAILING. Slots 5 to
	// 9 are null because no constant in either combo uses them.
	StringArrayRenderer render = new StringArrayRenderer(alignNames);

	// Index 1 is LEFT, the horizontal default that setValue(null) selects.
	comboHorizontal.setModel(new IntArrayComboModel(new int[] {SwingConstants.CENTER,
								   SwingConstants.LEFT,
								   SwingConstants.RIGHT,
								   SwingConstants.LEADING,
								   SwingConstants.TRAILING
	}));
	comboHorizontal.setRenderer(render);
	comboHorizontal.setPreferredSize(previewSize);
	comboHorizontal.addItemListener(new HorizontalAlignListener(this));
	centerPanel.add(comboHorizontal);

	labelVertical.setText(ResourceBundleRegistry.getString(VERTICAL));
	labelVertical.setHorizontalAlignment(JLabel.RIGHT);
	labelVertical.setPreferredSize(labelSize);
	centerPanel.add(labelVertical);

	// Index 0 is CENTER, the vertical default that setValue(null) selects.
	comboVertical.setModel(new IntArrayComboModel(new int[] {SwingConstants.CENTER,
								 SwingConstants.TOP,
								 SwingConstants.BOTTOM}));
	comboVertical.setRenderer(render);
	comboVertical.setPreferredSize(previewSize);
	comboVertical.addItemListener(new VerticalAlignListener(this));
	centerPanel.add(comboVertical);

	add(centerPanel, BorderLayout.CENTER);

	southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
	southPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(PREVIEW)));
	southPanel.setPreferredSize(new Dimension(10, 90));

	labelPreview.setText(ResourceBundleRegistry.getString(PREVIEW_LABEL));
	labelPreview.setPreferredSize(new Dimension(230, 50));
	labelPreview.setBorder(BorderFactory.createLineBorder(Color.BLUE));

	southPanel.add(labelPreview);

	add(southPanel, BorderLayout.SOUTH);

    }


    /**
     * Sets the vertical alignment.
     *
     * @param align alignment
     */
    final void setVerticalAlign(int align) {
	int oldvalue = labelPreview.getVerticalAlignment();
	labelPreview.setVerticalAlignment(align);
	// The flag is set even when the alignment did not change. The event below is not delivered in
	// that case, because firePropertyChange skips equal old and new values.
	changed = true;
	// Both setters use the same property name, so a single listener receives both horizontal and
	// vertical changes.
	firePropertyChange("FontAlignments", new Integer(oldvalue), new Integer(align));
    }


    /**
     * Sets the horizontal alignment.
     *
     * @param align alignment
     */
    final void setHorizontalAlign(int align) {
	int oldvalue = labelPreview.getHorizontalAlignment();
	labelPreview.setHorizontalAlignment(align);
	changed = true;
	firePropertyChange("FontAlignments", new Integer(oldvalue), new Integer(align));
    }


    /**
     * Returns text horizontal and vertical alignments.
     *
     * @return Object (int array)
     */
    @Override
    public Object getValue() {
	// The order is {horizontal, vertical}, the same order setValue expects.
	int[] align = new int[2];
	align[0] = labelPreview.getHorizontalAlignment();
	align[1] = labelPreview.getVerticalAlignment();
	return align;
    }


    /**
     * Resets the configuration.
     */
    @Override
    public void reset() {
	changed = false;
    }


    /**
     * Sets the text horizontal and vertical alignments.
     *
     * @param value alignement values {horizontal, vertical}
     */
    @Override
    public void setValue(Object value) {
	if(value != null) {
	    int[] align = (int[])value;
	    // Items are selected by their string form. A real change fires the item listeners, which
	    // update the preview and set the changed flag.
	    comboHorizontal.setSelectedItem(String.valueOf(align[0]));
	    comboVertical.setSelectedItem(String.valueOf(align[1]));
	} else {
	    // With no value, the combos fall back to LEFT horizontally and CENTER vertically.
	    comboHorizontal.setSelectedIndex(1);
	    comboVertical.setSelectedIndex(0);
	}
    }


    /**
     * Returns true if panel changed.
     *
     * @return boolean
     */
    @Override
    public boolean isModified() {
	return isChanged();
    }


    /**
     * Adds property change listeners.
     *
     * @param listener property change listener
     */
    @Override
    public void addChangeListener2(PropertyChangeListener listener) {
	// Listeners are registered only for "FontAlignments", the property both setters fire.
	addPropertyChangeListener("FontAlignments", listener);
    }




    /**
     * Returns true if panel changed.
     *
     * @return boolean
     */
    @Override
    public boolean isChanged() {
	return changed;
    }


}
