/*
 * Builds an options page for choosing a font by family, style and size, with a preview label that
 * shows and stores the result. Each combo's item listener calls applyFont, applyStyle or
 * applySize. These derive a new font from the preview label's current one, set it, raise the
 * changed flag and fire a "FontChange" property change. getValue reads the font back from the
 * label, and setValue selects matching combo entries so values set from code follow the same
 * listener path. The strut setters and setPreviewHeight let a host adjust spacing, as the main
 * demo does.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.CustomComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import unnamed.Messages2;
import unnamed.Constants;

public class FontTabs extends JPanel
    implements ChangeTracker, FindKeyListener
{
	//Boolean che indica se le proprieta sono cambiate
    private boolean changed;
    private static final String PLAIN="PLAIN";
    private static final String BOLD="BOLD";
    private static final String ITALIC="ITALIC";
    private static final String BOLD_ITALIC="BOLD_ITALIC";
    private static final String FONT="FONT";
    private static final String FONT_NAME="FONT_NAME";
    private static final String FONT_STYLE="FONT_STYLE";
    private static final String FONT_SIZE="FONT_SIZE";
    private static final String PREVIEW="PREVIEW";
    private static final String PREVIEW_LABEL="PREVIEW_LABEL";
    
    /**
     * Its font is the page's only record of the chosen font, and every apply method starts from
     * it.
     */
    private JLabel labelPreview;
    protected CustomComboBox comboFontName;
    protected CustomComboBox comboFontStyle;
    protected CustomComboBox comboFontSize;
    protected Component horizontalStrutFontName;
    protected Component horizontalStrutFontStyle;
    protected Component horizontalStrutFontSize;
    protected JPanel southPanel;

    public FontTabs()
    {
        initializeCategories();

        JPanel panel = new JPanel();
        JLabel labelName = new JLabel();
        comboFontName = new CustomComboBox();
        JLabel labelStyle = new JLabel();
        comboFontStyle = new CustomComboBox();
        JLabel labelSize = new JLabel();
        comboFontSize = new CustomComboBox();
        southPanel = new JPanel();
        labelPreview = new JLabel();
        Dimension comboDimension = new Dimension(90, 21);
        Dimension labelDimension = new Dimension(70, 26);
        
        // Each available family becomes a plain 12-point Font, and the name renderer receives the
        // names array in the same order.
        GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] availableFontFamilyNames = graphicsEnvironment.getAvailableFontFamilyNames();
        Font nameFonts[] = new Font[availableFontFamilyNames.length];
        for(int i = 0; i < availableFontFamilyNames.length; i++)
            nameFonts[i] = new Font(availableFontFamilyNames[i], 0, 12);

        String styleNames[] = {
            Messages2.translate(PLAIN), Messages2.translate(BOLD), Messages2.translate(ITALIC), Messages2.translate(BOLD_ITALIC)
        };
        // Index i is used as the style, so the entries are PLAIN 0, BOLD 1, ITALIC 2 and
        // BOLD|ITALIC 3, matching styleNames position by position.
        Font styleFonts[] = new Font[4];
        for(int i = 0; i < styleFonts.length; i++)
            styleFonts[i] = new Font("Dialog", i, 12);

        String sizeNames[] = {
            "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", 
            "17", "18", "19", "20", "22", "24", "27", "30", "34", "39", "45", "51", 
            "60"
        };

        setLayout(new BorderLayout());
        panel.setLayout(new FlowLayout(0));
        panel.setBorder(BorderFactory.createTitledBorder(Messages2.translate(FONT)));
        //name
        labelName.setText(Messages2.translate(FONT_NAME));
        labelName.setHorizontalAlignment(4);
        labelName.setPreferredSize(labelDimension);
        panel.add(labelName);
        // combo name
        comboFontName.setPreferredSize(comboDimension);
        // A DefaultComboBoxModel built from an array starts with its first entry selected. The
        // listener is attached afterwards, so that initial selection is not applied.
        comboFontName.setModel(new DefaultComboBoxModel(((Object []) (nameFonts))));
        comboFontName.setRenderer(new FontNameRenderer(this , availableFontFamilyNames));
        comboFontName.addItemListener(new FontNameListener(this));
        Font defaultFont=Constants.DEFAULT_FONT;
        // Font equality compares name, style and size, so the default font matches an entry only
        // if it equals one of these plain 12-point fonts.
        comboFontName.setSelectedItem(defaultFont);
        panel.add(comboFontName);

        horizontalStrutFontName = Box.createHorizontalStrut(1);
        panel.add(horizontalStrutFontName);
        // label style
        labelStyle.setText(Messages2.translate(FONT_STYLE));
        labelStyle.setHorizontalAlignment(4);
        labelStyle.setPreferredSize(labelDimension);
        panel.add(labelStyle);
        // combo style
        comboFontStyle.setPreferredSize(comboDimension);
        comboFontStyle.setModel(new DefaultComboBoxModel(((Object []) (styleFonts))));
        comboFontStyle.setRenderer(new FontStyleRenderer(this , styleNames));
        comboFontStyle.addItemListener(new FontStyleListener(this));
        comboFontStyle.setSelectedItem(defaultFont);
        panel.add(comboFontStyle);

        horizontalStrutFontStyle = Box.createHorizontalStrut(1);
        horizontalStrutFontStyle.setVisible(true);
        horizontalStrutFontStyle.setBackground(Color.CYAN);
        panel.add(horizontalStrutFontStyle);
        
        // label size
        labelSize.setText(Messages2.translate(FONT_SIZE));
        labelSize.setHorizontalAlignment(4);
        labelSize.setPreferredSize(labelDimension);
        panel.add(labelSize);
        // combo size
        comboFontSize.setPreferredSize(comboDimension);
        comboFontSize.setModel(new DefaultComboBoxModel(sizeNames));
        // Editable, so a size typed outside the list still reaches FontSizeListener as a string.
        comboFontSize.setEditable(true);
        comboFontSize.addItemListener(new FontSizeListener(this));
        comboFontSize.setSelectedItem(sizeNames[9]);//Posiziona su 12
        panel.add(comboFontSize);

        horizontalStrutFontSize = Box.createHorizontalStrut(1);
        panel.add(horizontalStrutFontSize);
        
        // add panel superiore
        add(panel, "Center");
        // pannello sud
        southPanel.setLayout(new FlowLayout(1 , 0 , 0));
        southPanel.setBorder(BorderFactory.createTitledBorder(Messages2.translate(PREVIEW)));
        labelPreview.setText(Messages2.translate(PREVIEW_LABEL));
        labelPreview.setVerticalAlignment(0);
        labelPreview.setHorizontalAlignment(0);
        labelPreview.setPreferredSize(new Dimension(300, 40));
        southPanel.setPreferredSize(new Dimension(10, 90));
        southPanel.add(labelPreview);
        //add
        add(southPanel, "South");
        // The default selections above run the item listeners, which set changed, so the flag has
        // to be cleared once they are done.
        initializeCategories();
    }

    /**
     * Box.createHorizontalStrut returns a Box.Filler, so the cast holds. changeShape fixes the
     * minimum and preferred width at setw with zero height and lets the maximum height grow to
     * 32767.
     */
    public void setFontNameStrutWidth(int setw)
    {
        ((Box.Filler)horizontalStrutFontName).changeShape(new Dimension(setw, 0), new Dimension(setw, 0), new Dimension(setw, 32767));
    }

    public void setFontStyleStrutWidth(int setw)
    {
        ((Box.Filler)horizontalStrutFontStyle).changeShape(new Dimension(setw, 0), new Dimension(setw, 0), new Dimension(setw, 32767));
    }

    public void setFontSizeStrutWidth(int setw)
    {
        ((Box.Filler)horizontalStrutFontSize).changeShape(new Dimension(setw, 0), new Dimension(setw, 0), new Dimension(setw, 32767));
    }

    public void setPreviewHeight(int height)
    {
        // Only the height matters, because the south region of a BorderLayout is stretched to the
        // panel's width.
        southPanel.setPreferredSize(new Dimension(10, height));
    }

    final void applyStyle(int style)
    {
        Font oldFont = labelPreview.getFont();
        // deriveFont(int) keeps family and size and replaces only the style.
        Font newFont = oldFont.deriveFont(style);
        labelPreview.setFont(newFont);
        changed = true;
        // No event is sent when the old and new fonts are equal, e.g. choosing the style already
        // shown.
        firePropertyChange("FontChange", oldFont, newFont);//Notifica a tutti i listeners
    }

    final void applySize(int size)
    {
        Font oldFont = labelPreview.getFont();
        // The float cast selects deriveFont(float), which sets the point size; passing the int
        // would call deriveFont(int) and change the style instead. E.g. 14 gives the current face
        // at 14 points.
        Font newFont = oldFont.deriveFont((float)size);
        labelPreview.setFont(newFont);
        changed = true;
        firePropertyChange("FontChange", oldFont, newFont);
    }

    void applyFont(Font newFontPar)
    {
        Font oldFont = labelPreview.getFont();
        int style = oldFont.getStyle();
        int size = oldFont.getSize();
        // Only the family name is taken from the chosen entry, since every list entry is plain
        // 12-point; style and size come from the preview.
        Font newFont = new Font(newFontPar.getName(), style, size);
        labelPreview.setFont(newFont);
        changed = true;
        firePropertyChange("FontChange", oldFont, newFont);
    }

    public boolean isChanged()
    {
        return changed;
    }

    public Object getValue()
    {
        Font font = labelPreview.getFont();
        // Deriving with the font's own style yields a Font with the same family, style and size as
        // the preview's.
        font = font.deriveFont(font.getStyle());
        return font;
    }

    /**
     * Resets the dirty flag; called from the constructor, before any listener is added and again
     * after the default items are selected.
     */
    public void initializeCategories()
    {
        changed = false;
    }

    public void addChangeListener(PropertyChangeListener changelistener)
    {
        addPropertyChangeListener("FontChange", changelistener);
    }

    public void setValue(Object value)
    {
    	//Se non ho valore metto il default
        Font font;
        if(value != null)
            font = (Font)value;
        else
            font = Constants.DEFAULT_FONT;

        // Each selection takes the form of its list entries: the name as plain 12-point, the style
        // as a 12-point Dialog font, the size as a decimal string. For Arial bold 14 the combos
        // get Arial plain 12, Dialog bold 12 and "14". Each selection that changes fires its
        // listener, so the preview ends at Arial bold 14 and changed becomes true.
        comboFontName.setSelectedItem(font.deriveFont(0, 12F));
        comboFontStyle.setSelectedItem(new Font("Dialog", font.getStyle(), 12));
        comboFontSize.setSelectedItem(String.valueOf(font.getSize()));
    }

    public boolean isModified()
    {
        return isChanged();
    }

    public static void main(String args[])
    {
        try
        {
            // If the Windows look and feel cannot be loaded, the error is printed and the demo
            // runs with the current look and feel.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            UIManager.put("Button.showMnemonics", Boolean.TRUE);
        }
        catch(Exception i)
        {
            System.err.println("Exception: " + i.getLocalizedMessage());
        }
        JDialog dialog = new JDialog();
        Container container = dialog.getContentPane();
        container.setLayout(new BorderLayout());
        FontTabs fonttabs = new FontTabs();
        // Demo layout: no extra gap after the name and style groups, a 180-pixel gap after the
        // size combo, and a 70-pixel preview area.
        fonttabs.setFontNameStrutWidth(0);
        fonttabs.setFontStyleStrutWidth(0);
        fonttabs.setFontSizeStrutWidth(180);
        fonttabs.setPreviewHeight(70);
        
        container.add(fonttabs, "Center");
        dialog.setSize(372, 200);
        dialog.setVisible(true);
    }
}
