/*
 * Wraps a JColorChooser, or one of its chooser panels, as an options page for picking a color.
 * Translated texts are pushed into UIManager before the chooser is built. A ColorSelectionListener
 * then forwards each selection change to colorChanged, which fires a "ColorChange" property change
 * with the previous and new color. isChanged compares the current color with the baseline captured
 * by initializeCategories. setValue detaches the registered listener so that colors set from code
 * are not reported to it.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;

import unnamed.Messages2;

public class ColorTabs extends JPanel
    implements ChangeTracker, FindKeyListener
{
    public static final int SWATCH = 0;
    public static final int HSB = 1;
    public static final int RGB = 2;
    private JColorChooser colorChooser;
    private boolean changed;
    /**
     * Color present when initializeCategories last ran; isChanged compares against it.
     */
    private Color statupColor;
    private static final String SWATCHES_NAME_TEXT="SWATCHES_NAME_TEXT";
    private static final String SWATCHES_RECENT_TEXT="SWATCHES_RECENT_TEXT";
    private static final String HSB_NAME_TEXT="HSB_NAME_TEXT";
    private static final String HSB_RED_NAME_TEXT="HSB_RED_NAME_TEXT";
    private static final String HSB_GREEN_NAME_TEXT="HSB_GREEN_NAME_TEXT";
    private static final String HSB_BLUE_NAME_TEXT="HSB_BLUE_NAME_TEXT";
    private static final String RGB_NAME_TEXT="RGB_NAME_TEXT";
    private static final String RGB_RED_NAME_TEXT="RGB_RED_NAME_TEXT";
    private static final String RGB_GREEN_NAME_TEXT="RGB_GREEN_NAME_TEXT";
    private static final String RGB_BLUE_NAME_TEXT="RGB_BLUE_NAME_TEXT";
    private static final String COLOR_CHOOSER_SAMPLE_TEXT="COLOR_CHOOSER_SAMPLE_TEXT";
    private static final String PREVIEW="PREVIEW";
    /**
     * Last color passed on by colorChanged. It is null until the first change, so the first
     * event's old value is null and that event is always delivered.
     */
    private Color oldSelectedColor;
    private PropertyChangeListener propertyChangeListener;

    public ColorTabs()
    {
        this(-1);
    }

    /**
     * A type of 0, 1 or 2 shows only the chooser panel at that index. Any other value, such as -1
     * from the no-argument constructor, shows the whole chooser.
     */
    public ColorTabs(int type)
    {
        setLayout(new BorderLayout());
        // traduzioni- testi
        UIManager.put("ColorChooser.swatchesNameText", Messages2
				.translate(SWATCHES_NAME_TEXT));// Swatches
		UIManager.put("ColorChooser.swatchesRecentText", Messages2
				.translate(SWATCHES_RECENT_TEXT));// Recent
		UIManager.put("ColorChooser.hsbNameText", Messages2
				.translate(HSB_NAME_TEXT));// HSB
		UIManager.put("ColorChooser.hsbRedText", Messages2
				.translate(HSB_RED_NAME_TEXT));
		UIManager.put("ColorChooser.hsbGreenText", Messages2
				.translate(HSB_GREEN_NAME_TEXT));
		UIManager.put("ColorChooser.hsbBlueText", Messages2
				.translate(HSB_BLUE_NAME_TEXT));
		UIManager.put("ColorChooser.rgbNameText", Messages2
				.translate(RGB_NAME_TEXT));// RGB
		UIManager.put("ColorChooser.rgbRedText", Messages2
				.translate(RGB_RED_NAME_TEXT));// Red:
		UIManager.put("ColorChooser.rgbGreenText", Messages2
				.translate(RGB_GREEN_NAME_TEXT));// Green:
		UIManager.put("ColorChooser.rgbBlueText", Messages2
				.translate(RGB_BLUE_NAME_TEXT));// Blue:
		UIManager.put("ColorChooser.sampleText", Messages2
				.translate(COLOR_CHOOSER_SAMPLE_TEXT));// laberl sotto
		UIManager.put("ColorChooser.previewText", Messages2
				.translate(PREVIEW));// Preview

        colorChooser = new JColorChooser();
        colorChooser.getSelectionModel().addChangeListener(new ColorSelectionListener(this));
        // The baseline is taken here, after the chooser exists, so isChanged starts out false.
        initializeCategories();
        // Gestione con parametro: un solo pannello oppure l'intero chooser
        if(type == SWATCH || type == HSB || type==RGB)
			add(colorChooser.getChooserPanels()[type], BorderLayout.CENTER);
		else
			add(colorChooser, BorderLayout.CENTER);
    }

    void colorChanged(ChangeEvent changeevent)
    {
        Color newColor = ((ColorSelectionModel)changeevent.getSource()).getSelectedColor();
        firePropertyChange("ColorChange", oldSelectedColor, newColor);
        oldSelectedColor = newColor;
    }

    public Object getValue()
    {
        // new Color(r, g, b) is opaque, so any alpha of the chooser color is dropped.
        Color color = colorChooser.getColor();
        return new Color(color.getRed(), color.getGreen(), color.getBlue());
    }

    public void initializeCategories()
    {
        changed = false;
        statupColor = colorChooser.getColor();
    }

    public void setValue(Object value)
    {
        // Il listener viene tolto per non notificare il cambio impostato da codice
        if(value != null)
        {
            // A non-null value that is not a Color is ignored.
            if(value instanceof Color)
            {
                Color color = (Color)value;
                // Only the listener stored by the latest addChangeListener call is detached.
                // colorChanged still updates oldSelectedColor, and the baseline does not move, so
                // isChanged turns true if the new color differs from it.
                removePropertyChangeListener("ColorChange", propertyChangeListener);
                colorChooser.setColor(color);
                addPropertyChangeListener("ColorChange", propertyChangeListener);
            }
        } else
        {
            removePropertyChangeListener("ColorChange", propertyChangeListener);
            // No value resets the chooser to white.
            colorChooser.setColor(Color.white);
            addPropertyChangeListener("ColorChange", propertyChangeListener);
        }
    }

    public boolean isModified()
    {
        return isChanged();
    }

    public void addChangeListener(PropertyChangeListener propertyChangeListener)
    {
        // Kept so setValue can detach it; a later call replaces this reference while the earlier
        // listener stays registered.
        this.propertyChangeListener = propertyChangeListener;
        addPropertyChangeListener("ColorChange", this.propertyChangeListener);
    }

    public boolean isChanged()
    {
        return !colorChooser.getColor().equals(statupColor);
    }
}
