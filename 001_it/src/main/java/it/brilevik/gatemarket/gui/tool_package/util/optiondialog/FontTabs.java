/*
 * Font-choosing editor panel: three combos for family, style and size drive a preview label whose
 * font is the edited value. FontNameListener and FontSizeListener call setPreviewFont and
 * setPreviewSize; each setPreview method derives a new font from the label's current one, sets the
 * changed flag and fires a "FontChange" property event. setValue works by selecting combo entries,
 * so loading a font goes through the same listener path. The flag stays set until reset, which the
 * constructor calls after making its default selections.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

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
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import unnamed.Constants;
import unnamed.ResourceBundleRegistry;

public class FontTabs extends JPanel implements ValueEditor, Changeable {

  /**
   * The preview label's font is the edited value; getValue reads it and every setPreview method
   * replaces it.
   */
  private JLabel labelPreview;
  /**
   * Set by every setPreview method and cleared only by reset; isChanged and isModified both return
   * it.
   */
  private boolean changed;

  private final static String PLAIN = "PLAIN";
  private final static String BOLD = "BOLD";
  private final static String ITALIC = "ITALIC";
  private final static String BOLD_ITALIC = "BOLD_ITALIC";

  private final static String FONT = "FONT";
  private static final String FONT_NAME = "FONT_NAME";
  private static final String FONT_STYLE = "FONT_STYLE";
  private static final String FONT_SIZE = "FONT_SIZE";
  private static final String PREVIEW = "PREVIEW";
  private static final String PREVIEW_LABEL = "PREVIEW_LABEL";
  protected MatchingComboBox comboFontName;
  protected MatchingComboBox comboFontStyle;
  protected MatchingComboBox comboFontSize;
  /**
   * Box.Filler struts placed after each combo; the strut-width setters cast back to Box.Filler to
   * resize them.
   */
  protected Component horizontalStrutFontName;
  protected Component horizontalStrutFontStyle;
  protected Component horizontalStrutFontSize;
  protected JPanel southPanel;

  public FontTabs() {

    this.reset();

    JPanel centerPanel = new JPanel();

    JLabel labelFontName = new JLabel();
    comboFontName = new MatchingComboBox();

    JLabel labelFontStyle = new JLabel();
    comboFontStyle = new MatchingComboBox();

    JLabel labelFontSize = new JLabel();
    comboFontSize = new MatchingComboBox();

    southPanel = new JPanel();
    // The preview label must exist before the default selections below, because those selections
    // fire listeners that update its font.
    labelPreview = new JLabel();

    Dimension preferredSize1 = new Dimension(90, 21);
    Dimension preferredSize2 = new Dimension(70, 26);

    // One plain 12-point Font for each installed family name; setValue later picks an entry by
    // building an equal Font.
    String fontNames[] = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    Font[] fonts = new Font[fontNames.length];
    for(int i = 0; i < fontNames.length; i++) {
      fonts[i] = new Font(fontNames[i], Font.PLAIN, 12);
    }

    String[] fontStyles = { ResourceBundleRegistry.getString(PLAIN), ResourceBundleRegistry.getString(BOLD), ResourceBundleRegistry.getString(ITALIC), ResourceBundleRegistry.getString(BOLD_ITALIC) };

    // The loop index doubles as the style constant: 0 PLAIN, 1 BOLD, 2 ITALIC, 3 BOLD plus ITALIC,
    // matching the order of fontStyles.
    Font[] fontStylesFont = new Font[4];
    for(int i = 0; i < fontStylesFont.length; i++) {
      fontStylesFont[i] = new Font("Dialog", i, 12);
    }

    // Sizes are strings because the combo is editable and FontSizeListener parses the text; index
    // 9 is "12".
    String[] fontSizes = { "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "22", "24", "27", "30", "34", "39", "45", "51", "60" };

    this.setLayout(new BorderLayout());

    centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    TitledBorder border = BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(FONT));
    centerPanel.setBorder(border);

    labelFontName.setText(ResourceBundleRegistry.getString(FONT_NAME));
    labelFontName.setHorizontalAlignment(SwingConstants.RIGHT);
    labelFontName.setPreferredSize(preferredSize2);

    centerPanel.add(labelFontName);

    comboFontName.setPreferredSize(preferredSize1);
    // The model holds the Font objects themselves, so both the renderer and FontNameListener
    // receive Fonts.
    comboFontName.setModel(new DefaultComboBoxModel(fonts));
    comboFontName.setEditable(false);

    FontNameRenderer fontNameRenderer = new FontNameRenderer(fontNames);
    comboFontName.setRenderer(fontNameRenderer);
    // The listener is attached before the default selection so that the selection reaches the
    // preview.
    comboFontName.addItemListener(new FontNameListener(this));
    // Set Default Font
    Font defaultFont = Constants.DEFAULT_FONT;
    comboFontName.setSelectedItem(defaultFont);

    centerPanel.add(comboFontName);

    horizontalStrutFontName = Box.createHorizontalStrut(1);
    centerPanel.add(horizontalStrutFontName);

    labelFontStyle.setText(ResourceBundleRegistry.getString(FONT_STYLE));
    labelFontStyle.setHorizontalAlignment(SwingConstants.RIGHT);
    labelFontStyle.setPreferredSize(preferredSize2);

    centerPanel.add(labelFontStyle);

    comboFontStyle.setPreferredSize(preferredSize1);
    comboFontStyle.setModel(new DefaultComboBoxModel(fontStylesFont));
    comboFontStyle.setEditable(false);
    FontStyleRenderer fontStyleRenderer = new FontStyleRenderer(fontStyles);
    comboFontStyle.setRenderer(fontStyleRenderer);
    comboFontStyle.addItemListener(new FontStyleListener(this));
    // Set Default Font
    comboFontStyle.setSelectedItem(defaultFont);

    centerPanel.add(comboFontStyle);

    horizontalStrutFontStyle = Box.createHorizontalStrut(1);
    horizontalStrutFontStyle.setVisible(true);
    horizontalStrutFontStyle.setBackground(Color.CYAN);
    centerPanel.add(horizontalStrutFontStyle);

    labelFontSize.setText(ResourceBundleRegistry.getString(FONT_SIZE));
    labelFontSize.setHorizontalAlignment(SwingConstants.RIGHT);
    labelFontSize.setPreferredSize(preferredSize2);

    centerPanel.add(labelFontSize);

    comboFontSize.setPreferredSize(preferredSize1);
    comboFontSize.setModel(new DefaultComboBoxModel(fontSizes));
    // Editable, so a size outside the list can be typed in.
    comboFontSize.setEditable(true);
    comboFontSize.addItemListener(new FontSizeListener(this));
    // Selecting index 9, "12", fires FontSizeListener, which sets the preview to 12 points and
    // sets the changed flag.
    comboFontSize.setSelectedItem(fontSizes[9]);

    centerPanel.add(comboFontSize);

    horizontalStrutFontSize = Box.createHorizontalStrut(1);
    centerPanel.add(horizontalStrutFontSize);

    this.add(centerPanel, BorderLayout.CENTER);

    southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    TitledBorder previewBorder = BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(PREVIEW));
    southPanel.setBorder(previewBorder);

    labelPreview.setText(ResourceBundleRegistry.getString(PREVIEW_LABEL));
    labelPreview.setVerticalAlignment(SwingConstants.CENTER);
    labelPreview.setHorizontalAlignment(SwingConstants.CENTER);
    labelPreview.setPreferredSize(new Dimension(300, 40));

    // Default preview height of 90, replaced by setPreviewHeight; in the SOUTH slot BorderLayout
    // stretches the width, so the 10 does not matter.
    southPanel.setPreferredSize(new Dimension(10, 90));
    southPanel.add(labelPreview);

    this.add(southPanel, BorderLayout.SOUTH);

    // The default selections above fired the listeners; clear the flag they set.
    this.reset();
  }

  /**
   * changeShape sets the minimum, preferred and maximum sizes; for example width 220 gives a strut
   * 220 wide and 0 tall, with a maximum height of Short.MAX_VALUE.
   */
  public void setFontNameStrutWidth(int width) {
    ((Box.Filler) horizontalStrutFontName).changeShape(new Dimension(width, 0), new Dimension(width, 0), new Dimension(width, Short.MAX_VALUE));
  }

  public void setFontStyleStrutWidth(int width) {
    ((Box.Filler) horizontalStrutFontStyle).changeShape(new Dimension(width, 0), new Dimension(width, 0), new Dimension(width, Short.MAX_VALUE));
  }

  public void setFontSizeStrutWidth(int width) {
    ((Box.Filler) horizontalStrutFontSize).changeShape(new Dimension(width, 0), new Dimension(width, 0), new Dimension(width, Short.MAX_VALUE));
  }

  /**
   * BorderLayout honours only the height of this preferred size, so the value sets how tall the
   * preview strip is.
   */
  public void setPreviewHeight(int height) {
    southPanel.setPreferredSize(new Dimension(10, height));
  }

  final void setPreviewStyle(int style) {
    Font oldFont = labelPreview.getFont();
    // deriveFont with an int changes only the style and keeps the family and size.
    Font newFont = oldFont.deriveFont(style);
    labelPreview.setFont(newFont);
    changed = true;
    // Swing sends nothing when the old and new fonts are equal and non-null.
    firePropertyChange("FontChange", oldFont, newFont);
  }

  final void setPreviewSize(int size) {
    Font oldFont = labelPreview.getFont();
    // The float cast is required, since deriveFont with an int would treat the number as a style;
    // for example 14 gives a 14-point font in the same family and style.
    Font newFont = oldFont.deriveFont((float) size);
    labelPreview.setFont(newFont);
    changed = true;
    firePropertyChange("FontChange", oldFont, newFont);
  }

  final void setPreviewFont(Font font) {
    Font oldFont = labelPreview.getFont();
    int style = oldFont.getStyle();
    int size = oldFont.getSize();
    // Only the family comes from the chosen entry, because every name entry is plain 12-point; the
    // current style and size are kept.
    Font newFont = new Font(font.getName(), style, size);
    labelPreview.setFont(newFont);
    changed = true;
    firePropertyChange("FontChange", oldFont, newFont);
  }

  @Override
  public boolean isChanged() {
    return changed;
  }

  @Override
  public Object getValue() {
    Font font = labelPreview.getFont();
    // Returns a derived Font with the same family, style and size instead of the label's own
    // instance.
    return font.deriveFont(font.getStyle());
  }

  @Override
  public void reset() {
    changed = false;
  }

  @Override
  public void addChangeListener2(PropertyChangeListener changeListener) {
    addPropertyChangeListener("FontChange", changeListener);
  }

  @Override
  public void setValue(Object value) {
    // A null value loads Constants.DEFAULT_FONT; a non-null value is cast to Font.
    Font font = null;
    if(value != null) {
      font = (Font) value;
    }
    else {
      font = Constants.DEFAULT_FONT;
    }
    // Each combo gets an object meant to equal one of its entries: a plain 12-point font of the
    // same family, a Dialog font of the same style, and the size as text. Example: a bold 14-point
    // font selects its family, the bold entry and "14", and the name and size selections fire
    // their listeners when they change.
    comboFontName.setSelectedItem(font.deriveFont(Font.PLAIN, 12));
    comboFontStyle.setSelectedItem(new Font("Dialog", font.getStyle(), 12));
    comboFontSize.setSelectedItem(String.valueOf(font.getSize()));
  }

  @Override
  public boolean isModified() {
    return isChanged();
  }

  /**
   * Standalone preview with the name and style struts at zero, the size strut widened to 180 and a
   * preview 70 high.
   */
  public static void main(String args[]) {
    try {
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      UIManager.put("Button.showMnemonics", Boolean.TRUE);
    }
    catch(Exception exc) {
      System.err.println("Exception: " + exc.getLocalizedMessage());
    }
    JDialog f = new JDialog();
    Container content = f.getContentPane();
    content.setLayout(new BorderLayout());

    FontTabs fontTabs = new FontTabs();
    fontTabs.setFontNameStrutWidth(0);
    fontTabs.setFontStyleStrutWidth(0);
    fontTabs.setFontSizeStrutWidth(180);
    fontTabs.setPreviewHeight(70);
    content.add(fontTabs, BorderLayout.CENTER);

    f.setSize(372, 200);
    f.setVisible(true);
  }
}
