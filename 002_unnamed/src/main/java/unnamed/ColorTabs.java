/*
 * Pairs a list of named properties with a color chooser. Picking a row loads that row's color into
 * the chooser, and every chooser change is written back into the selected row of the list model.
 * The chooser and the scroll pane holding the list are added when the panel is first shown, so the
 * UIManager labels set in the constructor are already in place when the chooser is created.
 * setColors fills the model from sorted keys, and getProperties returns what the model holds.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JColorChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * Contenitore per la selezione di colori.
 */
public class ColorTabs extends JPanel {

	/**
	 * Indexes into the JColorChooser's getChooserPanels() array; any other mode shows the whole
	 * chooser.
	 */
	public final static int SWATCH = 0;
	public final static int HSB = 1;
	public final static int RGB = 2;

	/// ui
	JColorChooser colorChooser;
	private JScrollPane sp;
	/// model
	private int mode;
	private Object sync = new Object();
	JList list;
	PropertyListModel listModel;
	private ColorCellRenderer listRenderer;
	private TextSource textSettings;

	public ColorTabs(ContainerSettings settings, TextSource textSettings) {
		this(-1, settings, textSettings);
		// Set here because the delegated constructor leaves textSettings unassigned.
		this.textSettings = textSettings;
	}

	/**
	 * @param mode = -1 significa nessun modo predefinito
	 */
	public ColorTabs(int mode, ContainerSettings settings, TextSource textSettings) {
		super();

		this.mode = mode;
		/// ui
		listModel = new PropertyListModel();
		list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listRenderer = new ColorCellRenderer(settings);
		list.setCellRenderer(listRenderer);
		list.setFont(settings.getFont());
		sp = new JScrollPane(list);
		Dimension spsiz = new Dimension(180, 300);
		sp.setSize(spsiz);
		sp.setMaximumSize(spsiz);
		sp.setPreferredSize(spsiz);
		sp.setMinimumSize(spsiz);
		list.setOpaque(false);
		// Reads colorChooser, so it relies on setColors selecting a row only once the chooser
		// exists. Setting the chooser color fires onColorChanged, which writes that color back
		// into the same row.
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent lse) {
				int row = list.getSelectedIndex();
				if (row == -1)
					return;
				Color color = (Color) listModel.getPropertyAt(row);
				colorChooser.setColor(color);

			}
		});

		setLayout(new BorderLayout());

		// configure labels
		UIManager.put("ColorChooser.swatchesNameText", textSettings.getSwatchesNameText());
		// UIManager defaults are shared across the application, so these texts apply to every
		// JColorChooser created afterwards, not just this one.
		UIManager.put("ColorChooser.swatchesRecentText", textSettings.getSwatchesRecentText());
		UIManager.put("ColorChooser.hsbNameText", textSettings.getHsbNameText());
		UIManager.put("ColorChooser.hsbRedText", textSettings.getHsbRedText());
		UIManager.put("ColorChooser.hsbGreenText", textSettings.getHsbGreenText());
		UIManager.put("ColorChooser.hsbBlueText", textSettings.getHsbBlueText());
		UIManager.put("ColorChooser.rgbNameText", textSettings.getRgbNameText());
		UIManager.put("ColorChooser.rgbRedText", textSettings.getRgbRedText());
		UIManager.put("ColorChooser.rgbGreenText", textSettings.getRgbGreenText());
		UIManager.put("ColorChooser.rgbBlueText", textSettings.getRgbBlueText());
		UIManager.put("ColorChooser.sampleText", textSettings.getSampleText());
		UIManager.put("ColorChooser.previewText", textSettings.getPreviewText());
	}

  /**
   * Crea il color chooser al primo utilizzo.
   */
  final void ensureChooser() {
    if (colorChooser != null)
      return;
		colorChooser = new JColorChooser();
		colorChooser.getSelectionModel().addChangeListener(
			new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					onColorChanged(event);
				}
			});
      // Mode -1 from the short constructor lands here, as does any value other than 0, 1 or 2.
      if (mode != SWATCH && mode != HSB && mode != RGB) {
      	add(colorChooser, BorderLayout.CENTER);
    		
      } else {
        add(colorChooser.getChooserPanels()[mode], BorderLayout.CENTER);
      }
		// The list is added together with the chooser, so before the first show the panel has no
		// children.
		add(sp, BorderLayout.WEST);

  }

  @Override
  public void setVisible(boolean visible) {
    if (colorChooser == null) {
      // Before the chooser exists, creation and the visibility change are queued on the event
      // thread, so the call returns before the panel is shown.
      SwingUtilities.invokeLater(
          new Runnable() {
            @Override
            public void run() {
              // Hiding before the first show queues only the visibility change and never builds
              // the chooser. Calls made before a queued task runs each queue their own task, and
              // these run in call order.
              if (visible)
                ensureChooser();
              ColorTabs.super.setVisible(visible);
            }
          });
      return;
    }

    super.setVisible(visible);
  }

	/**
	 * Writes into whatever row is selected when the chooser reports a change, including changes
	 * caused by selecting a row.
	 */
	final void onColorChanged(ChangeEvent event) {
		// ottiene il colore dal modello di selezione sorgente dell'evento
		ColorSelectionModel csf = (ColorSelectionModel) event.getSource();
		Color color = csf.getSelectedColor();
		// propaga
		listModel.setPropertyAt(list.getSelectedIndex(), color);
	}

	/**
	 * Keys must be mutually comparable for the sort; a null map leaves the list as it is.
	 */
	public void setColors(Map valuesMod, Map groupsMod) {
		if (valuesMod == null)
			return;

		Iterator guiCols = valuesMod.keySet().iterator();
		List guiProps = new ArrayList();
		while (guiCols.hasNext()) {
			guiProps.add(guiCols.next());
		}
		Collections.sort(guiProps);

		listModel.setContents(guiProps, valuesMod, groupsMod);
		// Selecting row 0 fires the selection listener, which needs the chooser; on an empty list
		// JList ignores index 0.
		if (colorChooser != null)
			list.setSelectedIndex(0);

	}

	public void setProperties(Map propsMod) {
		listModel.setProperties(propsMod);
	}

	public Map getProperties() {
		return listModel.getProperties();
	}

	public void destroy() {
		colorChooser = null;
		if (sp != null) {
			sp.setViewportView(null);
			remove(sp);
		}
		sync = null;
		listModel.clear();
		list = null;
		listRenderer = null;
		textSettings = null;
	}

}
