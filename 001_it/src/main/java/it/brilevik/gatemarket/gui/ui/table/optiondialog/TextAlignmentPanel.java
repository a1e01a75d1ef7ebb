/*
 * Panel for choosing horizontal and vertical text alignment, with a preview label that shows the
 * choice. Each combo holds SwingConstants values, rendered as text through the values array.
 * applyHorizontalAlignment and applyVerticalAlignment set the preview's alignment, mark the panel
 * changed and fire a "FontAlignments" property change. getPreviewValue reports the pair only after
 * a change since the last reset, and addPreviewChangeListener subscribes to that property.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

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

import unnamed.TextSettings;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class TextAlignmentPanel extends JPanel implements Previewable,
    DataSourceTable {

    private JLabel labelPreview;
    private JPanel southPanel;
    private JComboBox comboVertical;
    private JPanel centerPanel;
    private JLabel labelHorizontal;
    private JComboBox comboHorizontal;
    private JLabel labelVertical;
    private String[] values;
    private boolean changed;
    protected TextSettings textSettings;

    public TextAlignmentPanel(ContainerSettings scrollpaneconstrainedinfo, TextSettings textsettingsinfo) {
        textSettings = textsettingsinfo;
        // reset runs first, so getPreviewValue gives null until an alignment is applied.
        reset();
        // indexed by the SwingConstants alignment values
        values = new String[] {textsettingsinfo.getAlignmentsCenter(),
                  textsettingsinfo.getAlignmentsTop(), textsettingsinfo.getAlignmentsLeft(),
                  textsettingsinfo.getAlignmentsBottom(), textsettingsinfo.getAlignmentsRight(), null, null, null, null,
                  null, textsettingsinfo.getAlignmentsLeading(),
                  textsettingsinfo.getAlignmentsTrailing()};
        centerPanel = new JPanel();
        labelHorizontal = new JLabel();
        comboHorizontal = new JComboBox();
        labelVertical = new JLabel();
        comboVertical = new JComboBox();
        southPanel = new JPanel();
        labelPreview = new JLabel();
        // Combos are 120 by 26 and labels 70 by 26, with the labels right-aligned so their text
        // ends next to each combo.
        Dimension dimension = new Dimension(120, 26);
        Dimension dimension1 = new Dimension(70, 26);
        super.setLayout(new BorderLayout());
        centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        centerPanel.setBorder(BorderFactory.createTitledBorder
                              (textsettingsinfo.getAlignmentsTextAlignment()));
        labelHorizontal.setFont(scrollpaneconstrainedinfo.getFont());
        labelHorizontal.setText(textsettingsinfo.getAlignmentsHorizontal());
        labelHorizontal.setHorizontalAlignment(SwingConstants.RIGHT);
        labelHorizontal.setPreferredSize(dimension1);
        centerPanel.add(labelHorizontal);
        IndexedComboRenderer indexedcomborenderer = new IndexedComboRenderer
            (values);
        // CENTER 0, LEFT 2, RIGHT 4, LEADING 10 and TRAILING 11, each drawn with the values entry
        // at that index.
        comboHorizontal.setModel(new IntValueComboBoxModel(new int[] {0, 2, 4, 10, 11}));
        comboHorizontal.setRenderer(indexedcomborenderer);
        comboHorizontal.setPreferredSize(dimension);
        comboHorizontal.addItemListener(new FontSizeWeightItemListener(this));
        centerPanel.add(comboHorizontal);
        labelVertical.setFont(scrollpaneconstrainedinfo.getFont());
        labelVertical.setText(textsettingsinfo.getAlignmentsVertical());
        labelVertical.setHorizontalAlignment(SwingConstants.RIGHT);
        labelVertical.setPreferredSize(dimension1);
        centerPanel.add(labelVertical);
        comboVertical.setFont(scrollpaneconstrainedinfo.getFont());
        // CENTER 0, TOP 1 and BOTTOM 3; the same renderer serves both combos because one array
        // covers every value offered.
        comboVertical.setModel(new IntValueComboBoxModel(new int[] {0, 1, 3}));
        comboVertical.setRenderer(indexedcomborenderer);
        comboVertical.setPreferredSize(dimension);
        comboVertical.addItemListener(new FontSizeItemListener(this));
        centerPanel.add(comboVertical);
        super.add(centerPanel, BorderLayout.CENTER);
        southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        southPanel.setBorder(BorderFactory.createTitledBorder
                             (textsettingsinfo.getPreview()));
        // BorderLayout's south area uses only the preferred height, 90, and stretches the width,
        // so the 10 has no effect.
        southPanel.setPreferredSize(new Dimension(10, 90));
        labelPreview.setFont(scrollpaneconstrainedinfo.getFont());
        labelPreview.setText(textsettingsinfo.getColorsPreview());
        labelPreview.setPreferredSize(new Dimension(230, 50));
        labelPreview.setBorder(BorderFactory.createLineBorder(Color.BLUE));
        southPanel.add(labelPreview);
        super.add(southPanel, BorderLayout.SOUTH);
    }

    final void applyVerticalAlignment(int i) {
        int j = labelPreview.getVerticalAlignment();
        labelPreview.setVerticalAlignment(i);
        changed = true;
        // changed is set even when i equals the old value, but Component.firePropertyChange sends
        // no event for equal non-null values.
        firePropertyChange("FontAlignments", new Integer(j), new Integer(i));
    }

    final void applyHorizontalAlignment(int i) {
        int j = labelPreview.getHorizontalAlignment();
        labelPreview.setHorizontalAlignment(i);
        changed = true;
        firePropertyChange("FontAlignments", new Integer(j), new Integer(i));
    }

    public Object getPreviewValue() {
        if (isChanged()) {
            // A fresh array of {horizontal, vertical}, for example {4, 1} after choosing RIGHT and
            // TOP.
            return new int[] {labelPreview.getHorizontalAlignment(),
                   labelPreview.getVerticalAlignment()};
        } else {
            return null;
        }

    }

    public void reset() {
        changed = false;
    }

    public void setPreviewValue(Object obj) {}

    public void addPreviewChangeListener(PropertyChangeListener propertychangelistener) {
        // Listeners hear only "FontAlignments", the one property the apply methods fire.
        addPropertyChangeListener("FontAlignments", propertychangelistener);
    }

    public boolean isChanged() {
        return changed;
    }

}
