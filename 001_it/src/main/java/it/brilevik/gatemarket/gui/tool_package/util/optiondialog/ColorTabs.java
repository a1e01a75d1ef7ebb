/*
 * Wraps a Swing JColorChooser as an option-dialog editor for one color. The constructor writes
 * localized labels into the UIManager, then shows either the whole chooser or one panel picked by
 * chooserType. Each selection change reaches onColorChanged through ColorSelectionListener and is
 * re-sent as a "ColorChange" property event. reset records the current color as a baseline, and
 * isChanged compares the chooser's color against that baseline.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeListener;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;

import unnamed.ResourceBundleRegistry;

public class ColorTabs extends JPanel implements ValueEditor, Changeable {

  /**
   * Values accepted for chooserType; any other value, such as the -1 passed by the no-argument
   * constructor, shows the full chooser.
   */
  public static final int SWATCH = 0;
  public static final int HSB = 1;
  public static final int RGB = 2;
  private JColorChooser colorChooser;
  private boolean changed;
  /**
   * Baseline color captured by reset; isChanged is true whenever the chooser's color differs from
   * it.
   */
  private Color statupColor;

  private static final String SWATCHES_NAME_TEXT = "SWATCHES_NAME_TEXT";
  private static final String SWATCHES_RECENT_TEXT = "SWATCHES_RECENT_TEXT";

  private static final String HSB_NAME_TEXT = "HSB_NAME_TEXT";
  private static final String HSB_RED_NAME_TEXT = "HSB_RED_NAME_TEXT";
  private static final String HSB_GREEN_NAME_TEXT = "HSB_GREEN_NAME_TEXT";
  private static final String HSB_BLUE_NAME_TEXT = "HSB_BLUE_NAME_TEXT";

  private static final String RGB_NAME_TEXT = "RGB_NAME_TEXT";
  private static final String RGB_RED_NAME_TEXT = "RGB_RED_NAME_TEXT";
  private static final String RGB_GREEN_NAME_TEXT = "RGB_GREEN_NAME_TEXT";
  private static final String RGB_BLUE_NAME_TEXT = "RGB_BLUE_NAME_TEXT";

  private static final String COLOR_CHOOSER_SAMPLE_TEXT = "COLOR_CHOOSER_SAMPLE_TEXT";
  private static final String PREVIEW = "PREVIEW";

  /**
   * Previous selection, sent as the old value of the next ColorChange event; it is null until the
   * first change.
   */
  private Color oldSelectedColor;

  /**
   * The listener from the latest addChangeListener2 call, kept so setValue can detach it while it
   * sets the color itself.
   */
  private PropertyChangeListener propertyChangeListener;

  public ColorTabs() {
    this(-1);
  }

  /**
   * 
   * @param chooserType
   *          <li>0: SWATCH</li>
   *          <li>1: HSB</li>
   *          <li>2: RGB</li>
   */
  public ColorTabs(int chooserType) {
    this.setLayout(new BorderLayout());
    // These UIManager entries are global defaults, so they reach any chooser that reads them
    // afterwards, not only this one; findChooserPanel also reads rgbNameText back to find the RGB
    // panel.
    UIManager.put("ColorChooser.swatchesNameText", ResourceBundleRegistry.getString(SWATCHES_NAME_TEXT));
    UIManager.put("ColorChooser.swatchesRecentText", ResourceBundleRegistry.getString(SWATCHES_RECENT_TEXT));

    UIManager.put("ColorChooser.hsbNameText", ResourceBundleRegistry.getString(HSB_NAME_TEXT));
    UIManager.put("ColorChooser.hsbRedText", ResourceBundleRegistry.getString(HSB_RED_NAME_TEXT));
    UIManager.put("ColorChooser.hsbGreenText", ResourceBundleRegistry.getString(HSB_GREEN_NAME_TEXT));
    UIManager.put("ColorChooser.hsbBlueText", ResourceBundleRegistry.getString(HSB_BLUE_NAME_TEXT));

    UIManager.put("ColorChooser.rgbNameText", ResourceBundleRegistry.getString(RGB_NAME_TEXT));
    UIManager.put("ColorChooser.rgbRedText", ResourceBundleRegistry.getString(RGB_RED_NAME_TEXT));
    UIManager.put("ColorChooser.rgbGreenText", ResourceBundleRegistry.getString(RGB_GREEN_NAME_TEXT));
    UIManager.put("ColorChooser.rgbBlueText", ResourceBundleRegistry.getString(RGB_BLUE_NAME_TEXT));

    UIManager.put("ColorChooser.sampleText", ResourceBundleRegistry.getString(COLOR_CHOOSER_SAMPLE_TEXT));
    UIManager.put("ColorChooser.previewText", ResourceBundleRegistry.getString(PREVIEW));

    colorChooser = new JColorChooser();
    colorChooser.getSelectionModel().addChangeListener(new ColorSelectionListener(this));
    // reset runs once the chooser exists, so the baseline is the chooser's initial color.
    this.reset();
    if(chooserType == SWATCH || chooserType == HSB || chooserType == RGB) {
      // Swatches and HSB are taken by index; RGB is looked up by its display name.
      this.add(findChooserPanel(colorChooser, chooserType), BorderLayout.CENTER);
    }
    else {
      this.add(colorChooser, BorderLayout.CENTER);
    }
  }

  /**
   * Returns panels[chooserType], except for RGB, which is first matched by display name against
   * the localized rgbNameText; if no panel matches, it falls back to index 2.
   */
  private static AbstractColorChooserPanel findChooserPanel(JColorChooser chooser, int chooserType) {
    AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
    if(chooserType == RGB) {
      String rgbName = UIManager.getString("ColorChooser.rgbNameText");
      for(AbstractColorChooserPanel panel : panels) {
        if(rgbName != null && rgbName.equals(panel.getDisplayName())) {
          return panel;
        }
      }
    }
    return panels[chooserType];
  }

  void onColorChanged(ChangeEvent e) {
    // The source is the selection model that the constructor registered ColorSelectionListener on.
    ColorSelectionModel model = (ColorSelectionModel) e.getSource();
    Color newSelectedColor = model.getSelectedColor();
    // Swing sends no event when the old and new colors are equal and non-null, so choosing the
    // same color again notifies nobody.
    firePropertyChange("ColorChange", oldSelectedColor, newSelectedColor);
    oldSelectedColor = newSelectedColor;
  }

  @Override
  public Object getValue() {
    Color color = colorChooser.getColor();
    // Builds a new Color from red, green and blue alone, so the result is opaque and a separate
    // instance from the chooser's color.
    return new Color(color.getRed(), color.getGreen(), color.getBlue());
  }

  @Override
  public void reset() {
    changed = false;
    statupColor = colorChooser.getColor();
  }

  @Override
  public void setValue(Object value) {
    Color color = null;
    // A non-null value that is not a Color is ignored and leaves the chooser as it was; null
    // selects white.
    if(value != null) {
      if(!(value instanceof Color)) {
        return;
      }
      else {
        color = (Color) value;
      }
    }
    else {
      color = Color.white;
    }
    // Detaching the stored listener around setColor keeps a programmatic load from reaching it as
    // a ColorChange; other listeners still receive the event.
    removePropertyChangeListener("ColorChange", propertyChangeListener);
    colorChooser.setColor(color);
    addPropertyChangeListener("ColorChange", propertyChangeListener);
  }

  @Override
  public boolean isModified() {
    return isChanged();
  }

  @Override
  public void addChangeListener2(PropertyChangeListener propertyChangeEvent) {
    // Only the latest listener is remembered; an earlier one stays registered but is no longer
    // detached by setValue.
    propertyChangeListener = propertyChangeEvent;
    addPropertyChangeListener("ColorChange", propertyChangeListener);
  }

  @Override
  public boolean isChanged() {
    // Example: reset while the chooser shows white, then pick red, and this returns true; pick
    // white again and it returns false.
    return !colorChooser.getColor().equals(statupColor);
  }
}
