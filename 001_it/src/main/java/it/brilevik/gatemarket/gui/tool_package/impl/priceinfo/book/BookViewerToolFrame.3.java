package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentSelector;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModel;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.ListenerUtils;
import it.brilevik.gatemarket.util.SettingsStore;
import java.awt.Image;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import net.infonode.docking.RootWindow;
import unnamed.Messages;
import unnamed.ConfigurableTable;
import unnamed.Persistable;
import unnamed.BrokerListener2;
import unnamed.MessageBus;
import unnamed.Constants;
import unnamed.BsbTableData;
import unnamed.BrokerMessage;
import unnamed.OrderEntryPanel2;
import unnamed.PriceValue;
import unnamed.DefinitionSink;
import unnamed.OrderListener;
import unnamed.BsbListener;
import unnamed.SessionChannel;

public class BookViewerToolFrame extends OptionListenerToolFrame implements Persistable, BrokerListener2, BsbTableData, DefinitionSink, ItemChangeListener, PricePreviewListener, BookViewerListener, ItemListener, OrderListener, BsbListener, SessionChannel {

    private Map extraInfo;
    Map mapOfBooksTab;
    ConfigurableTable dialogBook;
    GTable tableBookInfo;
    protected javax.swing.JCheckBoxMenuItem menuItemListener;
    InstrumentSelector selectedInstrument;
    List dockingListeners;
    RootWindow rootWindow;
    public javax.swing.JMenuItem menuTMC;
    public javax.swing.JMenuItem menuCrossOrder;
    public javax.swing.JMenuItem menuTradeReport;
    public javax.swing.JMenuItem menuChart;

    private javax.swing.JCheckBoxMenuItem menuItemClassicView;
    private boolean classicViewEnable;
    private javax.swing.JCheckBoxMenuItem menuItemShowWorkingSizeColumn;
    private boolean ownSizeColumnEnable;
    javax.swing.JMenuItem menuPricePreview;
    GTable lastSelectedBookTable = null;
    javax.swing.JMenuItem menuItemReqForQuote;

    private BookTab priceDepthBookTab;
    private JMenuItem menuSetTemplate;
    GTable tableLastExecs;


    private JCheckBoxMenuItem menuItemGraphicEnhancemenet;

    private ImageIcon ICON_LISTENER_OFF, ICON_LISTENER_ON;

    private JMenuItem menuStgyWizard;

    /**
     * Builds the menu bar.
     *
     * @return the menu bar.
     */
    private javax.swing.JMenuBar buildMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menuConfiguration = new JMenu(Messages.getString(getToolIdentifier().getResourceName(), "PRCNFO_MENU_CONFIGURATION"));
        menuBar.add(menuConfiguration);
        // dictionary
        JMenuItem menuItemDictionary = getJMenuItem("Dictionary", Messages.getString(getToolIdentifier().getResourceName(), "PRCNFO_DICTIONARY"));
        InfoUtilities.applyIcon(menuItemDictionary, Constants.ICON_DICTIONARY);
        DictionaryAction dictionaryAction = new DictionaryAction(this);
        menuItemDictionary.addActionListener(dictionaryAction);
        // Each action is attached to its item and also recorded in dockingListeners, so it can be
        // found again when the window is docked or undocked.
        dockingListeners.add(ListenerUtils.register(menuItemDictionary, dictionaryAction));
        menuConfiguration.add(menuItemDictionary);
        menuConfiguration.addSeparator();
        // listener switch menu item
        menuItemListener = new JCheckBoxMenuItem(Messages.getString(getToolIdentifier().getResourceName(), "PRCNFO_LISTENER"));
        // Both listener icons are scaled to 16x16 so they line up with the other menu icons. The
        // items below use the loaded images at their own size.
        ICON_LISTENER_OFF = new ImageIcon(((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_LISTENER_OFF")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        ICON_LISTENER_ON = new ImageIcon(((ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_LISTENER_ON")).getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));
        // Unselected and rollover states show the OFF icon; selected and pressed states show the
        // ON icon. The same pattern is used for each toggle below.
        menuItemListener.setIcon(ICON_LISTENER_OFF);
        menuItemListener.setRolloverIcon(ICON_LISTENER_OFF);
        menuItemListener.setRolloverSelectedIcon(ICON_LISTENER_ON);
        menuItemListener.setPressedIcon(ICON_LISTENER_ON);
        menuItemListener.setSelectedIcon(ICON_LISTENER_ON);
        ListenerToggleAction toggleAction = new ListenerToggleAction(this);
        menuItemListener.addActionListener(toggleAction);
        dockingListeners.add(ListenerUtils.register(menuItemListener, toggleAction));
        menuConfiguration.add(menuItemListener);
        menuConfiguration.addSeparator();

        // These toggles exist only when enabled. When a flag is off, the matching field stays
        // null.
        if (classicViewEnable) {

            menuItemClassicView = new JCheckBoxMenuItem(Messages.getString(getToolIdentifier().getResourceName(), "CLASSIC_VIEW"));
            ImageIcon classicOn = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_CLASSIC_VIEW_ON");
            ImageIcon classicOff = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_CLASSIC_VIEW_OFF");
            menuItemClassicView.setIcon(classicOff);
            menuItemClassicView.setRolloverIcon(classicOff);
            menuItemClassicView.setRolloverSelectedIcon(classicOn);
            menuItemClassicView.setPressedIcon(classicOn);
            menuItemClassicView.setSelectedIcon(classicOn);
            ClassicViewToggle classicViewToggle = new ClassicViewToggle(this);
            // The view toggles react to item state changes, while plain menu items use action
            // listeners.
            menuItemClassicView.addItemListener(classicViewToggle);
            dockingListeners.add(ListenerUtils.register(menuItemClassicView, classicViewToggle));
            menuConfiguration.add(menuItemClassicView);
            menuConfiguration.addSeparator();
        }

        if (ownSizeColumnEnable) {
            menuItemShowWorkingSizeColumn = new JCheckBoxMenuItem(Messages.getString(getToolIdentifier().getResourceName(), "SHOW_OWN_SIZE_COLUMN"));
            ImageIcon sizeColumnOn = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_SHOW_WRK_SIZE_ON");
            ImageIcon sizeColumnOff = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_SHOW_WRK_SIZE_OFF");
            menuItemShowWorkingSizeColumn.setIcon(sizeColumnOff);
            menuItemShowWorkingSizeColumn.setRolloverIcon(sizeColumnOff);
            menuItemShowWorkingSizeColumn.setRolloverSelectedIcon(sizeColumnOn);
            menuItemShowWorkingSizeColumn.setPressedIcon(sizeColumnOn);
            menuItemShowWorkingSizeColumn.setSelectedIcon(sizeColumnOn);
            WorkingSizeToggle sizeToggle = new WorkingSizeToggle(this);
            menuItemShowWorkingSizeColumn.addItemListener(sizeToggle);
            dockingListeners.add(ListenerUtils.register(menuItemShowWorkingSizeColumn, sizeToggle));
            menuConfiguration.add(menuItemShowWorkingSizeColumn);
            menuConfiguration.addSeparator();
        }

        
        if (BookTableFormatter.graphicEnhancementAvailable) {
	        menuItemGraphicEnhancemenet = new JCheckBoxMenuItem(Messages.getString(getToolIdentifier().getResourceName(), "GRAPHIC_ENHANCEMENT"));
	        ImageIcon imageOn = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_GRAPHIC_ENH_ON");
	        ImageIcon imageOff = (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_GRAPHIC_ENH_OFF");
	        menuItemGraphicEnhancemenet.setIcon(imageOff);
	        menuItemGraphicEnhancemenet.setRolloverIcon(imageOff);
	        menuItemGraphicEnhancemenet.setRolloverSelectedIcon(imageOn);
	        menuItemGraphicEnhancemenet.setPressedIcon(imageOn);
	        menuItemGraphicEnhancemenet.setSelectedIcon(imageOn);
	        GraphicEnhancementToggle graphicEnhancementToggle = new GraphicEnhancementToggle(this);
	        menuItemGraphicEnhancemenet.addItemListener(graphicEnhancementToggle);
	        dockingListeners.add(ListenerUtils.register(menuItemGraphicEnhancemenet, graphicEnhancementToggle));
	        menuConfiguration.add(menuItemGraphicEnhancemenet);
	        menuConfiguration.addSeparator();
        }
        
        // save layout as template
        menuSetTemplate = getJMenuItem("Save Layout", Messages.getString(getToolIdentifier().getResourceName(), "SET_AS_TEMPLATE"));
        InfoUtilities.applyIcon(menuSetTemplate, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_ICON_SAVE_LAYOUT"));
        SaveLayoutAction menuRootSetTemplate = new SaveLayoutAction(this);
        dockingListeners.add(ListenerUtils.register(menuSetTemplate, menuRootSetTemplate));
        menuSetTemplate.addActionListener(menuRootSetTemplate);
        menuConfiguration.add(menuSetTemplate);
        // remove template
        JMenuItem menuItemRemoveTemplate = getJMenuItem("Remove Layout", Messages.getString(getToolIdentifier().getResourceName(), "REMOVE_TEMPLATE"));
        InfoUtilities.applyIcon(menuItemRemoveTemplate, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_ICON_REMOVE_LAYOUT"));
        RemoveTemplateAction removeTemplate = new RemoveTemplateAction(this);
        dockingListeners.add(ListenerUtils.register(menuItemRemoveTemplate, removeTemplate));
        menuItemRemoveTemplate.addActionListener(removeTemplate);
        menuConfiguration.add(menuItemRemoveTemplate);
        // disabilito...
        menuSetTemplate.setEnabled(false);
        menuConfiguration.addSeparator();

        // orders menu
        JMenu menuAutoOrder = new JMenu(Messages.getString(getToolIdentifier().getResourceName(), "PRCNFO_ORDERS"));
        menuBar.add(menuAutoOrder);

        // menuItem cross orders
        menuCrossOrder = getJMenuItem("Cross Order", Messages.getString(getToolIdentifier().getResourceName(), "MENUITEM_CROSS"));
        InfoUtilities.applyIcon(menuCrossOrder, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_ICON_CROSS"));
        CrossOrderAction crossOrderAction = new CrossOrderAction(this);
        menuCrossOrder.addActionListener(crossOrderAction);
        dockingListeners.add(ListenerUtils.register(menuCrossOrder, crossOrderAction));
        menuAutoOrder.add(menuCrossOrder);

        // Flexco and Strategy Wizard come from actions in the root pane's action map. Any failure
        // while building them is printed and the item is left out, so the rest of the menu is
        // still built.
        try {
            menuTMC = getJMenuItem("Flexco", getRootPane().getActionMap().get("Flexco"));
            menuTMC.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_TMC"));
            menuTMC.setText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_TMC"));
            InfoUtilities.applyIcon(menuTMC, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_ICON_NEW_TMC_ORDER"));
            menuAutoOrder.add(menuTMC);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            menuStgyWizard = getJMenuItem("Strategy Wizard", getRootPane().getActionMap().get("Strategy Wizard"));
            menuStgyWizard.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_STGY_WIZARD"));
            menuStgyWizard.setText(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_STGY_WIZARD"));
            InfoUtilities.applyIcon(menuStgyWizard, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_ICON_STRATEGY_WIZARD"));
            menuAutoOrder.add(menuStgyWizard);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // creo e aggiungo la voce menu 'trader report'
        menuTradeReport = getJMenuItem("Trade Report", ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_MENUITEM_TRADEREPORT"));
        InfoUtilities.applyIcon(menuTradeReport, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_TRADER_REPORT"));
        TradeReportAction tradeReportAction = new TradeReportAction(this);
        menuTradeReport.addActionListener(tradeReportAction);
        dockingListeners.add(ListenerUtils.register(menuTradeReport, tradeReportAction));
        menuAutoOrder.add(menuTradeReport);

        // tool menu
        JMenu menuTool = new JMenu(Messages.getString(getToolIdentifier().getResourceName(), "PRCNFO_TOOL"));
        menuBar.add(menuTool);
        // chart tool
        menuChart = getJMenuItem("Chart", ToolInstance.getI18NString(getToolIdentifier(), "PRCINFO_CHART"));
        InfoUtilities.applyIcon(menuChart, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_CHART"));
        ChartAction chartAction = new ChartAction(this);
        menuChart.addActionListener(chartAction);
        dockingListeners.add(ListenerUtils.register(menuChart, chartAction));
        menuTool.add(menuChart);
        // Chart is enabled only when function 4000 is enabled for the service.
        menuChart.setEnabled(service.isFunctionEnabled(4000));
        menuTool.addSeparator();
        // price preview
        menuPricePreview = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_PRICE_PREVIEW"));
        InfoUtilities.applyIcon(menuPricePreview, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_PRICE_PREVIEW"));
        PricePreviewAction pricePreviewAction = new PricePreviewAction(this);
        menuPricePreview.addActionListener(pricePreviewAction);
        dockingListeners.add(ListenerUtils.register(menuPricePreview, pricePreviewAction));
        menuTool.add(menuPricePreview);
        menuTool.addSeparator();
        // Req For Quote
        menuItemReqForQuote = new JMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "MENUITEM_REQ_FOR_QUOTE"));
        InfoUtilities.applyIcon(menuItemReqForQuote, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getResourceName(), "gif_REQ_TOOL_FRAME"));
        ReqForQuoteAction reqForQuoteAction = new ReqForQuoteAction(this);
        menuItemReqForQuote.addActionListener(reqForQuoteAction);
        menuTool.add(menuItemReqForQuote);
        dockingListeners.add(ListenerUtils.register(menuItemReqForQuote, reqForQuoteAction));
        // Request-for-quote starts disabled until some later code enables it.
        menuItemReqForQuote.setEnabled(false);

        return menuBar;
    }

    /**
     * Wraps the action in an ActionMenuItem so it takes the action's properties. It applies the
     * shortcut registered under actionName.
     */
    @Override
    public JMenuItem getJMenuItem(String actionName, Action action) {
        ActionMenuItem menuItem = new ActionMenuItem(action);
        setMenuItemAccelerator(actionName, menuItem);
        return menuItem;
    }

    /**
     * Drops the saved layout so the next load starts from defaults.
     */
    final void clearSettings() {
        SettingsStore.remove("BOOK_INFO_KEY");
    }

    /**
     * Saves the whole layout under "BOOK_INFO_KEY" in one map, replacing what was stored before.
     * The layout covers the docking state, each table's settings, the view toggles, compact mode,
     * size, one-click flag and an optional order font. Reading code must use the same keys.
     */
    final void saveSettings() {
        Map properties = new HashMap();
        properties.put("rootWindow", DockingUtils.getLayoutState(rootWindow));

        properties.put("tableDialog", dialogBook.getGTableSettings());
        properties.put("tableBookInfo", tableBookInfo.getGTableSettings());
        properties.put("tableLastExecs", tableLastExecs.getGTableSettings());

        // These toggle states are saved even when their menu items were never created, because the
        // feature flag was off.
        properties.put("classic", isClassicViewSelected());
        properties.put("ownSize", isWorkingSizeColumnSelected());
        properties.put("graphicEnhancement", isGraphicEnhancementSelected());

        Iterator iter = mapOfBooksTab.values().iterator();

        // Each book tab's table settings are keyed by the string form of its type. Two tabs of the
        // same type would overwrite each other here.
        while (iter.hasNext()) { // salva le impostazioni per tutti i libri

            BookTab bookTab = (BookTab) iter.next();
            String key = String.valueOf(bookTab.getType());
            properties.put(key, bookTab.getTable().getGTableSettings());
        }

        properties.put("compact", isCompact());
        properties.put("size", getSize());
        properties.put("oneClickOrder", isOneClickOrder());
        OrderEntryPanel2 oe2p = (OrderEntryPanel2) getOrderPanelController().getComponent();
        // The font is stored only when one was set explicitly. A missing "orders.font" entry means
        // the default font.
        if (oe2p.isFontSet()) {
            properties.put("orders.font", oe2p.getPriceFont());
        }
        SettingsStore.put("BOOK_INFO_KEY", (Map) properties);
    }

    /**
     * Finds the book tab whose table is this exact instance; matching is by reference, not
     * equality. It returns null if none matches. The search writes each visited tab into the
     * priceDepthBookTab field, so after a miss that field holds the last tab iterated, not a
     * match.
     */
    private BookTab findBookTabByTable(JTable table) {
        boolean found = false;
        Iterator i = mapOfBooksTab.values().iterator();
        while (i.hasNext() && !found) {
            priceDepthBookTab = (BookTab) i.next();
            if (priceDepthBookTab.getTable() == table) {
                found = true;
            }
        }
        return found ? priceDepthBookTab : null;
    }

    /**
     * Sends a request-for-quote for the single cell selected in the last book table the user
     * touched. Nothing is posted unless exactly one row and one column are selected and a price
     * can be read from that cell. A multi-cell selection is ignored without notice.
     */
    final void sendReqForQuote() {
        if (lastSelectedBookTable != null) {
            BookTab selectedBookTab = findBookTabByTable(lastSelectedBookTable);
            int[] cols = lastSelectedBookTable.getSelectedColumns();
            int[] rows = lastSelectedBookTable.getSelectedRows();
            if (cols.length == 1 && rows.length == 1) {
                String columnName = lastSelectedBookTable.getColumnInternalName(cols[0]);
                // A non-null result marks a bid or ask column and picks the side. The shared
                // "Price" column gives null here and falls through to the else branch.
                Boolean isBuySide = BookTableFormatter.getBuySide(columnName);
                String selectedPriceStr = null;
                // Model lookups below are keyed by row key, not view index, so a sorted or
                // filtered view still reads the row the user sees selected.
                Object activeRowKey = lastSelectedBookTable.getRowController().convertRowViewToRowKey(rows[0]);

                if (isBuySide != null) {
                    selectedPriceStr = BookTableFormatter.getSidePrice(lastSelectedBookTable, activeRowKey, isBuySide);
                } else if (columnName.equals("Price")) {
                    selectedPriceStr = BookTableFormatter.formatPrice((PriceValue) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "Price"));
                }
                if (selectedPriceStr != null) {
                    String broker;
                    String size;
                    String propID;
                    String spread;
                    // Every field except the price is read from the same side's columns, so
                    // broker, size, proposal id and yield always match the chosen side.
                    if (isBuySide) {
                        broker = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidBrokerCode");
                        size = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidSize");
                        propID = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidPropMsgId");
                        spread = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "BidYield");
                    } else {
                        broker = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskBrokerCode");
                        size = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskSize");
                        propID = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskPropMsgId");
                        spread = (String) ((GTableModel) lastSelectedBookTable.getModel()).getValueAt(activeRowKey, "AskYield");
                    }
                    // Other components pick this up from the message bus by the "ReqForQuote" name
                    // and these keys. Renaming any key changes what receivers find.
                    BrokerMessage reqQuote = new BrokerMessage("ReqForQuote");
                    reqQuote.put("instrument", selectedInstrument);
                    reqQuote.put("extrainfo", extraInfo);
                    reqQuote.put("parent", this);
                    reqQuote.put("broker", broker);
                    reqQuote.put("buySide", isBuySide);
                    reqQuote.put("price", selectedPriceStr);
                    reqQuote.put("size", size);
                    reqQuote.put("yield", spread);
                    // selectedBookTab is null when the table is not one of the registered book
                    // tabs.
                    reqQuote.put("subMarket", selectedBookTab.getSubMarket());
                    reqQuote.put("proposalMsgID", propID);

                    MessageBus.post(reqQuote);
                }
            }
        }
    }

}
