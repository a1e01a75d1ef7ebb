/*
 * Font picker panel with name and size combo boxes, bold and italic toggles, and a preview label.
 * updatePreview builds a Font from the current choices and puts it on the preview label, and
 * getSelectedFont reads it back from there. The result is therefore the font of the last
 * successful preview, not the raw state of the controls. setSelectedFont loads the controls from a
 * font and then refreshes the preview.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import unnamed.AutoCompleteComboBox;
import it.brilevik.gatemarket.gui.ui.table.GTable;

public class FontChooserPanel extends JPanel {

    /**
     * Shows the panel alone in a packed frame; with the JFrame default close action, closing the
     * frame only hides it.
     */
    public static void main(String[] avals) {
        JFrame frame1 = new JFrame();

        FontChooserPanel ui = new FontChooserPanel();
        frame1.add(ui);
        frame1.pack();
        frame1.setVisible(true);
    }

    protected AutoCompleteComboBox fontNameInputList = null;
    protected AutoCompleteComboBox fontSizeInputList = null;
    protected JToggleButton boldCheckBox;
    protected JToggleButton italicCheckBox;
    protected SampleLabel previewLabel;

    private static final String PREVIEW_TEXT = "Preview Font";

    public FontChooserPanel() {
        super();

        fontNameInputList = new AutoCompleteComboBox(
                GTable.fontNames);
        // Both boxes start strict; the size box, whose typed sizes go through NumericDocument, is then
        // freed of it, so only the name box completes as the user types.
        fontNameInputList.setStrictMode(true);
        fontSizeInputList = new AutoCompleteComboBox(
                GTable.fontSizes);
        // The size editor must be a JTextField for the cast below, and all text typed into the
        // size box passes through the NumericDocument installed on it.
        NumericDocument doc = new NumericDocument(this, 2);
        JTextField component = (JTextField) fontSizeInputList.getEditor().getEditorComponent();
        component.setDocument(doc);
        fontSizeInputList.setStrictMode(true);
        fontSizeInputList.setStrictMode(false);
        // Only the width is fixed, at 50 pixels; the height stays the combo's own preferred
        // height.
        fontSizeInputList.setPreferredSize(new Dimension(50, fontSizeInputList.getPreferredSize().height));

        setLayout(new BorderLayout(0, 3));

        fontNameInputList.setToolTipText("Name");
        fontSizeInputList.setToolTipText("Size");
        boldCheckBox = new JToggleButton("B");
        boldCheckBox.setFocusPainted(false);
        boldCheckBox.setToolTipText("Bold");
        italicCheckBox = new JToggleButton("I");
        italicCheckBox.setFocusPainted(false);
        // The italic button's label is drawn bold italic, while the bold button keeps the default
        // font.
        italicCheckBox.setFont(italicCheckBox.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        italicCheckBox.setToolTipText("Italic");

        JPanel fontInputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        fontInputPanel.add(fontNameInputList);
        fontInputPanel.add(fontSizeInputList);
        fontInputPanel.add(boldCheckBox);
        fontInputPanel.add(italicCheckBox);
        add(fontInputPanel, BorderLayout.CENTER);

        JPanel previewPanel = new JPanel(new BorderLayout());
        previewPanel.setBorder(BorderFactory.createTitledBorder("Preview"));
        previewLabel = new SampleLabel(this, PREVIEW_TEXT);
        previewPanel.add(previewLabel, BorderLayout.CENTER);
        add(previewPanel, BorderLayout.SOUTH);

        FontChooserItemListener itemListener = new FontChooserItemListener(this);
        fontNameInputList.addItemListener(itemListener);
        fontSizeInputList.addItemListener(itemListener);

        FontChooserActionListener actionListener = new FontChooserActionListener(this);
        boldCheckBox.addActionListener(actionListener);
        italicCheckBox.addActionListener(actionListener);

    }

    public void setSelectedFont(Font font) {
        Map map = font.getAttributes();
        String family = (String) map.get(TextAttribute.FAMILY);
        this.fontNameInputList.setSelectedItem(family);
        int size = font.getSize();
        // The size goes in as a string, so 12 becomes "12", matching the String that updatePreview
        // reads back from the size box.
        this.fontSizeInputList.setSelectedItem(String.valueOf(size));
        // Only an exact WEIGHT_BOLD or POSTURE_OBLIQUE value turns a toggle on, so a font with
        // another weight, such as WEIGHT_SEMIBOLD, shows as not bold.
        Object attribute = map.get(TextAttribute.WEIGHT);
        this.boldCheckBox.setSelected((attribute != null) && (attribute.equals(TextAttribute.WEIGHT_BOLD)));
        attribute = map.get(TextAttribute.POSTURE);
        this.italicCheckBox.setSelected((attribute != null) && (attribute.equals(TextAttribute.POSTURE_OBLIQUE)));
        updatePreview();
    }

    /**
     * Before any successful updatePreview, this is the font the preview label started with.
     */
    public Font getSelectedFont() {
        return this.previewLabel.getFont();
    }

    protected void updatePreview() {
        // The preview text is always PREVIEW_TEXT; only the font changes.
        StringBuilder previewText = new StringBuilder(PREVIEW_TEXT);
        String family = (String) this.fontNameInputList.getSelectedItem();
        String sizeText = (String) this.fontSizeInputList.getSelectedItem();
        // With no size selected, or an empty size, the preview is left as it was.
        if (sizeText == null || sizeText.isEmpty())
            return;
        // Integer.parseInt throws NumberFormatException for any size text that is not a plain
        // integer.
        int size = Integer.parseInt(sizeText);
        Map map = new HashMap();
        map.put(TextAttribute.FAMILY, family);
        // Size is given as a Float point size, so "12" gives 12.0. Weight and posture keys are
        // added only for a selected toggle, so an unselected toggle leaves the Font default.
        map.put(TextAttribute.SIZE, new Float(size));
        if (this.boldCheckBox.isSelected())
            map.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
        if (this.italicCheckBox.isSelected())
            map.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
        Font font = new Font(map);
        this.previewLabel.setText(previewText.toString());
        this.previewLabel.setFont(font);
    }
}
