package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.ToggleCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.Dimension;
import java.awt.event.ItemListener;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Level;
import javax.swing.table.TableColumn;

import unnamed.BsbListener;
import unnamed.ClassSubscription;
import unnamed.ColumnViewSettingListener;
import unnamed.ConfigurableTable;
import unnamed.Constants;
import unnamed.DataSubscription;
import unnamed.DataTool;
import unnamed.DefinitionSink;
import unnamed.DerivativesKeyUtils;
import unnamed.FieldMapBuilder;
import unnamed.LastExecsScrollPane;
import unnamed.OrderEntryController2;
import unnamed.OrderListener;
import unnamed.OrderMessage;
import unnamed.Persistable;
import unnamed.TableDescriptor;
import unnamed.UnitDelivery2;
import unnamed.ViewContext;
import unnamed.ViewSettingListener;
import unnamed.ViewSettings;

public class BookViewerToolFrame extends OptionListenerToolFrame
    implements Persistable, DataTool, ClassSubscription, DefinitionSink, ItemChangeListener, PricePreviewListener,
    BookColumnListener, ItemListener, OrderListener, BsbListener, ViewContext {

    String instrumentID;
    String market;
    Map mapOfBooksTab;
    Map mapOfSubscribeStatus;
    private int clientCount;
    Runnable unsubscribeThingsToDo;
    private boolean totResult;
    DataSourceTable bookToolFramesListener;
    ConfigurableTable dialogBook;
    HashMap mapOfTableInfo;
    GTable tableBookInfo;
    private static final String[] INFO_CLASS_NAMES = {
        "Subscribe.DS.PriceInfo",
        "Subscribe.DS.OpeningMarketData",
        "Subscribe.DS.InstrumentTimeParams",
        "Subscribe.DS.ClosureMarketPrice"
    };
    Map mapOfBookSubscriptions;
    protected int infoCounter;
    protected Map namesForeground;
    protected Map namesBackground;
    RowStatusTracker subscriptionMonitorInfoPanel;
    BookSettingsListener bsSettingsListener;
    Instrument selectedInstrument;
    Map mapOfWidths;
    List listOfTabListeners;
    private boolean classicViewEnable;
    private boolean ownSizeColumnEnable;
    private Map bookGlobalSetting;
    private static int subCounter = 0;
    LastExecsScrollPane tableLastExecsScrollPane;
    DataListenerContainer subscribeDataListenerContainer;
    private static Map cachedSettings;

    private void updateBookColumns(BookTab bookTab, TreeSet groupKeys, TableDescriptor descriptor) {
        String yieldIndicator = selectedInstrument.getProperty("PriceYieldIndicator");
        if (yieldIndicator != null && yieldIndicator.equals("0")) {
            groupKeys.remove("BidYield");
            groupKeys.remove("AskYield");
        }

        // Walks the keys from highest to lowest by repeatedly taking the last element and
        // narrowing to the head set before that key. The head set is a view of the original set,
        // so the earlier removals of BidYield and AskYield still apply. Keys that are not
        // descriptor column names are skipped.
        while(!groupKeys.isEmpty()) {
            Object lastKey = groupKeys.last();
            groupKeys = (TreeSet)groupKeys.headSet(lastKey);
            int i_old = descriptor.getColumnNames().indexOf(lastKey);
            if (i_old != -1) {
                ColumnInfo columnInfo_old = (ColumnInfo)descriptor.getColumnInfos().get(i_old);
                int gTableColumnAlign = ((Integer)descriptor.getColumnAligns().get(i_old)).intValue();
                Format fmt_old = descriptor.getColumnFormat(columnInfo_old.getColumnId());
                ColumnInfo columnInfo = BookTableFormatter.updateColumn(bookTab.getTable(), columnInfo_old.getColumnId(), columnInfo_old, gTableColumnAlign, fmt_old, bookTab.getDecimalFormat());
                // BookTableFormatter.updateColumn hands back the same ColumnInfo when nothing
                // changed. Only a new instance causes the column to be replaced in dialogBook,
                // keeping its old alignment and, when one existed, its old formatter.
                if (columnInfo != columnInfo_old) {
                    dialogBook.removeColumn_(columnInfo_old.getColumnId());
                    dialogBook.addColumn(columnInfo);
                    dialogBook.setColumnAlignment(columnInfo.getColumnId(), gTableColumnAlign);
                    if (fmt_old != null) {
                        dialogBook.setColumnFormatter(columnInfo.getColumnId(), fmt_old);
                    }
                }
            }
        }

        GTable table = bookTab.getTable();
        List columns = table.getColumnController().getColumns();
        String prefix = bookTab.getPrefix();
        Map tableColumns = table.getColumnController().getColumnMap();
        Runnable showColumnsAction = new ShowColumnsRunnable(this, columns, table);
        showColumnsAction.run();
        if (table.existColumn("Price")) {
            Boolean viewSetting = (Boolean)((ViewSettings)dialogBook.getViewSettings()).getSetting("oc");
            this.createColumnListener(table, "Price", BookTableFormatter.buildColumnListener(table, bookTab.getStatusMonitor(), this.isAggregatedMode()), bookTab, viewSetting);
        }

        boolean classicView = this.classicViewEnable && this.isClassicViewSelected();
        boolean ownerSize = !this.ownSizeColumnEnable || this.isWorkingSizeColumnSelected();
        setPriceColumnsVisible(table, classicView);
        this.showSizeColumns(bookTab, ownerSize);
        String subMarket = bookTab.getSubMarketId();
        // The key for saved table settings is the base key with the sub-market appended when one
        // is set. The entry is removed from mapOfTableInfo, so stored settings are applied at most
        // once per key.
        String key = bookTab.getBaseKey() + (subMarket == null ? "" : subMarket);
        String bookTableSettings = (String)this.mapOfTableInfo.remove(key);
        boolean found = bookTableSettings != null;
        if (bookTableSettings != null) {
            this.applyTableSettings(table, bookTableSettings);
        } else {
            this.applyTableSettings(table, dialogBook.getGTableSettings());
        }

        // When the applied settings leave the table with no columns, the default column set is
        // shown again. found is cleared so the tab is then handled as if no saved settings
        // existed, getting default widths and the global settings.
        if (table.getColumnCount() == 0) {
            showColumnsAction.run();
            found = false;
            setPriceColumnsVisible(table, classicView);
            this.showSizeColumns(bookTab, ownerSize);
        }

        if (!found) {
            (new PriceColumnWidthRunnable(this, table)).run();
        }

        // Iterates over a copy of mapOfWidths, so the width listener registered below can write to
        // the live map without disturbing this loop. Widths are keyed by tab prefix plus column
        // name.
        Map mapOfWidthsNew = new HashMap(this.mapOfWidths);

        for(int i = 0; i < columns.size(); ++i) {
            String columnName = (String)columns.get(i);
            Integer width = (Integer)mapOfWidthsNew.get(prefix + columnName);
            if (width != null) {
                TableColumn column = (TableColumn)tableColumns.get(columnName);
                column.setPreferredWidth(width);
                column.setWidth(width);
            }
        }

        ColumnWidthListener widthListener = new ColumnWidthListener(this, prefix);
        table.getColumnModel().addColumnModelListener(widthListener);
        this.listOfTabListeners.add(ListenerBinding.bind(table.getColumnModel(), widthListener));
        Map bookGlobalSetting = this.bookGlobalSetting;
        // Without saved per-tab settings, the frame's one-click value is pushed to the table. Then
        // the one-time global settings apply, if present: show/hide by tab type and oneClickOrder,
        // each removed once used. With saved settings, the table's own "oc" value wins and the
        // current widths are recorded instead.
        if (!found) {
            Iterator listenerIterator = this.bsSettingsListener.listenerIterator();

            while(listenerIterator.hasNext()) {
                ((ViewSettingListener)listenerIterator.next()).setValue(this.isOneClickOrder());
            }

            ((ViewSettings)table.getViewSettings()).setSetting("oc", this.isOneClickOrder());
            if (bookGlobalSetting != null) {
                String showHideSettings = (String)bookGlobalSetting.remove(String.valueOf(bookTab.getType()));
                if (showHideSettings != null) {
                    table.setGTableSettings(showHideSettings);
                }

                Boolean oneClickOrder = (Boolean)bookGlobalSetting.remove("oneClickOrder");
                if (oneClickOrder != null) {
                    ((ViewSettings)table.getViewSettings()).setSetting("oc", oneClickOrder);
                    Iterator settingListeners = this.bsSettingsListener.listenerIterator();
                    this.setOneClickOrder(oneClickOrder.booleanValue());

                    while(settingListeners.hasNext()) {
                        ((ViewSettingListener)settingListeners.next()).setValue(oneClickOrder.booleanValue());
                    }
                }
            }

            table.setFont(dialogBook.getFont());
        } else {
            // Assumes the table's view settings hold a Boolean under "oc". A missing value would
            // throw on unboxing.
            this.setOneClickOrder(((Boolean)((ViewSettings)table.getViewSettings()).getSetting("oc")).booleanValue());
            Iterator listenerIterator = this.bsSettingsListener.listenerIterator();

            while(listenerIterator.hasNext()) {
                ((ViewSettingListener)listenerIterator.next()).setValue(this.isOneClickOrder());
            }

            for(int i = 0; i < columns.size(); ++i) {
                String columnName = (String)columns.get(i);
                String widthKey = prefix + columnName;
                int wd = ((TableColumn)tableColumns.get(columnName)).getPreferredWidth();
                this.mapOfWidths.put(widthKey, wd);
            }
        }

        this.setupColorSettings(dialogBook);
        // The frame data is snapshotted after the columns, widths and colors are final, so this
        // state serves as the saved baseline.
        this.savedData = this.getFrameData();
    }

    private ViewSettingListener createColumnListener(GTable table, String columnId, ToggleCellRenderer keys, BookTab tab, Boolean viewSetting) {
        Object valueFormatter = null;
        // Per-column configuration is enabled only for non-synthetic instruments on tabs whose
        // type is not 5.
        TableFactory.configure((ConfigurableTable)table, columnId, this, this, keys, !this.selectedInstrument.isSynthetic() && tab.getType() != 5);
        ViewSettingListener columnListener = new ColumnViewSettingListener((ConfigurableTable)table, columnId, keys);
        this.bsSettingsListener.addListener(columnListener);
        if (viewSetting != null) {
            columnListener.setValue(viewSetting.booleanValue());
        }

        ViewSettingsRemover remover = new ViewSettingsRemover((ConfigurableTable)table, columnId);
        this.listOfTabListeners.add(remover);
        // The remover and the apply task go into listOfTabListeners alongside the width listener
        // bindings, so they are tracked together with the tab.
        this.listOfTabListeners.add(new SettingsApplyTask(this, this.bsSettingsListener, columnListener));
        return columnListener;
    }

    private void showSizeColumns(BookTab tab, boolean visible) {
        // Inactive tabs are left untouched, and their size columns keep whatever visibility they
        // had.
        if (tab.isActive()) {
            tab.getTable().show("WBidSize", visible);
            tab.getTable().show("WAskSize", visible);
            if (visible) {
                moveColumnAfterVisible("WBidSize", tab);
                moveColumnAfterVisible("WAskSize", tab);
            }
        }
    }

    /**
     * Moves the column to the position just after the visible columns that precede it in the
     * column list. For example, if the list is A, B(hidden), C, WBidSize with A and C visible, the
     * target index is 2. When columnId is not in the list, nothing is moved.
     */
    private static void moveColumnAfterVisible(String columnId, BookTab tab) {
        List columns = tab.getTable().getColumns();
        int columnIndex = tab.getTable().getColumnModel().getColumnIndex(columnId);
        tab.getTable().getColumnModel().getColumn(columnIndex);
        boolean visible = false;
        int indexAfterVisible = 0;

        for(int i = 0; !visible && i < columns.size(); ++i) {
            String identifier = (String)columns.get(i);
            boolean columnVisible = tab.getTable().isColumnVisible(identifier);
            visible = identifier.equals(columnId);
            indexAfterVisible += columnVisible && !visible ? 1 : 0;
        }

        if (visible) {
            tab.getTable().moveColumn(columnIndex, indexAfterVisible);
        }

    }

    /**
     * Rearranges the column model into the order of the book table descriptor. Moving each column
     * into slot i in ascending order leaves the slots before i settled.
     */
    private void sortColumnsByDescriptor(GTable table) {
        List columns = PriceInfoTool.bookTableDescriptor.getColumnNames();
        List tableColumns = new ArrayList();

        for(int i = 0; i < table.getColumnModel().getColumnCount(); ++i) {
            tableColumns.add(table.getColumnModel().getColumn(i).getIdentifier());
        }

        Collections.sort(tableColumns, new IndexOrderComparator(this, columns));

        for(int i = 0; i < tableColumns.size(); ++i) {
            int columnIndex = table.getColumnModel().getColumnIndex(tableColumns.get(i));
            if (columnIndex != i) {
                table.getColumnModel().moveColumn(columnIndex, i);
            }
        }

    }

    /**
     * With a null settings string, the colors, font and BS setting come from dialogBook. Otherwise
     * the string is applied to the table first, and those values are read back from the table
     * itself.
     */
    private void applyTableSettings(GTable table, String infoKey) {
        ConfigurableTable tableSettings;
        if (infoKey != null) {
            table.setGTableSettings(infoKey);
            tableSettings = (ConfigurableTable)table;
        } else {
            tableSettings = dialogBook;
        }

        Object[] keys = new Object[]{this.namesForeground, tableSettings.getViewSettings().getColorProperties()};
        table.setSettingObjects("Foreground", keys);
        Object[] values = new Object[]{this.namesBackground, tableSettings.getViewSettings().getColorProperties()};
        table.setSettingObjects("Background", values);
        table.setFont(tableSettings.getFont());
        table.setSettingObject("BS", tableSettings.getBsSetting());
    }

    @Override
    public Boolean getBooleanSetting(Object arg0, String arg1) {
        return null;
    }

    @Override
    public Map getInstrumentInfo(Object arg0, String arg1) {
        HashMap map = new HashMap();
        FieldMapBuilder.populate(selectedInstrument, map);
        return map;
    }
    
    @Override
    public void onAskSizeChanged(GTable gTable, Object price, Object yieldValue, String column, boolean selected) {
        this.publishPriceUpdate(gTable, price, yieldValue, "AskSize", true);
    }

    @Override
    public void onColumnUpdateIgnored(GTable gTable, Object price, Object yieldValue, String column, boolean selected) {

    }

    @Override
    public void onBidSizeChanged(GTable gTable, Object price, Object yieldValue, String column, boolean selected) {
        this.publishPriceUpdate(gTable, price, yieldValue, "BidSize", false);
    }

    /**
     * Finds the tab that owns gTable so the order carries its sub-market. When no tab matches, the
     * sub-market stays null and is left out of the message.
     */
    private void publishPriceUpdate(GTable gTable, Object price, Object yieldValue, String column, boolean askSide) {
        Iterator tabIter = this.mapOfBooksTab.values().iterator();

        BookTab tab = null;
        boolean hasNext;
        // The loop stops once the current tab's table is gTable. hasNext then means "match found",
        // not "more elements".
        for(hasNext = false; tabIter.hasNext() && !hasNext; hasNext = tab.getTable() == gTable) {
            tab = (BookTab)tabIter.next();
        }

        String subMarket = null;
        if (hasNext) {
            subMarket = tab.getSubMarketId();
        }

        Instrument instr = DerivativesKeyUtils.getInstrument(this.getMarket(), this.getInstrumentID());
        OrderEntryController2 ctrl = this.getOrderPanelController();
        ctrl.setInstrument(instr, this.getExtraInfo());
        OrderMessage orderMessage = new OrderMessage();
        orderMessage.setProperty("Price", price.toString());
        String yieldVal = null;
        // Yield is formatted and sent only when one of the yield columns is visible. Both checks
        // use the same flag, so Yield is never set to an unformatted value.
        boolean yieldVisible = gTable.isColumnVisible("BidYield") || gTable.isColumnVisible("AskYield");
        if (yieldVisible) {
            yieldVal = BookTableFormatter.formatYield(gTable, yieldValue, askSide);
        }

        if (subMarket != null) {
            orderMessage.setProperty("SubMarketID", subMarket);
        }

        if (yieldVisible) {
            orderMessage.setProperty("Yield", yieldVal);
        }

        ctrl.sendMessage(orderMessage);
        // In one-click mode, the side is preselected after the message is sent. A bid-size click
        // selects bid and an ask-size click selects ask.
        if (this.isOneClickOrder()) {
            if (!askSide) {
                ctrl.setBidSide(true);
            } else {
                ctrl.setAskSide(true);
            }
        }

    }

    @Override
    public void onSubscribeNotify(ToolIdentifier toolIdentifier, boolean result, String withDrawphrase, String entity) {
        if (entity.equals("Subscribe.DS.InstrumentStatus")) {
            this.onSubscriptionChange(toolIdentifier, result, withDrawphrase);
        } else if (entity.equals("Subscribe.DS.PriceInfo")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.OpeningMarketData")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.Last5MarketPrices")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.InstrumentTimeParams")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.ClosureMarketPrice")) {
            this.onInfoSubscribed();
        } else if (entity.equals("Subscribe.DS.ClosingMarketData")) {
            this.onInfoSubscribed();
        } else {
            // Any entity not matched above is treated as a book subscription reply. This branch
            // always counts it as successful and never reads the result argument.
            boolean subscribeSuccessful = true;
            if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                this.log(Level.INFO, "book subscribe notify [result=<" + subscribeSuccessful + "> " + "specification=<" + withDrawphrase + "> " + "unit=<" + toolIdentifier + ">]");
            }

            // Only replies without CrossMarketUpdate set to "true" count down clientCount.
            // Cross-market updates do not consume a pending book reply.
            if (!Boolean.parseBoolean(toolIdentifier.getProperty("CrossMarketUpdate"))) {
                --this.clientCount;
            }

            this.totResult = this.totResult && subscribeSuccessful;
            // If any book reply failed and none are pending, totResult is reset to true and
            // everything is unsubscribed.
            if (!this.totResult && this.clientCount == 0) {
                this.totResult = true;
                this.unsubscribeThingsToDo = new UnsubscribeTask(this);
                this.unsubscribeAll();
            } else {
                // all book subscriptions answered: subscribe the status, info and last prices
                if (this.clientCount == 0) {
                    List classDataList = new ArrayList();
                    List unitDeliveryList = new ArrayList();
                    // The keys are copied to an array first, because the loop below adds OBJ_ID
                    // entries to mapOfSubscribeStatus while reading from it.
                    String[] idsToRemove = (String[])this.mapOfBooksTab.keySet().toArray(new String[this.mapOfBooksTab.size()]);

                    for(int i = 0; i < idsToRemove.length; ++i) {
                        String oldBook = idsToRemove[i];
                        BookTab bookTab = (BookTab)this.mapOfBooksTab.get(oldBook);
                        // Each book id must still have its market and instrument names in
                        // mapOfSubscribeStatus. A missing entry would make names null here.
                        String[] names = (String[])this.mapOfSubscribeStatus.remove(oldBook);
                        String market = names[0];
                        String instr = names[1];
                        DataSubscription subscription = this.bookToolFramesListener.getDataSubscription(market);
                        // The status is subscribed only when the market has no data subscription
                        // yet or its subscription is in state 1.
                        if (subscription == null || subscription.getState() == 1) {
                            ToolIdentifier toolIdentifierStatus = this.getToolIdentifier().newIdentifier();
                            ServerKey delivery = new ServerKey();
                            delivery.setServiceID("20");
                            delivery.setMarketID(market);
                            // subCounter is static, so OBJ_IDs stay unique across every frame in
                            // the process even for the same window, market and instrument.
                            String OBJ_ID = "bookStatus_" + toolIdentifierStatus.getProperty("WND_ID") + '/' + market + '_' + this.instrumentID + '_' + subCounter++;
                            toolIdentifierStatus.setProperty("OBJ_ID", OBJ_ID);
                            bookTab.setObjectId(OBJ_ID);
                            List statusTabs = (List)this.mapOfSubscribeStatus.get(OBJ_ID);
                            // One status subscription per OBJ_ID; further tabs sharing it are only
                            // added to its list. classDataList and unitDeliveryList grow together,
                            // so index i pairs them below.
                            if (statusTabs == null) {
                                statusTabs = new ArrayList();
                                this.mapOfSubscribeStatus.put(OBJ_ID, statusTabs);
                                classDataList.add("InstrumentID" + Constants.VALUE_SEPARATOR + instr + Constants.PAIR_SEPARATOR + "GKDisseminator" + Constants.VALUE_SEPARATOR + market + Constants.PAIR_SEPARATOR + "GMOperator" + Constants.VALUE_SEPARATOR + this.toolFrameListener.getUserName());
                                unitDeliveryList.add(new UnitDelivery2(toolIdentifierStatus, delivery));
                            }

                            statusTabs.add(bookTab);
                        }
                    }

                    for(int i = 0; i < classDataList.size(); ++i) {
                        UnitDelivery2 unitDelivery = (UnitDelivery2)unitDeliveryList.get(i);
                        String classData = (String)classDataList.get(i);
                        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                            this.log(Level.INFO, new StringBuilder().append("book subscribe status [className=<").append("Subscribe.DS.InstrumentStatus").append("> " + "classData=<").append(classData).append("> " + "").append(unitDelivery).append(']').toString());
                        }

                        unitDelivery.toolIdentifier.setProperty("SubscriptionClass", "STATUS");
                        this.mapOfBookSubscriptions.put(unitDelivery.toolIdentifier.getProperty("OBJ_ID"), new SubscriptionEntry(unitDelivery, this.subscriptionMonitorInfoPanel));
                        this.bookToolFramesListener.subscribe(unitDelivery, "Subscribe.DS.InstrumentStatus", classData, Constants.DEFAULT_QUALIFIER, true, true);
                    }

                    // One more than the info classes, counting the last-five-prices subscription.
                    // Each subscribe acknowledgement, or each info class skipped in
                    // subscribeInfoClasses, decrements it until the wait state is set at zero.
                    this.infoCounter = INFO_CLASS_NAMES.length + 1;
                    this.setStatusBarText("Subscribe info");
                    // The new listener container is created and subscribed before the old one is
                    // released. This way the market messages subscription always has a holder.
                    DataListenerContainer oldContainer = this.subscribeDataListenerContainer;
                    ReactivationTimeListener infoListener = new ReactivationTimeListener((KeyedTableModel)this.tableBookInfo.getModel(), PriceInfoTool.bookInfoTableDescriptor);
                    this.subscribeDataListenerContainer = new DataListenerContainer(this.getMarket(), this.getSubMarketEx(), this.getInstrumentID(), infoListener);
                    Properties properties = PriceInfoTool.subscriberMarketMessagesDataComponent.buildProperties(this.getMarket(), this.getSubMarketEx(), this.getInstrumentID(), infoListener);
                    if (properties != null) {
                        this.subscribeDataListenerContainer.dataSubscriber.subscribe(this.getMarket(), this.getInstrumentID(), true, "", properties);
                    }

                    if (oldContainer != null) {
                        PriceInfoTool.subscriberMarketMessagesDataComponent.releaseSubscription(oldContainer.getMarketCode(), oldContainer.getSubMarketId(), oldContainer.getId(), oldContainer.getExtraData());
                        oldContainer = null;
                    }

                    this.subscribeInfoClasses();
                    this.subscribeLastFivePrices();
                    unitDeliveryList.clear();
                    classDataList.clear();
                    // The saved window size is applied once, after all book replies have come in,
                    // and then it is removed.
                    Map bookGlobalSetting = this.bookGlobalSetting;
                    if (bookGlobalSetting != null) {
                        Dimension size = (Dimension)bookGlobalSetting.remove("size");
                        if (size != null) {
                            this.setSize(size);
                        }
                    }
                }

                String OBJ_ID = toolIdentifier.getProperty("OBJ_ID");
                BookTab tab = (BookTab)this.mapOfBooksTab.get(OBJ_ID);
                // Own order sizes are refreshed for the replying tab when it is active, and always
                // for synthetic instruments.
                if (tab != null && tab.isActive() || this.selectedInstrument.isSynthetic()) {
                    this.updateOwnOrderSizes();
                }

            }
        }
    }

    /**
     * Counts down the pending info subscriptions. At zero, the status bar text is cleared.
     */
    private void onInfoSubscribed() {
        --this.infoCounter;
        if (this.infoCounter == 0) {
            this.setWaitState(true);
            this.setStatusBarText("");
        }

    }

    private void updateLevels(List dataList, Double d) {
    }

    /**
     * An info class with no data for the market is not subscribed but still counts as done, so
     * infoCounter can still reach zero.
     */
    private void subscribeInfoClasses() {
        for(int i = 0; i < INFO_CLASS_NAMES.length; ++i) {
            String infoClass = INFO_CLASS_NAMES[i];
            Object data = this.bookToolFramesListener.getDataByKeys(this.getMarket(), infoClass);
            if (data != null) {
                StringBuilder classData = (new StringBuilder()).append("InstrumentID").append(Constants.VALUE_SEPARATOR).append(this.instrumentID).append(Constants.PAIR_SEPARATOR).append("GKDisseminator").append(Constants.VALUE_SEPARATOR).append(this.market).append(Constants.PAIR_SEPARATOR).append("GMOperator").append(Constants.VALUE_SEPARATOR).append(this.toolFrameListener.getUserName());
                // Any extra info is appended directly after the operator value, with no separator
                // added here.
                if (this.getExtraInfoValue() != null) {
                    classData.append(this.getExtraInfoValue());
                }

                String classDataString = classData.toString();
                String obj_id = "info_" + this.buildObjectId(this.instrumentID, this.market, infoClass) + '_' + subCounter++;
                ToolIdentifier toolIdentifier = this.getToolIdentifier().newIdentifier();
                toolIdentifier.setProperty("OBJ_ID", obj_id);
                toolIdentifier.setProperty("SubscriptionClass", infoClass);
                ServerKey delivery = new ServerKey();
                delivery.setServiceID("20");
                delivery.setMarketID(this.market);
                UnitDelivery2 unitDelivery = new UnitDelivery2(toolIdentifier, delivery);
                this.subscriptionMonitorInfoPanel.refresh();
                this.mapOfBookSubscriptions.put(obj_id, new SubscriptionEntry(unitDelivery, this.subscriptionMonitorInfoPanel));
                if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                    String message = (new StringBuffer()).append("<book> subscribe info <").append(infoClass).append("> <").append(classDataString).append("> " + "").append(unitDelivery).toString();
                    this.log(Level.INFO, message);
                }

                this.bookToolFramesListener.subscribe(unitDelivery, infoClass, classDataString, Constants.DEFAULT_QUALIFIER, true, true);
            } else {
                this.onInfoSubscribed();
            }
        }

    }

    private void subscribeLastFivePrices() {
        String classData = (new StringBuffer()).append("InstrumentID").append(Constants.VALUE_SEPARATOR).append(this.instrumentID).append(Constants.PAIR_SEPARATOR).append("GKDisseminator").append(Constants.VALUE_SEPARATOR).append(this.market).append(Constants.PAIR_SEPARATOR).append("GMOperator").append(Constants.VALUE_SEPARATOR).append(this.toolFrameListener.getUserName()).toString();
        String OBJ_ID = "l5d_" + this.buildObjectId(this.instrumentID, this.market, "Subscribe.DS.Last5MarketPrices") + '_' + subCounter++;
        ToolIdentifier toolIdentifier = this.getToolIdentifier().newIdentifier();
        toolIdentifier.setProperty("OBJ_ID", OBJ_ID);
        ServerKey delivery = new ServerKey();
        delivery.setServiceID("20");
        delivery.setMarketID(this.market);
        UnitDelivery2 unitDelivery = new UnitDelivery2(toolIdentifier, delivery);
        this.mapOfBookSubscriptions.put(OBJ_ID, new SubscriptionEntry(unitDelivery, this.tableLastExecsScrollPane));
        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
            StringBuilder tabBuffer = new StringBuilder();
            tabBuffer = tabBuffer.append("<book> subscribe last deals price <").append(unitDelivery).append('>');
            this.log(Level.INFO, tabBuffer.toString());
        }

        this.bookToolFramesListener.subscribe(unitDelivery, "Subscribe.DS.Last5MarketPrices", classData, Constants.DEFAULT_QUALIFIER, true, true);
    }

    /**
     * For example, "X", "M" and "Subscribe.DS.PriceInfo" give "X_M_Subscribe.DS.PriceInfo".
     * Callers add a prefix and a counter suffix.
     */
    private String buildObjectId(String instrumentID, String market, String infoClass) {
        StringBuilder buffer = new StringBuilder();
        buffer.append(instrumentID).append('_');
        buffer.append(market).append('_');
        buffer.append(infoClass);
        return buffer.toString();
    }
}
