/*
 * Builds a price quotation panel that hosts docked views for equity, future, strategies and option
 * quotes, all sharing one listener and one view repository. Setting an underlying stores its
 * expiry dates, creates the default panes on first use, resets each pane and may apply a saved
 * template from SettingsStore. Option panes each take one expiry date from the shared available
 * list, and the panel trades dates back and forth as panes are renamed or closed. Property change
 * events report selection, pending work ("actionsToDo") and finished work ("actionDone"). Cleanup
 * tasks collected along the way all run in destroy().
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import net.infonode.docking.View;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntryRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.PriceQuotationListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.ToolListenerDelegate;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.MarketEntry;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Acts as the action listener for menu and order commands, and as the property listener for
 * repository, view-title and pane "destroy" events. This lets one object drive both pane creation
 * and pane teardown.
 */
public class PriceQuotationPanel extends DataComponent 
	implements ActionListener, PropertyChangeListener
{
	

	/** The equity data component */
	EquityDataComponent equityDataComponent;
	/** The future data component */
	FutureDataComponent futureDataComponent;
	/** The strategies data component */
	StrategiesDataComponent strategiesDataComponent;
	/** The overall component*/
	JComponent component;
	/** The list of objects that should be destroyed */
	private List listOfRemovableObjects;
	/** The underlying instrument currently selected */
    MarketEntry underlying;
    /** The expire dates list */
    List lsExpireDates;
    /** The container used to host the Option Pane */
    ViewEntryRepository optsViewerContainerRepository;
    /** The helper to support property change events */
    PropertyChangeSupport pcs;
    /** The Combo box Model */
    ListModel viewListModel;
    /** The flag value that indicates wether the expire date panel can be shown or not */
    private boolean showExpireDatePanel = true;
    /** The actions to perform */
    private Action[] actions;
	
	/** Tells wether this data component has been stored or not */
	private boolean saved = false;
    
	/** The parent view */
	EditableTitleView parentView;
	
	//////////////////////////
	
	private Instrument currentInstrValue;
	/**
	 * Holds actions keyed by id through putRootPaneAction/getRootPaneAction. A lookup of an
	 * unknown id returns null.
	 */
	private Map rootPaneActions;
	/** The expire date list listener registered for each option pane view */
	private Map expireDateListeners = new HashMap();
	
	/**
	 * Shared by every pane built here (equity, future, strategies, option) as the data listener
	 * passed to its constructor.
	 */
	private ToolListenerDelegate // TODO rivedi con un guru di swing questa parte
	derivativesDataListener;
	
	//////////////////////////
	
	
	/**
	 * Sole constructor.
	 */
	public PriceQuotationPanel(String id, SessionChannel sourceId, ToolIdentifier tag, Action...actions) 
	{
		super(id, sourceId, tag);
		
		// The cast requires sourceId to implement PriceQuotationListener; any other channel throws
		// ClassCastException here.
		derivativesDataListener =
			new ShortcutAction(this, (PriceQuotationListener) sourceId);
		
		
		// Paired with PriceInfoProperties.unload() in destroy().
		PriceInfoProperties.load();
		
		
		rootPaneActions =
			new HashMap();
		
			
		this.actions = actions;
		
		// The panel starts with no expiry dates. setUnderlying replaces this with a mutable copy
		// of the caller's list.
		this.lsExpireDates = Collections.EMPTY_LIST;
		// The model reads this panel's expiry dates and feeds the title editor of each option
		// view.
		this.viewListModel = new ExpireDatesListModel(this);
		pcs = 
			new PropertyChangeSupport(this);
			
		
		// Runs last so that the repository, pcs and the list model already exist when init()
		// registers listeners and builds the equity pane.
		init();
	}
	
	//////////////////////////////////////////////////////////////////
	
	public void attachParentView(EditableTitleView parentView) 
	{
		this.parentView = parentView;
		// The reset task is queued for destroy(), so the link to the parent view is undone during
		// teardown.
		listOfRemovableObjects.add(new ViewResetTask(this));
	}
	
	
	
	//////////////////////////////////////////////////////////////////
	
	public void addPropertyChangeListener(PropertyChangeListener l) 
	{
		pcs.addPropertyChangeListener(l);
		// Each registration also queues a remover, so destroy() unregisters listeners added this
		// way.
		listOfRemovableObjects.add(new PropertyListenerRemover(this, l));
	}
	
	public void addPropertyChangeListener(String id, PropertyChangeListener l) 
	{
		pcs.addPropertyChangeListener(id, l);
		// Needs listOfRemovableObjects to exist, which holds from init() until destroy() sets it
		// to null.
		listOfRemovableObjects.add(new NamedPropertyListenerRemover(this, id, l));
	}

	public void removePropertyChangeListener(PropertyChangeListener l) 
	{
		pcs.removePropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(String id, PropertyChangeListener l) 
	{
		pcs.removePropertyChangeListener(id, l);
	}
	
	//////////////////////////////////////////////////////////////////
	
	// State
	//////////////////////////////////////////////////////////////////

	
	public Map getState() 
	{
		Map appDocuments = new HashMap();
		// Snapshot keys are "layout" (layout state), "options" (per-pane info) and, when a view is
		// selected, "selected" (its entry key).
		appDocuments.put("layout", ((DockingLayoutPanel) getComponent()).getLayoutState());
		Iterator i = optsViewerContainerRepository.iterator();
		Map optionComponents = new HashMap();
		while (i.hasNext()) 
		{
			ViewEntry entry = (ViewEntry) i.next();
			// Every entry, including equity, future and strategies, is cast to
			// OptionsDataComponent. The pane kind is later told apart by its key. A pane without
			// an expiry date is stored with an empty name.
			SortableNamedDate expireDate = ((OptionsDataComponent) entry.getDataComponent()).getExpireDate();
			optionComponents.put(entry.getKey(), new Object[] { 
					expireDate != null ? expireDate.getName() : "",
					((OptionsDataComponent) entry.getDataComponent()).getState()
			});
		}
		appDocuments.put("options", optionComponents);
		// The "selected" key is left out when nothing is selected, and restoreState then skips
		// reselection.
		if (optsViewerContainerRepository.getSelectedEntry() != null) {
			appDocuments.put("selected", optsViewerContainerRepository.getSelectedEntry().getKey());
		}
		
		return appDocuments;
	}
	
	public void restoreState(Map state) 
	{
		List opanes = new ArrayList();
		Map opanesInfo = (Map) state.get("options");
		for (Iterator i = opanesInfo.entrySet().iterator(); i.hasNext();) 
		{
			Map.Entry element = (Map.Entry) i.next();
			Object[] opInfo = (Object[]) element.getValue();
			int paneId = ((Integer) element.getKey()).intValue();
			// Entry keys carry the pane kind, tested through QuotationHelper.isOfType. Kind 1 is
			// option, 0 is future, 2 is equity and 3 is strategies, matching the kinds passed to
			// newViewId by the create methods.
			if (QuotationHelper.isOfType(1, paneId))
			{
				// Saved option panes are matched by expiry date name. If that date is no longer in
				// the available list, no pane is created and its saved state is dropped.
				SortableNamedDate expireDate = findExpireDate((String) opInfo[0]);
				// feed just those component whose expire date still exists
				OptionDataComponent ocomponent =
					expireDate != null ? 
							createOptionPane(paneId, expireDate) 
							: null;
				if (ocomponent != null) 
				{
					ocomponent.restoreState((Map) opInfo[1]);
				}
				if (expireDate == null) 
				{
					opanes.add(optsViewerContainerRepository.findEntry(ocomponent));
				}
			}
			else
			{	
				if (QuotationHelper.isOfType(0, paneId)) 
				{
					// Recreates the future pane under its saved id, then feeds it the saved state.
					// The same create-then-restore order applies to strategies below.
					createFuturePane(paneId);
					futureDataComponent
							.restoreState((Map) opInfo[1]);
				}
				else
				{	
					if (QuotationHelper.isOfType(2, paneId)) 
					{
						/*
						 *  Note: there is no need to pass
						 *  the id, because the equity component is initially
						 *  build and there is no way to close it
						 */
						equityDataComponent
							.restoreState((Map) opInfo[1]);
					}
					else
					{
						if (QuotationHelper.isOfType(3, paneId)) 
						{
							createStrategiesPane(paneId);
							strategiesDataComponent
								.restoreState((Map) opInfo[1]);
						}
					}
				}
			}
		}
		// Restores the selection only after all panes exist, so that their entries can be found.
		Integer selectedPaneId = (Integer) state.get("selected");
		
		if (selectedPaneId != null) 
		{
			
			boolean found = false;
			ViewEntry selectedEntry = null;
			
			// Future, equity and strategies panes are found by their component because at most one
			// of each exists. Option panes are matched by key in the loop below.
			if (QuotationHelper.isOfType(0, selectedPaneId.intValue())) 
			{
				selectedEntry = optsViewerContainerRepository.findEntry(futureDataComponent);
				found = true;
			} 
			else 
			{
				if (QuotationHelper.isOfType(2, selectedPaneId.intValue())) 
				{
					selectedEntry = optsViewerContainerRepository.findEntry(equityDataComponent);
					found = true;
				} 
				else 
				{
					if (QuotationHelper.isOfType(3, selectedPaneId.intValue())) 
					{
						selectedEntry = optsViewerContainerRepository.findEntry(strategiesDataComponent);
						found = true;
					}
				}
			}
			
			// The loop runs only when no fixed pane matched. If no key matches, found stays false
			// and nothing is selected, even though selectedEntry holds the last entry.
			for (Iterator all = optsViewerContainerRepository.iterator(); all.hasNext() && !found;) 
			{
				selectedEntry = (ViewEntry) all.next();
				found = selectedEntry.getKey().equals(selectedPaneId);
			}
			
			// The layout is restored after the panes are recreated and selected, so it applies to
			// the rebuilt set of views.
			if (found) 
			{
				optsViewerContainerRepository.selectView(selectedEntry.getView(), true);
			}
		}
		((DockingLayoutPanel) getComponent()).restoreLayout((List) state.get("layout"));
		opanes.clear();
		selectedPaneId = null;
	}
	
	private SortableNamedDate findExpireDate(String key) 
	{
		// Restored panes store the date's name, so the name is used for matching here.
		return findExpireDateIn(lsExpireDates, key, true);
	}

	final SortableNamedDate findExpireDateIn(List expireDates2, String key, boolean useNameToCompare) 
	{
		SortableNamedDate e = null;
		boolean found = false;
		// This is a linear scan that stops at the first match. For example, with dates named
		// ["Mar", "Jun"] and key "Jun", two items are read and the second is returned. An empty
		// list or no match returns null.
		for (Iterator i = expireDates2.iterator(); i.hasNext() && !found;) 
		{
			e = (SortableNamedDate) i.next();
			found = (useNameToCompare ? e.getName() : e.getKey()).equals(key);
		}
		// e holds the last item read, so it is returned only when the loop ended on a match.
		return found ? e : null;
	}
	
	
	public List getExpireDateList() 
	{
		return lsExpireDates;
	}
	
	//////////////////////////////////////////////////////////////////
	
	// Action Listener
	//////////////////////////////////////////////////////////////////
	public void actionPerformed(ActionEvent e) 
	{
		// The command first passes through the panel commands. It is then checked again below
		// against the order commands of the selected pane, so a single event can trigger both
		// stages.
		String command = e.getActionCommand();
		if (command.equals("addexpiredatetab")) 
		{
			createOptionPane(-1, null);
		}
		else
		{
			if (command.equals("showexpiredatepane")) 
			{
				showExpireDatePane();
			}
			else 
			{
				if (command.equals("options")) 
				{
					equityDataComponent.actionPerformed(e);
				}
				else 
				{
					if (command.equals("default")) 
					{
						// "default" saves a template: the user picks an option pane whose state
						// becomes the default for new option panes.
						List choices = new ArrayList();
						for (Iterator i = optsViewerContainerRepository.iterator(); i.hasNext();) 
						{
							ViewEntry entry = (ViewEntry) i.next();
							if (QuotationHelper.isOfType(1, entry.getKey())) 
							{
								choices.add(new OptionPaneChoice(entry));
							}
						}
						// Choices are sorted so the chooser lists them in a stable order.
						Collections.sort(choices, new EntryComparator(this));
						// With two or more option panes the user chooses one in a dialog. With
						// exactly one it is used directly. With none, saveTemplate receives null
						// and keeps any earlier option template.
						if (choices.size() > 1) 
						{
							showOptionChooser(choices);
						} 
						else 
						{
							saveTemplate(choices.isEmpty() ? (ViewEntry) null : ((OptionPaneChoice) choices.get(0)).entry);
						}
					} 
					else 
					{
						if (command.equals("restore")) 
						{
							// Deletes the saved template, so later first-time setups fall back to
							// the default panes.
							SettingsStore.remove("pricequotationtemplate");
						}
					}
				}
			}
		}
		
		// Order commands go to whatever pane is selected. A command that matches none of the names
		// below does nothing at this stage.
		ViewEntry entry = optsViewerContainerRepository.getSelectedEntry();
		if (entry != null) 
		{
			OptionsDataComponent component = (OptionsDataComponent) entry.getDataComponent();
			if (component != null) 
			{
				// The "Buy"/"Buy TO" and "Sell"/"Sell TO" pairs lead to the same order type and
				// side. The command text is passed along so the pane still gets the exact label.
				if (command.equals("Buy") || command.equals("Buy TO")) 
				{
					component.placeOrder(QuotationHelper.TO, QuotationHelper.BUY, command);
				} 
				else 
				{
					if (command.equals("Sell") || command.equals("Sell TO")) 
					{
						component.placeOrder(QuotationHelper.TO, QuotationHelper.SELL, command);
					} 
					else 
					{
						if (command.equals("New order") || command.equals("New TO")) 
						{
							component.placeOrder(QuotationHelper.TO, QuotationHelper.NONE, command);
						} 
						else 
						{
							if (command.equals("Buy CO")) 
							{
								component.placeOrder(QuotationHelper.CO, QuotationHelper.BUY, command);
							} 
							else 
							{
								if (command.equals("Sell CO")) 
								{
									component.placeOrder(QuotationHelper.CO, QuotationHelper.SELL, command);
								} 
								else 
								{
									if (command.equals("Cross Order")) 
									{
										component.placeOrder(QuotationHelper.CROSS_ORDER, QuotationHelper.NONE, command);
									} 
									else 
									{
										
										if (command.equals("Flexco")) 
										{
											// These two commands pass the numeric order types 3
											// and 4 directly, not named constants.
											component.placeOrder(3, QuotationHelper.NONE, command);
										}
										else if(command.equals("Strategy Wizard")) 
										{
											component.placeOrder(4, QuotationHelper.NONE, command);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	
	final void saveTemplate(ViewEntry defaultOptionSelected) 
	{
		// The template stores the whole current panel state under "saved" and one option pane's
		// state under "option".
		Map stateMap = getState();
		Map templates = new HashMap();
		templates.put("saved", stateMap);
		if (defaultOptionSelected != null) 
		{
			templates.put("option", ((OptionsDataComponent) defaultOptionSelected.getDataComponent()).getState());
		} 
		else 
		{
			// With no pane chosen, the "option" part of the previously stored template is carried
			// over, so a plain save keeps the earlier option default.
			Map tempmap = (Map) SettingsStore.get("pricequotationtemplate");
			Object val = tempmap != null ? tempmap.get("option") : null;
			if (val != null) 
			{
				templates.put("option", val);
			}
		}
		// This replaces the whole stored template. setUnderlying and createOptionPane read it
		// back.
		SettingsStore.put("pricequotationtemplate", templates);
	}
	
	private void showOptionChooser(List choices) 
	{
		final List disposables = new ArrayList();
		final OptionChooserListener chooserDelegate = 
			new OptionChooserListener(this, choices);
		JFrame f = (JFrame) SwingUtilities.getWindowAncestor(component);
		ActionFactory.setEnabled(component, true);
		
		EntryDialog dialog = 
			new EntryDialog(f, 
					ActionFactory.translate("CHOOSE_AN_OPTION_PANE", unit), false);
		// The dialog is built non-modal and then switched to document modality, so it blocks only
		// its own window hierarchy.
		dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		OptionListPanel chooserComp = 
			new OptionListPanel("", chooserDelegate, QuotationHelper.OPTION);
		final OptionSelectionHandler selectionHandler = new OptionSelectionHandler(this, chooserComp);
		chooserComp.optionList.getSelectionModel().addListSelectionListener(selectionHandler);
		chooserComp.optionList.clearSelection();
		boolean found = false;
		int i = 0;
		// Finds the first choice whose view is still in the repository. i stops advancing on a
		// match, so it holds that index. If nothing matches, index 0 is used.
		while (i < choices.size() && !found) 
		{
			found = optsViewerContainerRepository.containsView(((OptionPaneChoice) choices.get(i)).entry.getView());
			i += found ? 0 : 1;
		}
		final int selectedIndex = found ? i : 0;
		chooserComp.optionList.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
		// One handler serves both buttons, so "OK" and "select none" are told apart only by their
		// action commands ("ok" and "none").
		OkHandler okHandler = new OkHandler(this, chooserComp, dialog, disposables);
		final ListenerAction okAction = ActionFactory.createAction(ActionFactory.translate("BUTT_OK", unit), null, "ok", null, okHandler, null);
		final ListenerAction selectNone = ActionFactory.createAction(ActionFactory.translate("SELECT_NONE", unit), null, "none", null, okHandler, null);
		// The disposer collects the dialog's actions, panel and selection handler so the OK
		// handler can release them when the dialog closes.
		disposables.add(new DialogDisposer(this, okAction, selectNone, chooserComp, selectionHandler));
		dialog.setContent(chooserComp, okAction, selectNone);
		dialog.setDefaultButton(okAction);
		dialog.setCancelAction(selectNone);
		dialog.setSize(310, 230);
		dialog.setLocationRelativeTo(f);
		dialog.setVisible(true);
	}
	
	final void showViewLater(View view) 
	{
		// The focus change goes through DockingUtils.execute rather than running directly.
		DockingUtils.execute(new ViewFocusTask(this, view));
	}
	
	
	//////////////////////////////////////////////////////////////////
	
	
	
	// Reset
	//////////////////////////////////////////////////////////////////
	
	public void setUnderlying(MarketEntry underlying, List expireDates) 
	{
		
		// Keeps the caller's list as given. The working list lsExpireDates gets a separate copy
		// below.
		this.allExpireDates = expireDates;
		
		// True only on the first underlying of a panel that was not marked as saved through
		// setSaved. This is the only time defaults or the template are applied.
		boolean wasEmptyBefore = this.underlying == null && !saved;
		
		Map tempmap = (Map) SettingsStore.get("pricequotationtemplate");
		Map map = tempmap != null ? (Map) tempmap.get("saved") : null;
		
		
		// On first use without a saved template, only future and strategies panes are added.
		// Option panes are created on request.
		if (wasEmptyBefore && (map == null || map.isEmpty())) // create just those that are 'used'
		{
			createFuturePane(-1);
			createStrategiesPane(-1);
			
			/*
			 * Note: there is no need to create the equity pane, because
			 * it is created once, and there is no way to close it.
			 */
		}
		this.underlying = underlying;
		// The copy matters because lsExpireDates is changed as panes take and return dates, and
		// those changes must not reach the caller's list. A null argument becomes the empty list.
		this.lsExpireDates =
				expireDates == null ? 
						Collections.EMPTY_LIST
						: new ArrayList(expireDates);
		// Each option view's ExpireDateChangeListener receives this event and updates whether the
		// title can be edited.
		pcs.firePropertyChange("expireDateListChanged", false, true);
		// reset() runs before the template is restored, so restored panes are built against the
		// new underlying and dates.
		reset();
		// For example, a first call with a stored template skips the defaults above and rebuilds
		// the saved panes here instead. A second call, when underlying is already set, does
		// neither.
		if (wasEmptyBefore && map != null && !map.isEmpty()) 
		{
			restoreState(map);
			// The optional "option" template is applied on top of every option pane's restored
			// state.
			Map alienTemplate = tempmap != null ? (Map) tempmap.get("option") : null;
			if (alienTemplate != null) 
			{
				for (Iterator all = optsViewerContainerRepository.iterator(); all.hasNext();) 
				{
					ViewEntry ve = (ViewEntry) all.next();
					if (QuotationHelper.isOfType(1, ve.getKey())) 
					{
						((OptionsDataComponent) ve.getDataComponent()).restoreState(alienTemplate);
					}
				}
			}
		}
	
	}

	private void reset() 
	{
		// The list holds reset steps that run in order after the progress count is announced. It
		// always starts with the pane-clearing task.
		List removedPanes = new ArrayList();
		removedPanes.add(new ClearPanesTask(this));
		for (Iterator all = optsViewerContainerRepository.iterator(); all.hasNext();) 
		{
			ViewEntry entry = (ViewEntry) all.next();
			if (((OptionsDataComponent) entry.getDataComponent()).getType().equals("options")) 
			{
				String[] currentDate = new String[1];
				
				// The task fills currentDate[0] with the pane's current title. The code below
				// reads it right away, so it relies on execute having run the task before
				// returning.
				DockingUtils.execute(new ReadExpireDateTask(this, currentDate, entry));
				
				// Matching uses toString on each date, so the title must equal a date's string
				// form.
				SortableNamedDate ed = findExpireDateByValue(lsExpireDates, currentDate[0]);
				// The pane gets a new date assignment if there are no dates at all, or if its
				// current date is no longer offered. An option pane with an empty title and dates
				// available gets no task.
				if (lsExpireDates.isEmpty() || (currentDate[0].length() > 0 && ed == null)) 
				{
					removedPanes.add(new AssignExpireDateTask(this, entry, this));
				} 
				else 
				{
					// A date that is still offered is selected again in the pane.
					if (currentDate[0].length() > 0) 
					{
						removedPanes.add(new SelectExpireDateTask(this, entry, ed));
					}
				}
			} 
			else 
			{
				if (((OptionsDataComponent) entry.getDataComponent()).getType().equals("future")) 
				{
					// TODO check error
					removedPanes.add(new FutureResetTask(this));
				} 
				else 
				{
					if (((OptionsDataComponent) entry.getDataComponent()).getType().equals("strategies")) 
					{
						// TODO check error
						removedPanes.add(new StrategiesResetTask(this));
					}
				}
			}
		}
		// The count always includes the clearing task, so it is at least 1. With two option panes
		// that need tasks plus future and strategies panes, the count is 5.
		fireActionsToDo(removedPanes.size(), "remove panes");
		// The date picker is shown before the reset tasks run.
		if (!lsExpireDates.isEmpty()) 
		{
			showExpireDatePane();
		}
		
		for (Iterator i = removedPanes.iterator(); i.hasNext();) 
		{
			Runnable r = (Runnable) i.next();
			r.run();
		}
	}

	//////////////////////////////////////////////////////////////////
	private void showExpireDatePane() 
	{
		// setShowExpireDatePanel(false) turns off the picker for both reset() and the
		// "showexpiredatepane" command.
		if (!showExpireDatePanel) 
		{
			return;
		}
		final ExpireDateDialog panel =
			new ExpireDateDialog("expirepanel", listener, unit.copy(), lsExpireDates);
		QuotationHelper.setBusy(getComponent(), false);
		JFrame f = (JFrame) SwingUtilities.getWindowAncestor(getComponent());
		// The title uses the underlying's service name, so this requires an underlying to be set.
		JDialog dialog = new JDialog(f, ActionFactory.translate("OPTIONS_EXPIRY_DATES", new String[] { underlying.getServiceName() }, unit), false);
		dialog.setContentPane(panel.getComponent());
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(panel);
		// One pending action is counted for the open picker.
		fireActionsToDo(1, "show expire pane");
		// The close listener reacts to the picker's "value" property, which ties that choice to
		// the dialog's closing.
		panel.addPropertyChangeListener("value", new ExpireDialogCloseListener(this, panel, dialog));
		dialog.setSize(250, 200);
		dialog.setResizable(false);
		dialog.setLocationRelativeTo(getComponent());
		dialog.setVisible(true);
	}
	
	private static SortableNamedDate  findExpireDateByValue(List al, Object key) 
	{
		SortableNamedDate e = null;
		// A null key ends the search at once and returns null, because e is still null. An empty
		// list also returns null.
		boolean found = key == null;
		for (int i = 0; i < al.size() && !found; i += found ? 0 : 1) 
		{
			e = (SortableNamedDate) al.get(i);
			found = key.toString().equals(e.toString());
		}
		return found ? e : null;
	}
	
	
	private void createFuturePane(int paneId) 
	{
		futureDataComponent = 
			new FutureDataComponent("futureComponent", 
					this.derivativesDataListener, unit.copy(), this);
		
		futureDataComponent.setDataType(QuotationHelper.FUTURE);
		View dockingWindow = createFutureView(futureDataComponent);
		// -1 requests a fresh future id of kind 0. Any other id is passed to resolveViewId
		// together with kind 0.
		int viewId = paneId == -1 ? 
				QuotationHelper.newViewId(0) 
				: QuotationHelper.resolveViewId(paneId, 0, true);
		final ViewEntry entry = 
			new ViewEntry(viewId, dockingWindow, futureDataComponent);
		// The entry goes into the repository before the view is docked, and the removal task is
		// queued so destroy() can undo both.
		optsViewerContainerRepository.addEntry(entry);
		((DockingLayoutPanel) getComponent()).addView(Integer.valueOf(viewId), dockingWindow);
		listOfRemovableObjects.add(new FutureRemoveTask(this, this, entry));
		// Without an underlying the pane stays empty until reset() queues its reset task.
		if (underlying != null) 
		{
			fireActionsToDo(1, "reset future pane");
			// A false result means the work will not finish on its own, so the pending action is
			// closed here at once.
			if (!futureDataComponent.applyUnderlying(underlying, null)) 
			{
				fireActionDone("reset future pane failed");
			}
		}
	}

	
	
	private void createStrategiesPane(int paneId) 
	{
		strategiesDataComponent = new StrategiesDataComponent("strategiesComponent", derivativesDataListener, unit.copy(), this);
		strategiesDataComponent.setDataType(QuotationHelper.STRATEGIES);
		View dockingWindow = createStrategiesView(strategiesDataComponent);
		// This follows the same id rule as futures but with kind 3. The view is docked through
		// addViewById instead of addView.
		int viewId = paneId == -1 ? QuotationHelper.newViewId(3) : QuotationHelper.resolveViewId(paneId, 3, true);
		final ViewEntry entry = new ViewEntry(viewId, dockingWindow, strategiesDataComponent);
		optsViewerContainerRepository.addEntry(entry);
		((DockingLayoutPanel) getComponent()).addViewById(viewId, dockingWindow);
		listOfRemovableObjects.add(new StrategiesRemoveTask(this, this, entry));
		
		
		
		if (underlying != null) 
		{
			fireActionsToDo(1, "reset startegies pane");
			if (!strategiesDataComponent.applyUnderlying(underlying, null)) 
			{
				fireActionDone("reset strategies pane failed");
			}
		}
	}
	
	
	/**
	 * Returns the created option data component.
	 * Note: use the reference for just this call!
	 */
	OptionDataComponent createOptionPane(int paneId, SortableNamedDate expireDate) 
	{
		OptionDataComponent newOptionDataComponent = 
			new OptionDataComponent("optionComponent", derivativesDataListener, unit.copy(), this);
		
		newOptionDataComponent.setDataType(QuotationHelper.OPTION);
		View dockingWindow = createOptionView(newOptionDataComponent);
		// Unlike futures and strategies, a given pane id is used as is and not resolved.
		Integer viewId = paneId == -1 ? QuotationHelper.newViewId(1) : paneId;
		final ViewEntry entry = new ViewEntry(viewId, dockingWindow, newOptionDataComponent);
		// The new view is docked relative to an existing option view. If the selected one is not
		// an option pane, the first option pane in the repository is used, or null if there is
		// none. This requires the repository to have a selected entry.
		View selectedView = optsViewerContainerRepository.getSelectedView();
		if (!((OptionsDataComponent) optsViewerContainerRepository.getEntry(selectedView).getDataComponent()).getType().equals("options")) 
		{
			boolean found = false;
			ViewEntry nextEntry = null;
			for (Iterator i = optsViewerContainerRepository.iterator(); i.hasNext() && !found;) 
			{
				nextEntry = (ViewEntry) i.next();
				found = ((OptionsDataComponent) nextEntry.getDataComponent()).getType().equals("options");
			}
			selectedView = found ? nextEntry.getView() : (View) null;
		}
		
		((DockingLayoutPanel) getComponent()).addView(viewId, dockingWindow, selectedView);
			
		// The entry is added after the search above, so the search cannot return the new pane.
		optsViewerContainerRepository.addEntry(entry);
		listOfRemovableObjects.add(new OptionRemoveTask(this, newOptionDataComponent, this, entry));
		if (expireDate != null) 
		{
			// A pane restored with a known date shows that date's key as its title at once.
			DockingUtils.setTitle(dockingWindow, expireDate.getKey());
		}
		// Only brand-new panes (-1) get the saved "option" template. Restored panes receive their
		// own state from restoreState.
		if (paneId == -1) 
		{
			Map tempmap = (Map) SettingsStore.get("pricequotationtemplate");
			Object alienTemplate = tempmap != null ? tempmap.get("option") : null;
			if (alienTemplate != null) 
			{
				newOptionDataComponent.restoreState((Map) alienTemplate);
			}
		}
		return newOptionDataComponent;
	}
	
	private View createFutureView(FutureDataComponent future) 
	{
		JComponent comp = futureDataComponent.getComponent();
		
		ImageIcon icon = null;
		// Any exception while loading or scaling the 12x12 tab icon is ignored. The icon keeps
		// whatever was last assigned, possibly null, and the view is still created.
		try 
		{
			icon =
					 (ImageIcon) ActionFactory.getResource(
						 "gif_FUTURES_TAB", unit);
					
					Image scaledImage = icon.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH);
					icon = new ImageIcon(scaledImage);
		} 
		catch (Exception e) 
		{ // swallow it
		}
		
		View dockingWindow = 
			DockingUtils.createView(EditableTitleView.class, ActionFactory.translate("FUTURES", unit), icon, comp);
		
		((EditableTitleView) dockingWindow).setSelected( true );
		((EditableTitleView) dockingWindow).setBorderColor(Color.ORANGE);
		
		// Future and strategies views cannot be closed by the user, so only option views reach
		// "removeContainer".
		dockingWindow.getWindowProperties().setCloseEnabled(false);
		return dockingWindow;
	}
	

	private View createStrategiesView(StrategiesDataComponent strategies) 
	{
		JComponent comp = strategies.getComponent();
		
		ImageIcon icon = 
			null;
		try 
		{
			icon = (ImageIcon) ActionFactory.getResource(
					"gif_STRATEGIES_TAB", 
					unit
			);
			
			Image scaledImage = icon.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH);
			icon = new ImageIcon(scaledImage);
			
			
		} 
		catch (Exception e) 
		{
			// swallow it
		}
		View dockingWindow = DockingUtils.createView(EditableTitleView.class, ActionFactory.translate("STRATEGIES", unit), icon, comp);
		
		List l = new ArrayList();
		
		((EditableTitleView) dockingWindow).setSelected( true );
		((EditableTitleView) dockingWindow).setBorderColor(Color.ORANGE);
		
		dockingWindow.getWindowProperties().setCloseEnabled(false);
		return dockingWindow;
	}
	
	
	private View createOptionView(OptionDataComponent newOptionDataComponent) 
	{
		JComponent comp = newOptionDataComponent.getComponent();
		
		ImageIcon icon = null;
		try 
		{
			icon = 
					(ImageIcon) ActionFactory.getResource(
							"gif_OPTIONS_TAB", unit);
			
					Image scaledImage = icon.getImage().getScaledInstance(12, 12, Image.SCALE_SMOOTH);
					icon = new ImageIcon(scaledImage);
		} 
		catch (Exception e) 
		{ // swallow it
		}
		
		// The blank title stands until the user picks an expiry date or a restored date sets the
		// title.
		EditableTitleView dockingWindow = 
			(EditableTitleView) 
			DockingUtils.createView(EditableTitleView.class,
					"           ", icon, comp);
		
		List list = new ArrayList();
		ListenerAction rename = ActionFactory.createAction(
				ActionFactory.translate("RENAME", unit), 
				(Icon) ActionFactory.getResource(
						"gif_RENAME", unit
				),
				"rename", dockingWindow, listOfRemovableObjects);
		list.add(rename);
		// Null entries in the popup list act as separators around the actions given to the
		// constructor.
		list.add(null);
		
		Action[] totalActions = actions;
		for( Action a : totalActions )
			list.add( a );
		
		list.add(null);
		
		dockingWindow.setPopupActions(list);
		
		dockingWindow.setBorderColor(Color.ORANGE);
		
		AutoCompleteField compField = new AutoCompleteField();
		compField.setFont(comp.getFont().deriveFont(Font.BOLD, 12.0F));
		compField.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		compField.setDelimiters("");
		compField.setSelectItemInCombo(true);
		compField.setModel(viewListModel);
		// Title editing and renaming are allowed only when dates exist at creation time. The
		// listener below updates them when the list changes.
		dockingWindow.setEditable(viewListModel.getSize() > 0);
		rename.setEnabled(viewListModel.getSize() > 0);
		// The listener is stored per view so the "removeContainer" handler can unregister it.
		PropertyChangeListener expireDateListener = new ExpireDateChangeListener(this, rename, dockingWindow);
		expireDateListeners.put(dockingWindow, expireDateListener);
		addPropertyChangeListener("expireDateListChanged", expireDateListener);
		
		
		
		DefaultCellEditor myEditor = new OptionsEditor(this, compField);
		myEditor.setClickCountToStart(1);
		dockingWindow.setCellEditor(myEditor);
		// Title edits come back through propertyChange("title"), which assigns the chosen date to
		// the pane.
		dockingWindow.addPropertyChangeListener("title", this);
		return dockingWindow;
	}
		
	private void init() 
	{
		// WINDOW INIT
		listOfRemovableObjects = new ArrayList();
		// The repository must exist before the equity pane adds its entry, and it must be observed
		// so that selection and close events reach propertyChange.
		optsViewerContainerRepository = new ViewEntryRepository();
		listOfRemovableObjects.add(new ViewSelectionListener(this));
		optsViewerContainerRepository.addPropertyChangeListener("selectedView", this);
		optsViewerContainerRepository.addPropertyChangeListener("removeContainer", this);
		// COMPONENTS INIT
		initEquityPane();
		
	
	}
	
	
	public void setSaved(boolean b) 
	{
		saved = b;
	}
	


	
	public void propertyChange(final PropertyChangeEvent evt) 
	{
		final String propertyName = evt.getPropertyName();
		Object source = evt.getSource();
		if (propertyName.equals("selectedView")) 
		{
			EditableTitleView eview = (EditableTitleView) evt.getOldValue();
			if (eview != null) 
			{
				eview.setSelected(false);
				
			}
			
			eview = (EditableTitleView) evt.getNewValue();
			if (eview != null) 
			{
				// The selection border is painted only when more than one pane exists.
				eview.setBorderPainted(optsViewerContainerRepository.size() > 1);
				
				eview.setSelected(true);
				
				// Reads parentView without a null check, so attachParentView must have been called
				// before views change selection.
				if (parentView.isSelected()) 
				{
					refresh();
				}
			} // end if (eview != null)
			// Old value null and new value this always differ, so the event is fired every time.
			pcs.firePropertyChange("priceQuotationDataComponentSelected", null, this);
		} 
		else
		{	
			if (propertyName.equals("selectedDataComponent")) 
			{
				// The panel counts as selected only when the event names this panel, and it then
				// shows the border if more than one pane exists.
				boolean selected = evt.getNewValue() == this; 
				
				EditableTitleView eview = (EditableTitleView) optsViewerContainerRepository.getSelectedView();
				if (eview != null) 
				{
					eview.setBorderPainted(selected && optsViewerContainerRepository.size() > 1 );
					
					if (parentView != null && parentView.isSelected()) 
					{
						refresh();
					}
				}
			} 
			else 
			{
				if (propertyName.equals("removeContainer")) 
				{
					ViewEntry ve = (ViewEntry) evt.getNewValue();
					((DockingLayoutPanel) component).removeView(ve);
					// The removed view's date listener is unregistered so it stops reacting to
					// list changes.
					PropertyChangeListener expireDateListener = (PropertyChangeListener) expireDateListeners.remove(ve.getView());
					if (expireDateListener != null) 
					{
						removePropertyChangeListener("expireDateListChanged", expireDateListener);
					}
					// The event is handled as an option pane. Its date goes back into the
					// available list, sorted, so other panes can take it.
					SortableNamedDate removedDate = ((OptionDataComponent) ve.getDataComponent()).getExpireDate();
					if (removedDate != null) 
					{
						lsExpireDates.add(removedDate);
						Collections.sort(lsExpireDates);
					}
					// Listeners are told that a date pane can be added again.
					pcs.firePropertyChange("addExpireDatePaneEnable", false, true);
					// Two pending actions are counted: the destroy that follows the pane's
					// "destroy" event, and the reset done by applyUnderlying.
					fireActionsToDo(1, "destroy option pane after remove container");
					OptionDataComponent odc = (OptionDataComponent) ve.getDataComponent();
					// The pane is observed for "destroy" so its cleanup runs in the "destroy"
					// branch below.
					odc.addPropertyChangeListener("destroy", this);
					fireActionsToDo(1, "reset option pane after remove container");
					// Clearing the pane with null underlying and null date is its reset step. A
					// false result means neither pending action will complete on its own.
					boolean failed = !odc.applyUnderlying((MarketEntry) null, (SortableNamedDate) null);
					((EditableTitleView) ve.getView()).destroy();
					ve = null;
					// On failure, both counted actions are closed here and the "destroy" listener
					// is dropped.
					if (failed) 
					{
						odc.removePropertyChangeListener("destroy", this);
						fireActionDone("destroy option pane after remove container failed");
						fireActionDone("reset option pane after remove container failed");
					}
				} 
				else 
				{
					// Fired by a pane after the reset above. The pane is destroyed and its pending
					// action closed.
					if (propertyName.equals("destroy")) 
					{
						((OptionsDataComponent) evt.getSource()).destroy();
						fireActionDone("destroy done");
					} 
					else 
					{
						if (propertyName.equals("title")) 
						{
							// The new title is matched against available dates by string form. A
							// title that matches none is ignored and the pane keeps its date.
							String expireDateString = (String) evt.getNewValue();
							ViewEntry entry = optsViewerContainerRepository.getEntryBySource(evt.getSource());
							OptionsDataComponent poaned = (OptionsDataComponent) entry.getDataComponent();
							SortableNamedDate oldDate = null;
							SortableNamedDate newDate = findExpireDateByValue(lsExpireDates, expireDateString);
							if (newDate == null) 
							{
								// it was not selected
							} 
							else 
							{
								fireActionsToDo(1, "change option pane expire date");
								oldDate = poaned.getExpireDate();
								// This swaps the date. For example, with available dates [A, B]
								// and a pane holding X, choosing B returns X ([A, B, X] after
								// sorting), applies B, and then removes B, leaving [A, X].
								if (oldDate != null) 
								{
									lsExpireDates.add(oldDate);
									Collections.sort(lsExpireDates);
								}
								boolean failed = !poaned.applyUnderlying(underlying, newDate);
								// The new date is removed only after applyUnderlying, so a failed
								// apply still takes the date off the list.
								lsExpireDates.remove(newDate);
								oldDate = null;
								newDate = null;
								pcs.firePropertyChange("addExpireDatePaneEnable", false, true);
								if (failed) 
								{
									fireActionDone("reset option pane failed");
								}
							}
						}
					}
				}
			}
		}
	}

	public void refresh() 
	{
		// Only the selected pane is refreshed. With no selection this does nothing.
		ViewEntry entry = optsViewerContainerRepository.getSelectedEntry();
		if (entry != null) 
		{
			((OptionsDataComponent) entry.getDataComponent()).refresh();
		}
		
	}

	
	
	private void initEquityPane() 
	{
		createEquityPane();
		
	}

	/**
	 * Creates the component that handles the equities quotations.
	 */
	private void createEquityPane() 
	{
		// Called from init(). There is one equity pane for the panel's lifetime, created before
		// any other pane.
		equityDataComponent =
				new EquityDataComponent("equityComponent", this.derivativesDataListener, unit.copy(), this);

		equityDataComponent.setDataType(QuotationHelper.EQUITY);		

		EditableTitleView dockingWindow = createEquityView(equityDataComponent);
		
		// The layout panel is created here, so getComponent() returns null until the equity pane
		// exists. Every later pane docks into this panel.
		component = new DockingLayoutPanel(unit);
		((DockingLayoutPanel) component).addView(dockingWindow);
		
		dockingWindow.setBorderColor( Color.ORANGE );
		
		
		
		// The equity pane gets a new id of kind 2, which getState stores and restoreState later
		// matches.
		final ViewEntry entry = new ViewEntry(QuotationHelper.newViewId(2), dockingWindow, equityDataComponent);
		optsViewerContainerRepository.addEntry(entry);
		listOfRemovableObjects.add(
				new EquityRemoveTask(this, this, entry));
			
	}
	
	private EditableTitleView createEquityView(EquityDataComponent newEquityDataComponent) 
	{

		
		JComponent comp = newEquityDataComponent.getComponent();
		return 
			new EditableTitleView("", 
							null
				, comp);
			
	}

	public JComponent getComponent() 
	{
		return component;
	}

	//////////////////////////////////////////////////////////////////
	
	public void destroy() 
	{
		// Unloads the properties loaded in the constructor.
		PriceInfoProperties.unload();
		if (listOfRemovableObjects != null) 
		{
			for (Iterator i = listOfRemovableObjects.iterator(); i.hasNext();) 
			{
				Runnable r = (Runnable) i.next();
				// Each cleanup task runs in its own try block, so one failure is printed and does
				// not stop the rest.
				try 
				{
					r.run();
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}
			}
			// The list is emptied and then set to null, so methods that queue cleanup tasks must
			// not be called after destroy().
			listOfRemovableObjects.clear();
		}
		listOfRemovableObjects = null;
	}

	final void fireActionsToDo(int size, String cause) 
	{
		// PropertyChangeSupport skips events whose old and new values are equal, so a size of 0
		// fires nothing.
		pcs.firePropertyChange("actionsToDo", 0, size);
	}

	
	public void fireActionDone(String cause) 
	{
		// false and true always differ, so each call fires one "actionDone" event.
		pcs.firePropertyChange("actionDone", false, true);
	}
	
	
	
	/**
	 * Sets the show flag value for the expire date panel.
	 * @param value
	 */
	public void setShowExpireDatePanel(boolean value)
	{
		this.showExpireDatePanel = value;
	}
	
	
	/**
	 * Set by setUnderlying to the caller's list as given, unlike the copy kept in lsExpireDates.
	 */
	List allExpireDates;
	////////////////////////////
	
	
	public Action getRootPaneAction( String id )
	{
		// Returns null for an id that was never registered.
		return (Action) rootPaneActions.get( id );
	}
	
	public void putRootPaneAction( String id , Action action )
	{
		rootPaneActions.put( id , action );
	}
	
}
