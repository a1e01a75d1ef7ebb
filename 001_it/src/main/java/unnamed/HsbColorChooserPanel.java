package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Chooser panel with a 200x200 HSB palette that holds one component fixed (the mode) and read-only
 * RGB fields. The palette image exists only while the panel is displayable.
 */
public class HsbColorChooserPanel extends AbstractColorChooserPanel implements HierarchyListener, ChangeListener {
    // Palette
    transient HsbPaletteImage palette;
    private transient Image paletteImage;
    // Color components
    private JTextField redField;
    private JTextField greenField;
    private JTextField blueField;
    /**
     * Guards against re-entry: setting the model color makes the chooser call updateChooser, which
     * would otherwise recompute from the model again.
     */
    private boolean isAdjusting = false;
    Point paletteSelection = new Point();
    JLabel paletteLabel;
    // Modes
    private static final int PALETTE_DIMENSION = 200;
    /**
     * The mode decides which HSB component the palette keeps fixed and how the other two map to x
     * and y.
     */
    private int currentMode = SATURATION_MODE;
    private static final int HUE_MODE = 0;
    private static final int SATURATION_MODE = 1;
    private static final int BRIGHTNESS_MODE = 2;
    
    
    /**
     * Adds mouse and mouse motion listeners to the palette label
     */
    private void addPaletteListeners() {
        this.paletteLabel.addMouseListener(new PaletteMouseAdapter(this));
        this.paletteLabel.addMouseMotionListener(new PaletteMotionAdapter(this));
    }
    
    
    /**
     * Sets the palette selection point based on the specified HSB components
     * @param hue The hue component
     * @param saturation The saturation component
     * @param brightness The brightness component
     */
    private void setPaletteSelection(float hue, float saturation, float brightness) {
        int xPos = 0;
        int yPos = 0;
        
        // Values in 0..1 scale to 0..200 pixels, with y inverted so higher values sit at the top.
        // For example, brightness 0.75 gives y = 200 - 150 = 50. In hue mode x is inverted too, so
        // saturation 1 gives x = 0.
        switch (this.currentMode) {
            case HUE_MODE:
                // The image is only rebuilt when the fixed component actually changed.
                if (this.palette != null && hue != this.palette.getHue()) {
                    // The hue has changed. We must recreate the palette image
                    this.palette.setHue(hue);
                    this.palette.refresh();
                }
                xPos = PALETTE_DIMENSION - (int) (saturation * PALETTE_DIMENSION);
                yPos = PALETTE_DIMENSION - (int) (brightness * PALETTE_DIMENSION);
                break;
            case SATURATION_MODE:
                if (this.palette != null && saturation != this.palette.getSaturation()) {
                    // The saturation has changed. We must recreate the palette
                    // image
                    this.palette.setSaturation(saturation);
                    this.palette.refresh();
                }
                xPos = (int) (hue * PALETTE_DIMENSION);
                yPos = PALETTE_DIMENSION - (int) (brightness * PALETTE_DIMENSION);
                break;
            case BRIGHTNESS_MODE:
                if (this.palette != null && brightness != this.palette.getBrightness()) {
                    // The brightness has changed. We must recreate the palette
                    // image
                    this.palette.setBrightness(brightness);
                    this.palette.refresh();
                }
                xPos = (int) (hue * PALETTE_DIMENSION);
                yPos = PALETTE_DIMENSION - (int) (saturation * PALETTE_DIMENSION);
                break;
        }
        
        this.paletteSelection.setLocation(xPos, yPos);
        this.paletteLabel.repaint();
    }
    
    
    /**
     * Updates the RGB text fields based on the specified Color
     * @param newColor The new selected color
     */
    private void updateRgbFields(Color newColor) {
        this.redField.setText(String.valueOf(newColor.getRed()));
        this.greenField.setText(String.valueOf(newColor.getGreen()));
        this.blueField.setText(String.valueOf(newColor.getBlue()));
    }
    
    
    /**
     * Sets the new selected HSB color
     * @param hue The hue component
     * @param saturation The saturation component
     * @param brightness The brightness component
     */
    final void setColorFromHsb(float hue, float saturation, float brightness) {
        // The flag is set before the model is updated, so the updateChooser call triggered by
        // setSelectedColor returns at once.
        if (!this.isAdjusting) {
            this.isAdjusting = true;
            this.setPaletteSelection(hue, saturation, brightness);
            Color newColor = Color.getHSBColor(hue, saturation, brightness);
            this.updateRgbFields(newColor);
            // Update model
            this.getColorSelectionModel().setSelectedColor(newColor);
            this.isAdjusting = false;
        }
    }
    
    
    /**
     * A new RGB color has been selected.
     * Update the palette and inform model about the new selected color
     */
    @Override
    public void updateChooser() {
        if (!this.isAdjusting) {
            // We must update the HSB chooser
            float[] hsb = this.getHsbFromModel();
            this.setColorFromHsb(hsb[0], hsb[1], hsb[2]);
        }
    }
    
    
    @Override
    public void installChooserPanel(JColorChooser enclosingChooser) {
        super.installChooserPanel(enclosingChooser);
        // The popup menu is shared with the chooser, and the hierarchy listener ties the palette's
        // lifetime to displayability.
        this.setInheritsPopupMenu(true);
        this.addHierarchyListener(this);
    }
    
    
    @Override
    public void uninstallChooserPanel(JColorChooser enclosingChooser) {
        super.uninstallChooserPanel(enclosingChooser);
        // The palette is disposed first so its producer is stopped before the components built by
        // buildChooser are removed.
        this.disposePalette();
        
        this.removeAll();

        this.removeHierarchyListener(this);
    }
    
    
    /**
     * Returns the HSB values from the represented ColorModel
     * @return The HSB components as float array
     */
    private float[] getHsbFromModel() {
        Color modelColor = this.getColorFromModel();
        float[] hsb = new float[3];
        // Alpha is ignored; only the RGB channels are converted.
        Color.RGBtoHSB(modelColor.getRed(), modelColor.getGreen(), modelColor.getBlue(), hsb);
        return hsb;
    }
    
    
    @Override
    protected void buildChooser() {
        this.setLayout(new BorderLayout());
        // Palette panel
        JComponent palettePanel = this.buildPalettePanel();
        palettePanel.setInheritsPopupMenu(true);
        // Places the palette on the leading side, which is the left in left-to-right orientation.
        this.add(palettePanel , BorderLayout.BEFORE_LINE_BEGINS);
        // RGB panel
        JPanel rgbPanel = new JPanel();
        rgbPanel.add(new JLabel(" ")); // Spacer
        JComponent rgb = this.buildRgbPanel();
        rgb.setInheritsPopupMenu(true);
        rgbPanel.add(rgb);
        rgbPanel.setInheritsPopupMenu(true);
        rgbPanel.setBorder(new EmptyBorder(10, 5, 10, 5));
        this.add(rgbPanel, BorderLayout.CENTER);
    }
    
    
    /**
     * Builds the RGB panel
     * @return the RGB panel
     */
    private JComponent buildRgbPanel() {
        JPanel rgbPanel = new JPanel(new GridLayout(3, 2));
        rgbPanel.setInheritsPopupMenu(true);
        
        Color modelColor = this.getColorFromModel();
        
        // Red
        this.redField = new JTextField(String.valueOf(modelColor.getRed()), 3);
        this.redField.setEditable(false);
        this.redField.setHorizontalAlignment(JTextField.RIGHT);
        this.redField.setInheritsPopupMenu(true);
        // green
        this.greenField = new JTextField(String.valueOf(modelColor.getGreen()), 3);
        this.greenField.setEditable(false);
        this.greenField.setHorizontalAlignment(JTextField.RIGHT);
        this.greenField.setInheritsPopupMenu(true);
        // Blue
        this.blueField = new JTextField(String.valueOf(modelColor.getBlue()), 3);
        this.blueField.setEditable(false);
        this.blueField.setHorizontalAlignment(JTextField.RIGHT);
        this.blueField.setInheritsPopupMenu(true);
        
        // Retrieve the texts for the labels
        String redText = UIManager.getString("ColorChooser.hsbRedText");
        String greenText = UIManager.getString("ColorChooser.hsbGreenText");
        String blueText = UIManager.getString("ColorChooser.hsbBlueText");
        
        rgbPanel.add(new JLabel(redText));
        rgbPanel.add(this.redField);
        rgbPanel.add(new JLabel(greenText));
        rgbPanel.add(this.greenField);
        rgbPanel.add(new JLabel(blueText));
        rgbPanel.add(this.blueField);
        
        return rgbPanel;
    }
    
    
    /**
     * Sets the new color mode
     * @param newMode The new mode
     */
    private void setMode(int newMode) {
        if (this.currentMode == newMode) {
            // Already in this mode
            return;
        }
        // Hold the flag while the palette is reset.
        this.isAdjusting = true;
        
        this.currentMode = newMode;
        float[] hsb = this.getHsbFromModel();
        
        switch (this.currentMode) {
            case HUE_MODE:
                this.palette.reset(HUE_MODE, hsb[0], 1, 1);
                break;
            case SATURATION_MODE:
                this.palette.reset(SATURATION_MODE, hsb[0], hsb[1], 1);
                break;
            case BRIGHTNESS_MODE:
                this.palette.reset(BRIGHTNESS_MODE, hsb[0], 1, hsb[2]);
                break;
        }
        
        // The flag must be cleared before updateChooser, or that call would return without moving
        // the selection.
        this.isAdjusting = false;
        this.palette.refresh();
        this.updateChooser();
    }
    
    
    /**
     * Builds the panel which represents the palette
     * @return the palette panel
     */
    protected JComponent buildPalettePanel() {
        this.paletteLabel = this.createPaletteLabel();
        this.addPaletteListeners();
        JPanel palettePanel = new JPanel();
        palettePanel.add(this.paletteLabel);
        this.createPalette();
        return palettePanel;
    }
    
    
    /**
     * Creates the color palette
     */
    private void createPalette() {
        // Does nothing if a palette already exists, so repeated displayability events never create
        // a second image.
        if (this.palette != null) {
            return;
        }
        float[] hsb = this.getHsbFromModel();
        switch (this.currentMode) {
            case HUE_MODE:
                this.palette = new HsbPaletteImage(this, HUE_MODE, PALETTE_DIMENSION, PALETTE_DIMENSION, hsb[0], 1, 1);
                break;
            case SATURATION_MODE:
                this.palette = new HsbPaletteImage(this, SATURATION_MODE, PALETTE_DIMENSION, PALETTE_DIMENSION, 1,
                                                   hsb[1], 1);
                break;
            case BRIGHTNESS_MODE:
                this.palette = new HsbPaletteImage(this, BRIGHTNESS_MODE, PALETTE_DIMENSION, PALETTE_DIMENSION, 1, 1,
                                                   hsb[2]);
                break;
        }

        // The palette serves as the image producer behind the label's icon.
        this.paletteImage = Toolkit.getDefaultToolkit().createImage(this.palette);
        this.paletteLabel.setIcon(new ImageIcon(this.paletteImage));
    }
    
    
    /**
     * Disposes the palette
     */
    private void disposePalette() {
        // Does nothing without a palette, so a call from uninstall after a hierarchy event has no
        // effect.
        if (this.palette == null) {
            return;
        }
        // Marks the producer aborted before a last refresh, then drops every reference so a later
        // createPalette starts fresh.
        this.palette.aborted = true;
        this.palette.refresh();
        this.palette = null;
        this.paletteImage = null;
        this.paletteLabel.setIcon(null);
    }
    
    
    /**
     * Creates the palette label
     * @return the palette label
     */
    protected JLabel createPaletteLabel() {
        return new PaletteLabel(this);
    }
    
    /**
     * @see javax.swing.colorchooser.AbstractColorChooserPanel#getDisplayName()
     */
    @Override
    public String getDisplayName() {
        return "HSB Gray Color";
    }
    
    /**
     * @see javax.swing.colorchooser.AbstractColorChooserPanel#getSmallDisplayIcon()
     */
    @Override
    public Icon getSmallDisplayIcon() {
        return null;
    }
    
    /**
     * @see javax.swing.colorchooser.AbstractColorChooserPanel#getLargeDisplayIcon()
     */
    @Override
    public Icon getLargeDisplayIcon() {
        return null;
    }
    
    /**
     * Invoked when the target of the listener has changed its state
     * @param e A ChangeEvent object
     */
    public void stateChanged(ChangeEvent e) {
        // Intentionally empty
    }
    
    /**
     * Called when the hierarchy has been changed
     * @param e The event to be processed
     */
    public void hierarchyChanged(HierarchyEvent e) {
        // Only displayability changes matter; moves and reparenting are ignored.
        if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) == 0) {
            return;
        }
        
        if (this.isDisplayable()) {
            // The panel became displayable, create the palette
            this.createPalette();
        }
        else {
            // The panel is no longer displayable, dispose the palette
            this.disposePalette();
        }
    }
}
