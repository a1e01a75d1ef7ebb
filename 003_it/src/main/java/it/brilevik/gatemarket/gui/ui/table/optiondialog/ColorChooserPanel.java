/*
 * Builds a panel that pairs a list of named color entries on the west with a Swing color chooser
 * in the centre, so a chosen entry's color can be edited. loadColors turns a key-to-title map into
 * sorted ColorEntry rows and hands them, with the property map, to the list model, and
 * getColorProperties reads the model's properties back. The constructor sets up only the list and
 * the chooser's UIManager label texts. The chooser itself is created lazily, on the first
 * setVisible(true) or a direct createColorChooser call. ColorSelectionHandler pushes the selected
 * row's color into the chooser, and ColorChangeHandler writes chooser changes back to that row
 * through onColorChanged.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JColorChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import javax.swing.colorchooser.ColorChooserComponentFactory;
import unnamed.TextSettings;

public class ColorChooserPanel extends JPanel {

	/**
	 * SWATCH and HSB are used as indices into the chooser's panel array, and RGB is found by
	 * display name; any other mode, such as the -1 from the two-argument constructor, shows the
	 * full tabbed chooser.
	 */
	public static final int SWATCH = 0;
	public static final int HSB = 1;
	public static final int RGB = 2;

	/**
	 * Null until createColorChooser runs, and set back to null by destroy.
	 */
	JColorChooser colorChooser;

	private JScrollPane scrollPane;
	private int mode;

	private Object sync = new Object();

	JList list;
	protected ColorListModel listModel;
	private ColorCellRenderer listRenderer;
	private TextSettings textSettings;

	/**
	 * The chooser's panel set as first created; ColorSelectionHandler reinstalls it when none of
	 * these panels is in the chooser.
	 */
	AbstractColorChooserPanel[] defaultPanels;
	private AbstractColorChooserPanel[] selectionPanels;

	public ColorChooserPanel(ContainerSettings containerSettings, TextSettings textSettings) {
		// Passing -1 matches no single mode, so createColorChooser adds the whole JColorChooser.
		this(-1, containerSettings, textSettings);
		// The delegated constructor uses textSettings only for labels and does not store it, so it
		// is kept here; a panel built with the mode constructor leaves this field null.
		this.textSettings = textSettings;
	}

    public ColorChooserPanel(int mode, ContainerSettings containerSettings, TextSettings textSettings) {
		this.mode = mode;
		listModel = new ColorListModel();
		listModel.setGradient(false);
		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listRenderer = new ColorCellRenderer(containerSettings);
		list.setCellRenderer(listRenderer);
		list.setFont(containerSettings.getFont());
		scrollPane = new JScrollPane(list);
		// Setting size, minimum, maximum and preferred size alike pins the list pane to 180 by 300
		// pixels wherever the layout honours those hints.
		Dimension dim = new Dimension(180, 300);
		scrollPane.setSize(dim);
		scrollPane.setMaximumSize(dim);
		scrollPane.setPreferredSize(dim);
		scrollPane.setMinimumSize(dim);
		list.setOpaque(false);
		list.addListSelectionListener(new ColorSelectionHandler(this));
		setLayout(new BorderLayout());
        
		// UIManager keys are global, so these texts apply to any JColorChooser created afterwards;
		// createColorChooser's RGB lookup also compares panel names against the rgbNameText set
		// here.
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
	}
	
	/**
	 * True when any panel of the given array is currently installed in the chooser, compared by
	 * identity; colorChooser must already exist.
	 */
	boolean containsPanel(AbstractColorChooserPanel[] panels) {
		return indexOfPanel(panels, colorChooser.getChooserPanels()) != -1;
	}

	/**
	 * Returns the index in panels2 of the first match, checking the elements of panels in order,
	 * or -1 when none of them appears. Example: panels {A, B} and panels2 {C, B} give 1.
	 */
	private int indexOfPanel(AbstractColorChooserPanel[] panels, AbstractColorChooserPanel[] panels2) {
		for(int i = 0; i < panels.length; i++) {
			for(int j = 0; j < panels2.length; j++) {
				if(panels2[j] == panels[i]) return j;
			}
		}
		return -1;
	}

	public void createColorChooser() {
		// While the chooser exists, repeat calls do nothing, so the chooser, its listener and the
		// added components are set up only once.
		if(colorChooser != null) return;
		colorChooser = new JColorChooser();
		selectionPanels = ColorChooserComponentFactory.getDefaultChooserPanels();
		// Captured before the chooser is changed, so ColorSelectionHandler can later restore this
		// panel set.
		defaultPanels = colorChooser.getChooserPanels();
		// Because the listener sits on the selection model, both user edits and the setColor calls
		// from ColorSelectionHandler reach onColorChanged.
		colorChooser.getSelectionModel().addChangeListener(new ColorChangeHandler(this));
		if(mode == SWATCH || mode == HSB || mode == RGB) {
			// Shows only the single chooser tab chosen by mode rather than the full tabbed
			// chooser; swatches and HSB are taken by index, RGB by its display name.
			AbstractColorChooserPanel panel = colorChooser.getChooserPanels()[mode];
			// If no panel's display name equals rgbNameText, the panel at index 2 is kept.
			for(AbstractColorChooserPanel p : colorChooser.getChooserPanels())
				if(mode == RGB && p.getDisplayName().equals(UIManager.getString("ColorChooser.rgbNameText"))) panel = p;
			add(panel, BorderLayout.CENTER);
		} else {
			add(colorChooser, BorderLayout.CENTER);
		}
		// The list goes on the west in every mode.
		add(scrollPane, BorderLayout.WEST);
	}

	@Override
	public void setVisible(boolean value) {
		// Only showing builds the chooser; hiding never creates it.
		if(colorChooser == null && value) {
			createColorChooser();
		}
		super.setVisible(value);
	}

	void onColorChanged(ChangeEvent e) {
		// The source is the chooser's selection model registered in createColorChooser. The color
		// is written to the selected row; with no selection the index passed is -1, and
		// ColorListModel decides what happens then.
		ColorSelectionModel model = (ColorSelectionModel) e.getSource();
		Color color = model.getSelectedColor();
		listModel.setColorAt(list.getSelectedIndex(), color);
	}

	/**
	 * master maps each color key to its display title, and both must be Strings or the casts throw
	 * ClassCastException. Rows are sorted by ColorEntry's natural order before the list model
	 * receives them.
	 */
	public void loadColors(Map master, Map properties) {
		Set set = master.entrySet();
		List rows = new ArrayList();
		for(Iterator i = set.iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			String key = (String) entry.getKey();
			String title = (String) entry.getValue();
			rows.add(new ColorEntry(title, key));
		}
		Collections.sort(rows);
		listModel.setRowsAndProperties(rows, properties);
		// Selecting row 0 fires ColorSelectionHandler, which loads that row's color into the
		// chooser, so this is skipped until the chooser exists. With an empty map index 0 is out
		// of range, and JList ignores it.
		if(colorChooser != null) {
			list.setSelectedIndex(0);
		}
	}

	public Map getColorProperties() {
		return listModel.getProperties();
	}

	/**
	 * Releases the chooser, list view, renderer and settings and clears the model; list and
	 * colorChooser are left null, so the panel is not meant to be shown or loaded again.
	 */
	public void destroy() {
		colorChooser = null;
		if(scrollPane != null) {
			scrollPane.setViewportView(null);
			remove(scrollPane);
		}
		sync = null;
		listModel.clear();
		list = null;
		listRenderer = null;
		textSettings = null;
	}
}
