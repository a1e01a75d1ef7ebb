package it.brilevik.gatemarket.gui.dictionary.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ComponentMoveWatcher;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;
import it.brilevik.gatemarket.gui.dictionary.dictcomponent.DictionaryDataComponent;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.TreeModel;

import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.KeyBindings;
import unnamed.Messages2;
import unnamed.EventBus;
import unnamed.InstrumentRegistry;

/**
 * Tool Frame that hosts a dictionary table where the issuable instruments will be
 * shown.
 */
public class DictionaryToolFrame extends ToolFrameOnTop implements ActionListener, ItemListener, ListSelectionListener {

	/**
	 * Internal column name under which the table model holds the Instrument object for each row;
	 * used to read the selected row's instrument.
	 */
	public static String INSTR_COL_INTERNAL_NAME = "INSTRUMENT";

	DictionaryDataComponent dictDataComponent;
	/**
	 * The list used to destroy this ToolFrame.
	 */
	private List lsRemovableObjects = new ArrayList();
	private Action actionOk;
	private Action actionApply;
	private Action actionCancel;
	/**
	 * Info action that opens a dialog to show details about an instruments,
	 * i.e. legs informations for combinations and spread ratios.
	 */
	private ListenerAction actionInfo;
	/**
	 * Id of the tool which this dictionary relate to.
	 */
	private int toolId;
	/**
	 * Result listener that will be notified for OK/Cancel dialog button, it is
	 * instantiated only when the dictionary try to select a specific comparable
	 * and instrument.
	 */
	private ResultListener listener;
	/**
	 * Comparable for which the dictionary is searching for an instrument. It is
	 * set only when the dictionary try to select a specific comparable and
	 * instrument.
	 */
	private Comparable comparable;
	/**
	 * OK/Cancel dialog panel.
	 */
	private JPanel buttonPanel;

	/**
	 * List of Strings for restoring settings.
	 */
	private List lsSavedData;

	private Action actionSetTemplate;
	private Action actionRemoveTemplate;

	private static final String DICTIONARY_SETTINGS = "dictionarySettings";
	private static final String DICTIONARY_SETTINGS2 = "dictionarySettings2";

	private ListenerAction actionListener;
	JCheckBoxMenuItem itemInstrListener;

	/**
	 * Opens the dictionary with settings.
	 * @param instrument to display.
	 */

	public void open(int toolId, ResultListener listener, Comparable comparable, Instrument instrument, boolean settings) {
		// Actions must exist before the menu bar, because the listener menu item is built from
		// actionListener.
		initActions();

		setJMenuBar(createMenuBar());

		// The listener is registered before the toggles below, and its removal is queued so
		// destroy() detaches it.
		itemInstrListener.addItemListener(this);
		lsRemovableObjects.add(new ItemListenerRemover(this, this));
		// Going false then true always fires a SELECTED event, even though createMenuBar already
		// selected the item. That event subscribes to "BookListener" messages and sets the ON
		// icon.
		itemInstrListener.setSelected(false);
		itemInstrListener.setSelected(true);

		List customButtons = new ArrayList();
		customButtons.add(ActionFactory.translate("INSTR_LISTENER", getToolIdentifier()));
		setCustomButtons(customButtons);

		// Runs after the actions exist, since the info action is passed to the data component.
		initComponents(toolId);

		// Centres a 960x550 window. On a 1920x1080 screen x = (1920-960)>>1 = 480 and y =
		// (1080-550)>>1 = 265.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((dim.width - 960) >> 1, (dim.height - 550) >> 1, 960, 550);

		// Stored templates are applied only when the caller passes settings as false.
		if (!settings) {
			Map map = (Map) SettingsStore.get(DICTIONARY_SETTINGS2);
			if (map != null) {
				Map settingsTableMap = (Map) map.get("table");
				if (settingsTableMap != null) {
					dictDataComponent.applySettings(settingsTableMap);
				}

				Boolean setInstrListener = (Boolean) map.get("instrlistener");
				if (setInstrListener != null) {
					// The opposite value is set first so an item event fires and the subscription
					// state follows the stored flag.
					itemInstrListener.setSelected(!setInstrListener);
					itemInstrListener.setSelected(setInstrListener);
				}
			}else{
				// Older format: settings stored under the first key as a bare table map. If
				// present, they are applied and re-saved under the new key. The old key is then
				// always removed, so this runs at most once per stored template.
				map = (Map)SettingsStore.get(DICTIONARY_SETTINGS);
				if (map != null) {
					dictDataComponent.applySettings(map);
					saveSettings();
				}
				SettingsStore.remove(DICTIONARY_SETTINGS);
			}
		}

		// Must follow initComponents, because it uses buttonPanel and dictDataComponent.
		setListenerAndInstrument(listener, comparable, instrument);
	}

	/**
	 * The desk is not used by this frame.
	 * 
	 * @return always false.
	 */
	protected boolean checkDesk(Integer saveSetting){
		return false;
	}

	/**
	 * Runs and discards all the registered cleanup tasks.
	 */
	public void destroy() {
		// A null list means destroy already ran, so a second call does nothing.
		if (lsRemovableObjects != null) {
			for (Iterator iter = lsRemovableObjects.iterator(); iter.hasNext();) {
				Runnable remObj = (Runnable) iter.next();
				// Each task is isolated, so one failing cleanup does not stop the rest.
				try {
					remObj.run();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			lsRemovableObjects.clear();
			lsRemovableObjects = null;
		}
	}

	/**
	 * It instantiates a ComponentAdapter and a WindowAdapter.
	 */
	@Override
	protected void initFrameListener() {
		if (innerComponentListener != null)
			removeComponentListener(innerComponentListener);
		// Replaces any previous listeners so repeated calls never leave duplicates attached.
		innerComponentListener = new ComponentMoveWatcher(this, getToolName());
		addComponentListener(innerComponentListener);

		if (innerWindowListener != null)
			super.removeWindowListener(innerWindowListener);
		innerWindowListener = new ToolFrameWindowAdapter(this);
		superAddWindowListener(innerWindowListener);
	}

	@Override
	protected String[] getFrameDataStrings(Map context) {
		return super.getFrameDataStrings(context);
	}

	/**
	 * Returns the settings of the dictionary.
	 */

	@Override
	public String[] getFrameData() {
		// Same map layout as saveSettings, so frame data and templates share one format.
		Map map = new HashMap();
		map.put("table", dictDataComponent.getSettings());
		map.put("instrlistener", Boolean.valueOf(itemInstrListener.isSelected()));

		List listStrings = new ArrayList();
		// The encoded settings may span several strings, and each becomes one "piw_<i>" item.
		List listData = DataConverter.encode(map);
		for (int i = 0; i < listData.size(); i++) {
			StringBuilder toolFrameData = new StringBuilder();
			toolFrameData.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.SEPARATOR);
			toolFrameData.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.SEPARATOR);
			toolFrameData.append("item=").append("piw").append('_').append(i).append(Constants.SEPARATOR);
			toolFrameData.append("data=");
			toolFrameData.append((String) listData.get(i));
			toolFrameData.append(Constants.SEPARATOR);
			listStrings.add(toolFrameData);
		}

		String[] strings = new String[listStrings.size()];

		for (int i = 0; i < listStrings.size(); i++) {
			StringBuilder sb = (StringBuilder) listStrings.get(i);
			// Chain markers tell the reader how chunks link. A single chunk gets -1; otherwise the
			// first gets 1, middle ones 2 and the last 0. Three chunks give 1, 2, 0.
			if (i == 0) {
				if (listStrings.size() == 1)
					sb.append("chain=-1;");
				else
					sb.append("chain=1;");
			} else if (i == listStrings.size() - 1)
				sb.append("chain=0;");
			else
				sb.append("chain=2;");
			strings[i] = sb.toString();
		}

		return strings;
	}

	/**
	 * Parse and store settings in the provided list.
	 */

	@Override
	public void setFrameData(String itemName, String itemValue) {
		// Chunks are gathered in arrival order, and setFrameDataSetting decodes them together.
		if (itemName.startsWith("piw")) {
			if (lsSavedData == null)
				lsSavedData = new ArrayList();
			lsSavedData.add(itemValue);
		}
	}

	/**
	 * Set the stored settings of the dictionary table and the instrument
	 * listener.
	 */

	@Override
	public void setFrameDataSetting() {
		// Expects at least one "piw" item to have been collected by setFrameData.
		Map context = (Map) DataConverter.decode(lsSavedData);
		Map mapTable = (Map) context.get("table");
		dictDataComponent.applySettings(mapTable);
		Boolean setInstrListener = (Boolean) context.get("instrlistener");
		if (setInstrListener != null) {
			// Toggles through the opposite value so the item event fires and the subscription
			// matches.
			itemInstrListener.setSelected(!setInstrListener);
			itemInstrListener.setSelected(setInstrListener);
		}
	}

	final ResultListener getListener() {
		return listener;
	}

	public int getToolId() {
		return toolId;
	}

	public Comparable getComparable() {
		return comparable;
	}

	/**
	 * Opens the dictionary to select the best match given the comparable and
	 * the instrument.
	 * @param instrument
	 */

	public void setListenerAndInstrument(ResultListener listener, Comparable comparable, Instrument instrument) {
		this.listener = listener;
		this.comparable = comparable;
		// The OK/Apply/Cancel row shows only when there is a result listener to notify.
		buttonPanel.setVisible(listener != null);
		// A null instrument clears any previous selection instead of leaving the old row selected.
		if (instrument == null)
			dictDataComponent.getDictionaryUiComponent().tableComponent.table.clearSelection();

		// Forces relayout, because the panel's visibility may have just changed.
		buttonPanel.invalidate();
		buttonPanel.revalidate();

		selectInstrument(instrument);
	}

	/**
	 * Selected the best match given the comparable and the instrument.
	 * @param instrument
	 * @return true if an instrument was given.
	 */
	private boolean selectInstrument(Instrument instrument) {
		// A null instrument leaves the table selection untouched.
		boolean hasInstrument = instrument != null;
		if (hasInstrument)
			dictDataComponent.onInstrumentSelected(instrument);
		return hasInstrument;
	}

	private void initComponents(int toolId) {
		this.toolId = toolId;
		setTitle(Messages2.translate("DICTIONARY"));
		((JPanel) getContentPane()).setLayout(new BorderLayout(0, 0));

		FrameDictionaryContext ctx = new FrameDictionaryContext(this, this);
		dictDataComponent = new DictionaryDataComponent("dictDataComp", ctx, getToolIdentifier().copy());

		// When the property is missing the info button is shown by default. Otherwise its text is
		// parsed as a boolean.
		String showOption = (String)ResourceLoader.getProperty(null,"SHOW_DICTIONARY_INFO_BUTTON");
		boolean showInfoButton = false;
		if(showOption==null) showInfoButton = true;
		else showInfoButton = Boolean.parseBoolean(showOption);
		dictDataComponent.init(showInfoButton, actionInfo);

		// Escape runs the same path as OK.
		dictDataComponent.getDictionaryUiComponent().tableComponent.table.registerKeyboardAction(new EscapeKeyListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		dictDataComponent.addPropertyChangeListener("dictionaryselected", this);
		// Each listener registration queues a matching cleanup task for destroy().
		lsRemovableObjects.add(new DataComponentDisposer(this));

		dictDataComponent.getDictionaryUiComponent().tableComponent.table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ListSelectionModel rowSM = dictDataComponent.getDictionaryUiComponent().tableComponent.table.getSelectionModel();
		rowSM.addListSelectionListener(this);
		lsRemovableObjects.add(new SelectionListenerRemover(this, rowSM, this));

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(dictDataComponent.getDictionaryUiComponent(), BorderLayout.CENTER);
		buttonPanel = createButtonPanel();
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		add(mainPanel, BorderLayout.CENTER);
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JButton(actionOk));
		panel.add(new JButton(actionApply));
		panel.add(new JButton(actionCancel));

		return panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("info"))
			showInstrumentInfo(e);
		else if (cmd.equals("ok"))
			onOk(e);
		else if (cmd.equals("apply"))
			onApply(e);
		else if (cmd.equals("cancel"))
			onCancel(e);
		else if (cmd.equals("setTemplate"))
			saveSettings();
		else if (cmd.equals("removeTemplate"))
			clearSettings();
		else if (cmd.equals("instrlistener"))
			onInstrListener(e);
	}

	private void onInstrListener(ActionEvent e) {
	}

	/**
	 * State changed of the send setting message on dictionary selected.
	 * @param e Event caught by ItemListener
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		if (e.getSource() == itemInstrListener) {
			if (selected) {
				EventBus.subscribe("BookListener", this);
				actionListener.setIcon((ImageIcon) ResourceLoader.getProperty(null, "gif_INSTR_LISTENER_ON"));
			} else {
				EventBus.unsubscribe("BookListener", this);
				actionListener.setIcon((ImageIcon) ResourceLoader.getProperty(null, "gif_INSTR_LISTENER_OFF"));
			}
		}
	}

	/**
	 * Handles instruments sent by book listener messages from other sources.
	 */
	@Override
	public void brokerMessage(BrokerMessage message) {
		if (message.getType().equals("BookListener")) {

			String str = (String) message.get("source");
			if (str != null && str.equals("dictionary")|| !isVisible())
				return;

			String instrumentProperty = (String) message.get("InstrumentID");
			String instrumentProperty2 = (String) message.get("Market");
			final Instrument instr = InstrumentRegistry.getInstrument(instrumentProperty2, instrumentProperty);

			SwingUtilities.invokeLater(new BookInstrumentUpdater(this, instr));
		} else
			super.brokerMessage(message);
	}

	/**
	 * Handles the change of the Instrument, considering the listener state.
	 * @param instr the instrument to show or hold.
	 */
	final void updateBookedInstrument(Instrument instr) {
		// BookListener false means the user has not yet confirmed the last pushed instrument.
		// Meanwhile only the latest one is kept, in "lastInstr".
		boolean listen = ((Boolean) actionListener.getValue("BookListener")).booleanValue();
		if (!listen) {
			actionListener.putValue("lastInstr", instr);
			return;
		}
		Instrument currentInstr = (Instrument) actionListener.getValue("currentInstr");
		// Repeated messages for the instrument already shown are ignored.
		if (currentInstr != null && currentInstr.equals(instr))
			return;
		// Further pushes are held until a "dictionaryselected" event turns listening back on.
		actionListener.putValue("BookListener", Boolean.FALSE);
		actionListener.putValue("lastInstr", null);
		actionListener.putValue("currentInstr", instr);
		selectInstrument(instr);
	}

	/**
	 * Save the new settings.
	 */
	private void saveSettings() {
		Map map = new HashMap();
		map.put("table", dictDataComponent.getSettings());
		map.put("instrlistener", Boolean.valueOf(itemInstrListener.isSelected()));
		SettingsStore.put(DICTIONARY_SETTINGS2, map);
	}

	/**
	 * Remove the current settings.
	 */
	private void clearSettings() {
		SettingsStore.remove(DICTIONARY_SETTINGS);
		SettingsStore.remove(DICTIONARY_SETTINGS2);
	}

	/**
	 * Creates the actions of the buttons and menu items.
	 */
	private void initActions() {
		actionOk = ActionFactory.createAction(ActionFactory.translate("OK", getToolIdentifier()), null, "ok", this, lsRemovableObjects);
		actionApply = ActionFactory.createAction(ActionFactory.translate("APPLY", getToolIdentifier()), null, "apply", this, lsRemovableObjects);
		actionCancel = ActionFactory.createAction(ActionFactory.translate("CANCEL", getToolIdentifier()), null, "cancel", this, lsRemovableObjects);
		actionInfo = ActionFactory.createAction(ActionFactory.translate("INFO", getToolIdentifier()), Constants.INFO_ICON, "info", this, lsRemovableObjects);
		// Enabled later by valueChanged, only when one spread or combination row is selected.
		actionInfo.setEnabled(false);
		actionSetTemplate = ActionFactory.createAction(ActionFactory.translate("SET_AS_TEMPLATE", getToolIdentifier()), (ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_SAVE_LAYOUT"), "setTemplate",
				this, lsRemovableObjects);
		actionRemoveTemplate = ActionFactory.createAction(ActionFactory.translate("REMOVE_TEMPLATE", getToolIdentifier()), (ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_REMOVE_LAYOUT"), "removeTemplate",
				this, lsRemovableObjects);

		actionListener = ActionFactory.createAction(ActionFactory.translate("INSTR_LISTENER", getToolIdentifier()), (ImageIcon) ResourceLoader.getProperty(null, "gif_INSTR_LISTENER_OFF"), "instrlistener", this,
				lsRemovableObjects);
		// Initially accepts pushed instruments; updateBookedInstrument and propertyChange switch
		// this flag.
		actionListener.putValue("BookListener", Boolean.TRUE);

	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu(ActionFactory.translate("CONFIGURATION", getToolIdentifier()));
		menuBar.add(menu);

		// Built from actionListener, so the item shares its text, icon and "instrlistener"
		// command.
		itemInstrListener = new JCheckBoxMenuItem(actionListener);

		itemInstrListener.setRolloverIcon(loadScaledIcon("gif_INSTR_LISTENER_OFF"));
		itemInstrListener.setRolloverSelectedIcon(loadScaledIcon("gif_INSTR_LISTENER_ON"));
		itemInstrListener.setPressedIcon(loadScaledIcon("gif_INSTR_LISTENER_ON"));
		itemInstrListener.setSelectedIcon(loadScaledIcon("gif_INSTR_LISTENER_ON"));
		itemInstrListener.setToolTipText(null);
		itemInstrListener.setSelected(true);

		menu.add(itemInstrListener);
		menu.addSeparator();
		menu.add(createMenuItem("Save Layout", actionSetTemplate));
		menu.add(createMenuItem("Remove Layout", actionRemoveTemplate));

		return menuBar;
	}

	private static ImageIcon loadScaledIcon(String name) {
		ImageIcon imgIcon = (ImageIcon) ResourceLoader.getProperty(null, name);
		// Menu icons are scaled to 16x16. A missing resource would fail here on the null icon.
		imgIcon = new ImageIcon(imgIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
		return imgIcon;
	}

	/**
	 * Create a JMenuItem and schedule its delete.
	 * @param name keystroke to be set.
	 * @param a Action of the MenuItem.
	 * @return the generated JMenuItem.
	 */
	private JMenuItem createMenuItem(String name, Action a) {
		JMenuItem item = getJMenuItem(name, a);
		// Queues detaching the action so destroy() releases it from the item.
		lsRemovableObjects.add(new MenuItemListenerRemover(this, item, a));
		return item;
	}

	/**
	 * Creates a swing JMenuItem.
	 * @param name keystroke to be set.
	 * @param action of the MenuItem.
	 * @return the generated JMenuItem.
	 */
	public JMenuItem getJMenuItem(String name, Action action) {
		ActionMenuItem item = new ActionMenuItem(action);
		// An accelerator is set only when a key binding exists for this name.
		if (KeyBindings.getKeyStroke(name) != null)
			setMenuItemAccelerator(name, item);
		return item;
	}

	protected void setMenuItemAccelerator(String name, JMenuItem menuItem) {
		menuItem.setAccelerator(KeyBindings.getKeyStroke(name));
	}

	/**
	 * Method for removing tool frame
	 */
	public void release() {
		destroy();
	}

	public TreeModel getTreeModel() {
		return dictDataComponent.getTreeModel(toolId);
	}

	/**
	 * Open a dialog to show details about issuable instruments. A dialog with
	 * spread ratios and a dialog with leg informations for combination.
	 */
	private void showInstrumentInfo(ActionEvent e) {
		SplitTable table = dictDataComponent.getDictionaryUiComponent().tableComponent.table;

		// Acts only when exactly one row is selected; with several or none nothing opens.
		if (table.getLockedTable().getSelectedRowCount() == 1) {
			int selectedViewIndex = table.getSelectedRow();
			Object selectedModelKey = table.getRowController().convertRowViewToRowKey(selectedViewIndex);

			Instrument instr = (Instrument) table.getModel().getValueAt(selectedModelKey, INSTR_COL_INTERNAL_NAME);
			if (instr.hasLegs())
				showRatioDialog(instr);
			else if (instr.isNoCrossMarket())
				showLegsDialog(instr);
		}
	}

	/**
	 * OK hit. Handle book changes and close the dictionary.
	 */
	final void onOk(ActionEvent e) {

		dictDataComponent.addResultListener(listener);
		close();
	}

	/**
	 * Apply hit. Handle book changes keeping the dictionary open.
	 */
	private void onApply(ActionEvent e) {

		dictDataComponent.addResultListener(listener);
	}

	/**
	 * Cancel hit. Close the dictionary.
	 */
	private void onCancel(ActionEvent e) {
		close();
	}

	/**
	 * Close the dictionary, with its actions and listeners.
	 */
	private void close() {
		// Releases the actions and the options listener before the window is disposed.
		ActionFactory.setEnabled(this, true);
		OptionsPane.getInstance().removeListener(this);
		hide();
		dispose();
	}

	/**
	 * Adds the dictionary to the change option listener.
	 */
	@Override
	public void show() {
		OptionsPane.getInstance().addListener(this);
		// Each show() adds another listener and a matching removal task.
		lsRemovableObjects.add(new OptionsListenerRemover(this, this));
		super.show();
	}

	/**
	 * Shows details about a combination instrument, a dialog with leg
	 * informations.
	 * @param instrument
	 */
	private void showLegsDialog(Instrument instrument) {
		CrossMarketTableModel model = new CrossMarketTableModel(this, instrument);
		MessageDialog dialog = ToolFrame.getMessagePane(this, false, instrument.getProperty("VisibleCode"), "", -1, -1);
		JTable table = new JTable(model);
		table.setCellSelectionEnabled(true);
		table.getTableHeader().setReorderingAllowed(false);
		// The first column gets extra width; the others keep JTable defaults.
		table.getColumnModel().getColumn(0).setPreferredWidth(125);
		table.setDefaultRenderer(Object.class, ColumnAlignRenderer.getInstance());
		dialog.getOptionPane().setMessage(new JScrollPane(table));
		dialog.setSize(400, 400);
		dialog.setVisible(true);
	}

	/**
	 * Shows details about a spread instrument, a dialog with volume ratio of
	 * the single instruments.
	 * @param instrument
	 */
	private void showRatioDialog(Instrument instrument) {
		String[] columns = { "Instrument", "Ratio", "Side" };
		LegsTableModel model = new LegsTableModel(columns, instrument);
		MessageDialog dialog = ToolFrame.getMessagePane(this, false, instrument.getProperty("InstrumentDS"), "", -1, -1);
		JTable table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.getTableHeader().setResizingAllowed(false);
		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		table.getColumnModel().getColumn(1).setPreferredWidth(45);
		table.setDefaultRenderer(Object.class, AlignedCellRenderer.getInstance());
		dialog.getOptionPane().setMessage(new JScrollPane(table));
		dialog.setSize(250, 170);
		dialog.setResizable(false);
		dialog.setVisible(true);
	}

	/**
	 * When selecting a different instrument enable/disable the Info button.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		SplitTable table = dictDataComponent.getDictionaryUiComponent().tableComponent.table;

		if (table.getLockedTable().getSelectedRowCount() == 1) {
			int selectedViewIndex = table.getSelectedRow();
			Object selectedModelKey = table.getRowController().convertRowViewToRowKey(selectedViewIndex);

			Instrument instr = (Instrument) table.getModel().getValueAt(selectedModelKey, INSTR_COL_INTERNAL_NAME);
			// A null instrument, or one that is neither spread nor combination, keeps Info
			// disabled.
			actionInfo.setEnabled((instr != null && (instr.hasLegs() || instr.isNoCrossMarket())));
		} else
			actionInfo.setEnabled(false);
	}

	/**
	 * On dictionary selection re-enables the book listener and applies the
	 * instrument held meanwhile.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName().equals("dictionaryselected")) {
			// User selection reopens the listener, then the held instrument, if any, is shown at
			// once.
			actionListener.putValue("BookListener", Boolean.TRUE);
			Instrument stored = (Instrument) actionListener.getValue("lastInstr");
			if (stored != null) {
				updateBookedInstrument(stored);
			}
		} else
			super.propertyChange(evt);
	}

	/**
	 * Repaints the dictionary when a color option changed.
	 */
	@Override
	public void onChanged(ItemRegistry evt) {
		if (evt.contains(ShortcutItem.class)) {
			repaint();
		}
	}
}
