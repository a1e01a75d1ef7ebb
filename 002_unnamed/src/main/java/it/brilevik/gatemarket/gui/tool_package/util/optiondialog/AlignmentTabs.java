/*
 * Builds an options page where two combo boxes pick horizontal and vertical text alignment,
 * applied live to a preview label. Each combo's item listener parses the chosen entry and calls
 * setHorizontalAlign or setVerticalAlign. Those update the label, raise the changed flag and fire
 * a "FontAlignments" property change to listeners added through addChangeListener. The preview
 * label holds the current state: getValue reads both alignments back from it, and setValue drives
 * the combos, so values set from code pass through the same listeners.
 */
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

import unnamed.Messages2;

public class AlignmentTabs extends JPanel
    implements ChangeTracker, FindKeyListener
{

    public AlignmentTabs()
    {
        initializeCategories();
        // The array is indexed by Swing alignment constant: CENTER 0, TOP 1, LEFT 2, BOTTOM 3,
        // RIGHT 4, LEADING 10, TRAILING 11. Slots 5 to 9 match no constant here and stay null.
        alignNames = (new String[] {
            Messages2.translate(ALIGN_CENTER), Messages2.translate(ALIGN_TOP), Messages2.translate(ALIGN_LEFT), Messages2.translate(ALIGN_BOTTOM), Messages2.translate(ALIGN_RIGHT), null, null, null, null, null, 
            Messages2.translate(ALIGN_LEADING), Messages2.translate(ALIGN_TRAILING)
        });

        centerPanel = new JPanel();
        labelHorizontal = new JLabel();
        comboHorizontal = new JComboBox();
        labelVertical = new JLabel();
        comboVertical = new JComboBox();
        southPanel = new JPanel();
        labelPreview = new JLabel();
        Dimension comboDimension = new Dimension(120, 26);
        Dimension labelDimension = new Dimension(70, 26);

        setLayout(new BorderLayout());
        // FlowLayout(0) lays the label and combo pairs out left-aligned.
        centerPanel.setLayout(new FlowLayout(0));
        centerPanel.setBorder(BorderFactory.createTitledBorder(Messages2.translate(TEXT_ALIGN)));
        labelHorizontal.setText(Messages2.translate(HORIZONTAL));
        // Alignment 4 is RIGHT, so the label text sits against its combo.
        labelHorizontal.setHorizontalAlignment(4);
        labelHorizontal.setPreferredSize(labelDimension);
        centerPanel.add(labelHorizontal);
        AlignmentRenderer alignRenderer = new AlignmentRenderer(this, alignNames);
        // Horizontal choices are CENTER, LEFT, RIGHT, LEADING and TRAILING; the vertical combo
        // below gets CENTER, TOP and BOTTOM.
        comboHorizontal.setModel(new AlignmentComboModel(this, new int[] {
            0, 2, 4, 10, 11
        }));
        comboHorizontal.setRenderer(alignRenderer);
        comboHorizontal.setPreferredSize(comboDimension);
        comboHorizontal.addItemListener(new HorizontalAlignListener(this));
        centerPanel.add(comboHorizontal);
        
        labelVertical.setText(Messages2.translate(VERTICAL));
        labelVertical.setHorizontalAlignment(4);
        labelVertical.setPreferredSize(labelDimension);
        centerPanel.add(labelVertical);
        comboVertical.setModel(new AlignmentComboModel(this, new int[] {
            0, 1, 3
        }));
        comboVertical.setRenderer(alignRenderer);
        comboVertical.setPreferredSize(comboDimension);
        comboVertical.addItemListener(new VerticalAlignListener(this));
        centerPanel.add(comboVertical);
        add(centerPanel, "Center");
        // preview
        southPanel.setLayout(new FlowLayout(1, 5, 0));
        southPanel.setBorder(BorderFactory.createTitledBorder(Messages2.translate(PREVIEW)));
        // BorderLayout stretches the south panel to full width, so only the 90-pixel height takes
        // effect.
        southPanel.setPreferredSize(new Dimension(10, 90));
        
        labelPreview.setText(Messages2.translate(PREVIEW_LABEL));
        labelPreview.setPreferredSize(new Dimension(230, 50));
        labelPreview.setBorder(BorderFactory.createLineBorder(Color.BLUE));
        
        southPanel.add(labelPreview);
        add(southPanel, "South");
    }

    final void setVerticalAlign(int newAlign)
    {
        // The old value is read before it is overwritten so the event carries both.
        // firePropertyChange sends nothing when they are equal, e.g. choosing TOP while the label
        // already has TOP.
        int align = labelPreview.getVerticalAlignment();
        labelPreview.setVerticalAlignment(newAlign);
        changed = true;
        firePropertyChange("FontAlignments", new Integer(align), new Integer(newAlign));
    }

    final void setHorizontalAlign(int newAlign)
    {
        int align = labelPreview.getHorizontalAlignment();
        labelPreview.setHorizontalAlignment(newAlign);
        changed = true;
        firePropertyChange("FontAlignments", new Integer(align), new Integer(newAlign));
    }

    public boolean isChanged()
    {
        return changed;
    }

    /**
     * Returns {horizontal, vertical} as Swing constants, e.g. {2, 1} for LEFT and TOP.
     */
    public Object getValue()
    {
        return new int[] {
            labelPreview.getHorizontalAlignment(), labelPreview.getVerticalAlignment()
        };
    }

    public void initializeCategories()
    {
        changed = false;
    }

    /**
     * A non-null value must be an int[] of at least two entries in the getValue layout. Each entry
     * is selected as its decimal string, and when the selection changes the item listener applies
     * it and sets changed.
     */
    public void setValue(Object value)
    {
        if(value != null)
        {
            int newAlign[] = (int[])(int[])value;
            comboHorizontal.setSelectedItem(String.valueOf(newAlign[0]));
            comboVertical.setSelectedItem(String.valueOf(newAlign[1]));
        } else
        {
            // With no value, positions 1 and 0 of the two models are selected.
            comboHorizontal.setSelectedIndex(1);
            comboVertical.setSelectedIndex(0);
        }
    }

    public boolean isModified()
    {
        return isChanged();
    }

    public void addChangeListener(PropertyChangeListener listener)
    {
        addPropertyChangeListener("FontAlignments", listener);
    }
    private JLabel labelPreview;
    private JPanel southPanel;
    private JComboBox comboVertical;
    private JPanel centerPanel;
    private JLabel labelHorizontal;
    private JComboBox comboHorizontal;
    private JLabel labelVertical;
    private String alignNames[];
    /**
     * Raised by either setter and cleared only by initializeCategories.
     */
    private boolean changed;
    private static final String ALIGN_CENTER="ALIGN_CENTER";
    private static final String ALIGN_TOP="ALIGN_TOP";
    private static final String ALIGN_LEFT="ALIGN_LEFT";
    private static final String ALIGN_BOTTOM="ALIGN_BOTTOM";
    private static final String ALIGN_RIGHT="ALIGN_RIGHT";
    private static final String ALIGN_LEADING="ALIGN_LEADING";
    private static final String ALIGN_TRAILING="ALIGN_TRAILING";
    private static final String TEXT_ALIGN="TEXT_ALIGN";//verticale orizzontale
    private static final String HORIZONTAL="HORIZONTAL";
    private static final String VERTICAL="VERTICAL";
    private static final String PREVIEW="PREVIEW";
    private static final String PREVIEW_LABEL="PREVIEW_LABEL";
}
