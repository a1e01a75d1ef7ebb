package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import unnamed.TextSettings;

/**
 * Font chooser with name, style and size dropdowns and a preview label; the preview font is the
 * chooser's current value.
 */
public class FontChooserPanel2 extends JPanel {
	// Graphic components
	protected JComboBox comboFontName; // A dropdown for the possible fonts
	protected JComboBox comboFontStyle; // A dropdown for the possible styles
	protected JComboBox comboFontSize; // A dropdown for the possible sizes
	protected Component horizontalStrutFontName;
	protected Component horizontalStrutFontStyle;
	protected Component horizontalStrutFontSize;
	protected JPanel southPanel;
	private JLabel labelPreview;
	private boolean changed;
	protected ContainerSettings containerSettings;
	protected TextSettings textSettings;

	/**
	 * Builds the font chooser panel.
	 */
	public FontChooserPanel2(ContainerSettings containerSettings, TextSettings _textSettings) {

		String[] fontFamilies; // Font families list
		this.containerSettings = containerSettings;
		this.textSettings = _textSettings;

		// Builds a constraint and discards it; it has no effect on the layout.
		new GridBagConstraints();
		GridBagConstraints
		// Left side panel: Font families, styles & sizes
		constraintsFontNameLabel, constraintsFontNameCombo, constraintsFontStyleLabel, constraintsFontStyleCombo, constraintsFontSizeLabel, constraintsFontSizeCombo;
		// Hosting panels
		JPanel
		// Top panel that contains the Font name (name of Font families),
		// style (plain/bold/italic) and size
		panelFont = new JPanel();
		// Labels for panels
		JLabel
		// Label to display next to the Font names dropdown
		labelFontNames = new JLabel(),
		// Label to display next to the Font style dropdown
		labelFontStyle = new JLabel(),
		// Label to display next to the Font size dropdown
		labelFontSize = new JLabel();
		// Dropdown boxes to select the Font name, style & size
		comboFontName = new JComboBox();
		// Font style
		comboFontStyle = new JComboBox();
		// Font size
		comboFontSize = new JComboBox();
		// ==== Bottom section that displays an example using
		// the chosen Font name, style & size ====
		southPanel = new JPanel();
		labelPreview = new JLabel();

		// ==== Top left section that contains 3 dropdowns for the
		// Font name, style and size ====
		panelFont.setLayout(new GridBagLayout());

		// Font name panel block
		constraintsFontNameLabel = new GridBagConstraints();
		// The 13-pixel right inset separates each label from its dropdown.
		constraintsFontNameLabel.insets = new Insets(0, 0, 0, 13);
		constraintsFontNameLabel.anchor = GridBagConstraints.EAST;
		panelFont.add(labelFontNames, constraintsFontNameLabel);
		// With no grid position set, these two constraints use RELATIVE placement, putting the
		// name row on row 0, above the rows set explicitly.
		constraintsFontNameCombo = new GridBagConstraints();

		constraintsFontNameCombo.anchor = GridBagConstraints.WEST;
		panelFont.add(comboFontName, constraintsFontNameCombo);

		// Font style block
		constraintsFontStyleLabel = new GridBagConstraints();
		constraintsFontStyleLabel.gridx = 0;
		constraintsFontStyleLabel.gridy = 1;
		constraintsFontStyleLabel.insets = new Insets(0, 0, 0, 13);
		constraintsFontStyleLabel.anchor = GridBagConstraints.EAST;
		panelFont.add(labelFontStyle, constraintsFontStyleLabel);
		constraintsFontStyleCombo = new GridBagConstraints();
		constraintsFontStyleCombo.gridx = 1;
		constraintsFontStyleCombo.gridy = 1;
		constraintsFontStyleCombo.anchor = GridBagConstraints.WEST;
		panelFont.add(comboFontStyle, constraintsFontStyleCombo);

		// Font size block
		constraintsFontSizeLabel = new GridBagConstraints();
		constraintsFontSizeLabel.gridx = 0;
		constraintsFontSizeLabel.gridy = 2;
		constraintsFontSizeLabel.insets = new Insets(0, 0, 0, 13);
		constraintsFontSizeLabel.anchor = GridBagConstraints.EAST;
		panelFont.add(labelFontSize, constraintsFontSizeLabel);
		constraintsFontSizeCombo = new GridBagConstraints();
		constraintsFontSizeCombo.gridx = 1;
		constraintsFontSizeCombo.gridy = 2;
		constraintsFontSizeCombo.anchor = GridBagConstraints.WEST;
		panelFont.add(comboFontSize, constraintsFontSizeCombo);

		// Create the standard combo size
		Dimension comboSize = new Dimension(90, Math.max(comboFontName
				.getPreferredSize().height, 21));

		Dimension labelSize = new Dimension(70, Math.max(labelFontNames
				.getPreferredSize().height, 26));

		// All the available font families
		fontFamilies = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames();
		// This array will contain an example on how each font family will
		// be displayed in the list
		Font[] fonts = new Font[fontFamilies.length];

		// Each family is shown as a plain 12-point font so the renderer can draw the name in its
		// own face.
		for (int i = 0; i < fontFamilies.length; i++) {
			fonts[i] = new Font(fontFamilies[i], Font.PLAIN, 12);
		}

		String[] fontStyleNames = { textSettings.getFontsPlain(),
				textSettings.getFontsBold(), textSettings.getFontsItalic(),
				textSettings.getFontsBoldItalic() };
		// Style index i equals the Font style constant: 0 plain, 1 bold, 2 italic, 3 bold italic,
		// matching fontStyleNames.
		Font[] fontStyles = new Font[4];
		for (int i = 0; i < fontStyles.length; i++) {
			fontStyles[i] = new Font(Font.DIALOG, i, 12);
		}

		// The selectable font sizes
		String[] fontSizeNames = { "3", "4", "5", "6", "7", "8", "9", "10",
				"11", "12", "13", "14", "15", "16", "17", "18", "19", "20",
				"22", "24", "27", "30", "34", "39", "45", "51", "60" };

		// Initialization of the main panel
		setLayout(new BorderLayout());

		// Initialization of the panel that contains the Font, Font style
		// and Font size
		panelFont.setBorder(BorderFactory.createTitledBorder(textSettings.getFont()));

		// Label for the font name dropdown
		labelFontNames.setText(textSettings.getName());
		labelFontNames.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFontNames.setPreferredSize(labelSize);
		labelFontNames.setFont(containerSettings.getFont());

		// Dropdown that displays all available font families
		comboFontName.setFont(containerSettings.getFont());
		comboFontName.setPreferredSize(new Dimension(210, Math.max(comboFontName
				.getPreferredSize().height, 21)));
		comboFontName.setModel(new DefaultComboBoxModel(fonts));
		comboFontName.setRenderer(new FontNameRenderer(fontFamilies));
		comboFontName.addItemListener(new FontNameListener(this));
		Font actualFont = containerSettings.getFont();
		// This selects only if the settings font equals one of the plain 12-point entries;
		// otherwise the selection is unchanged.
		comboFontName.setSelectedItem(actualFont);
		horizontalStrutFontName = Box.createHorizontalStrut(1);

		// Label for the font style dropdown
		labelFontStyle.setText(textSettings.getFontStyle());
		labelFontStyle.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFontStyle.setPreferredSize(labelSize);
		labelFontStyle.setFont(containerSettings.getFont());

		// Dropdown that displays all available font styles
		comboFontStyle.setPreferredSize(comboSize);
		comboFontStyle.setModel(new DefaultComboBoxModel(fontStyles));
		comboFontStyle.setRenderer(new FontStyleRenderer(fontStyleNames));
		comboFontStyle.setFont(containerSettings.getFont());
		comboFontStyle.addItemListener(new FontStyleListener(this));
		comboFontStyle.setSelectedItem(actualFont);
		horizontalStrutFontStyle = Box.createHorizontalStrut(1);
		horizontalStrutFontStyle.setVisible(true);
		horizontalStrutFontStyle.setBackground(Color.CYAN);

		// Label for the font size dropdown
		labelFontSize.setFont(containerSettings.getFont());
		labelFontSize.setText(textSettings.getFontSize());
		labelFontSize.setHorizontalAlignment(SwingConstants.RIGHT);
		labelFontSize.setPreferredSize(labelSize);

		// Dropdown that displays all available font sizes
		comboFontSize.setFont(containerSettings.getFont());
		comboFontSize.setPreferredSize(comboSize);
		comboFontSize.setModel(new DefaultComboBoxModel(fontSizeNames));
		comboFontSize.setEditable(true);
		comboFontSize.addItemListener(new FontSizeListener(this));
		// Index 9 is the "12" entry, the default size.
		String selectedIndex = fontSizeNames[9];
		// Select the current font and the default size on the event thread
		Runnable doSelection = new ApplyFontRunnable(this,
				actualFont, selectedIndex);
		// Deferred to the event thread so the initial selection runs after construction finishes
		// and listeners are ready.
		SwingUtilities.invokeLater(doSelection);
		horizontalStrutFontSize = Box.createHorizontalStrut(1);

		// Place the font name, style & size panel on the top left section
		add(panelFont, BorderLayout.WEST);

		// ==== Bottom section that displays an example using
		// the chosen Font name, style & size ====
		southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		southPanel.setBorder(BorderFactory.createTitledBorder(textSettings.getFontsPreview()));

		// Displays the example
		labelPreview.setFont(containerSettings.getFont());
		labelPreview.setText(textSettings.getColorsPreview());
		labelPreview.setVerticalAlignment(SwingConstants.CENTER);
		labelPreview.setHorizontalAlignment(SwingConstants.CENTER);
		labelPreview.setPreferredSize(new Dimension(300, 40));
		southPanel.setPreferredSize(new Dimension(10, 90));
		southPanel.add(labelPreview);

		add(southPanel, BorderLayout.SOUTH);
	}

	/**
	 * The strut is a Box.Filler made by createHorizontalStrut; width is fixed and height may grow
	 * to 32767.
	 */
	public void setFontNameStrutWidth(int width) {
		((Box.Filler) horizontalStrutFontName).changeShape(new Dimension(width,
				0), new Dimension(width, 0), new Dimension(width, 32767));

	}

	public void setFontStyleStrutWidth(int width) {
		((Box.Filler) horizontalStrutFontStyle).changeShape(new Dimension(
				width, 0), new Dimension(width, 0), new Dimension(width, 32767));
	}

	public void setFontSizeStrutWidth(int width) {
		((Box.Filler) horizontalStrutFontSize).changeShape(new Dimension(width,
				0), new Dimension(width, 0), new Dimension(width, 32767));
	}

	public void setSouthPanelHeight(int height) {
		southPanel.setPreferredSize(new Dimension(10, height));

	}

	/**
	 * deriveFont(int) treats the argument as a style, not a size; setPreviewSizeFloat is the one
	 * that changes the point size.
	 */
	final void setPreviewSize(int size) {
		Font fA = labelPreview.getFont();
		Font fB = fA.deriveFont(size);
		labelPreview.setFont(fB);
		changed = true;
		// Every preview change sets changed and fires "FontChange" with the old and new fonts.
		firePropertyChange("FontChange", fA, fB);
	}

	final void setPreviewSizeFloat(int size) {
		Font fA = labelPreview.getFont();
		Font fB = fA.deriveFont((float) size);
		labelPreview.setFont(fB);
		changed = true;
		firePropertyChange("FontChange", fA, fB);
	}

	final void setPreviewFontFamily(Font font) {
		Font fA = labelPreview.getFont();
		int style = fA.getStyle();
		int size = fA.getSize();
		// Keeps the current style and size and changes only the family; only the name of the given
		// font is used.
		Font fB = new Font(font.getName(), style, size);
		labelPreview.setFont(fB);
		changed = true;
		firePropertyChange("FontChange", fA, fB);
	}

	public boolean isChanged() {
		return changed;
	}

	public Object getPreviewValue() {
		Font fontorg = labelPreview.getFont();
		// Deriving with the same style yields a new Font equal to the preview font, so callers do
		// not get the label's own object.
		Font fontnew = fontorg.deriveFont(fontorg.getStyle());
		return fontnew;
	}

	public void setPreviewValue(Object value) {
		// Applied later on the event thread, so the preview is not yet updated when this returns.
		Runnable doAction = new PreviewValueRunnable(this, value);
		SwingUtilities.invokeLater(doAction);
	}

}
