package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

/**
 * Simple wrapper to JColorChooser.
 */
public class ColorChooserPanel extends JPanel {
   public static final int SWATCH = 0;// swatch chooser panel
   public static final int HSB = 1;// HSB chooser panel
   public static final int RGB = 2;// RGB chooser panel

   private JColorChooser colorChooser;// the embedded colorchooser
   private int mode;

   /**
    * Constructor that calls the parametrized constructor with mode set to -1
    *
    * @param containerSettings UI container settings
    * @param textSettings UI text settings
    */
   public ColorChooserPanel(ContainerSettings containerSettings, TextSettings textSettings) {
      this(-1, containerSettings, textSettings);
   }

   /**
    * Constructor that allows to set the mode between different kind of color management.
    *
    * @param mode the mode as integer
    * @param containerSettings UI container settings
    * @param textSettings UI text settings
    */
   public ColorChooserPanel(int mode, ContainerSettings containerSettings, TextSettings textSettings) {
      this.mode = mode;
      setLayout(new BorderLayout());

      // These UIManager keys are global, so each new panel relabels every JColorChooser made after
      // it; they must be set before the chooser is built.
      UIManager.put("ColorChooser.swatchesNameText", textSettings.getColorsSwatchesName());
      UIManager.put("ColorChooser.swatchesRecentText", textSettings.getColorsSwatchesRecent());
      UIManager.put("ColorChooser.hsbNameText", textSettings.getColorsHsbName());
      UIManager.put("ColorChooser.hsbRedText", textSettings.getColorsHsbRed());
      UIManager.put("ColorChooser.hsbGreenText", textSettings.getColorsHsbGreen());
      UIManager.put("ColorChooser.hsbBlueText", textSettings.getColorsHsbBlue());
      UIManager.put("ColorChooser.rgbNameText", textSettings.getColorsRgbName());
      UIManager.put("ColorChooser.rgbRedText", textSettings.getColorsRgbRed());
      UIManager.put("ColorChooser.rgbGreenText", textSettings.getColorsRgbGreen());
      UIManager.put("ColorChooser.rgbBlueText", textSettings.getColorsRgbBlue());
      UIManager.put("ColorChooser.sampleText", textSettings.getColorsSampleText());
      UIManager.put("ColorChooser.previewText", textSettings.getColorsPreview());
      initColorChooser();
   }

   /**
    * Initialize color chooser.
    * <br>Here is determined the mode. -1 is default that is all modes,
    * the three numbers select a single chooser panel.
    *
    */
   private void initColorChooser() {
      if (colorChooser != null)
         return;

      colorChooser = new JColorChooser();
      // mode picks an index in getChooserPanels(), so 0, 1 and 2 rely on the chooser's default
      // panel order; any other value shows the full tabbed chooser.
      if (mode == ColorChooserPanel.SWATCH
            || mode == ColorChooserPanel.HSB
            || mode == ColorChooserPanel.RGB)
         // singular color chooser panel, for example swatch, hsb or rgb
         this.add(colorChooser.getChooserPanels()[mode], BorderLayout.CENTER);
      // default
      else
         // multiple panel chooser.
         this.add(colorChooser, BorderLayout.CENTER);
   }

   /**
    *
    * @param b true/false if the element is visible
    */
   @Override
   public void setVisible(boolean b) {
      super.setVisible(b);
   }

   /**
    * @param c the color that has to be set.
    */
   public void setColor(Color c) {
      if (colorChooser != null)
         colorChooser.setColor(c);
   }

   /**
    * @return the selected color
    */
   public Color getColor() {
      // getColor throws a NullPointerException after destroy, while setColor checks for null.
      return colorChooser.getColor();
   }

   /**
    * Releases the color chooser.
    * sets the reference to null
    */
   public void destroy() {
      colorChooser = null;
   }

}
