/*
 * Builds a what-if tool panel with a series table in the centre and a positions table below it,
 * and adds symbol, product group and product type filters to the base market panel. Choosing a
 * market refills the symbols and choosing a symbol refills the product groups; each choice is also
 * written into the inherited hiddenFilter. Series rows, whether activated in the table or pushed
 * through subscribeSeries, are turned into position rows and added to the positions panel.
 * getHiddenFilter then copies the eligible position rows, with rebuilt keys, into the bound
 * positions model.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponent;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class WhatIfPanel2 extends BaseToolPanel {
   public WhatIfPanel2(String toolId, ToolActionHandler actionHandler) {
      super(toolId, actionHandler);
   }

   /**
    * createToolbar, called here, is what creates positionDeltaListTablePanel, so any method that
    * uses that panel needs initLayout to have run.
    */
   @Override
   protected void initLayout() {
      super.initLayout();
      seriesListTablePanel = new SeriesSelectionPanel(toolId);
      seriesListTablePanel.setPreferredSize(new Dimension(800, 200));
      seriesListTablePanel.setSelectionListener(new WhatIfSeriesListener(this));
      add(seriesListTablePanel, BorderLayout.CENTER);
      add(createToolbar(), BorderLayout.SOUTH);
   }

   /**
    * Creates the symbol, product group and product type combos; initState registers listeners on
    * them, so it needs this method to have run first.
    */
   @Override
   protected JPanel createMarketPanel() {
      JPanel marketPanel = super.createMarketPanel();
      JLabel symbolLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "SYMBOL"));
      JLabel productGroupLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "PRODUCT_GROUP"));
      JLabel productTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "PRODUCT_TYPE"));

      symbol = new JComboBox<String>();
      productGroup = new JComboBox<String>();
      productType = new JComboBox<String>();
      symbolLabel.setLabelFor(symbol);
      productGroupLabel.setLabelFor(productGroup);
      productTypeLabel.setLabelFor(productType);

      marketPanel.add(Box.createHorizontalStrut(5));
      marketPanel.add(symbolLabel);
      marketPanel.add(Box.createHorizontalStrut(5));
      marketPanel.add(symbol);
      marketPanel.add(Box.createHorizontalStrut(5));
      marketPanel.add(productGroupLabel);
      marketPanel.add(Box.createHorizontalStrut(5));
      marketPanel.add(productGroup);
      marketPanel.add(Box.createHorizontalStrut(5));
      marketPanel.add(productTypeLabel);
      marketPanel.add(Box.createHorizontalStrut(5));
      marketPanel.add(productType);
      return marketPanel;
   }

   @Override
   protected void initState() {
      super.initState();
      market.addItemListener(new MarketSelectionListener8(this));
      symbol.addItemListener(new SymbolSelectionListener(this));
      productGroup.addItemListener(new ProductGroupChangeListener(this));

      // Product type choices start with an empty entry; the listener is added after setModel, so
      // installing the model does not reach it.
      DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
      model.addElement("");
      model.addElement("F");
      model.addElement("O");
      productType.setModel(model);
      productType.addItemListener(new ProductTypeChangeListener(this));
   }

   final void addSeriesPosition(Map<String, String> series) {
      // portfolioAbiCode is used when it is non-empty; otherwise myABICode is used.
      String abi = portfolioAbiCode;
      if (abi == null || abi.isEmpty()) abi = myABICode;

      String marketId = series.get("MarketId");
      Map<String, String> positionRow = new HashMap<>();
      positionRow.put("AbiCode", abi);
      positionRow.put("HiddenKey", series.get("HiddenKey"));
      positionRow.put("MarketId", marketId);
      positionRow.put("SeriesId", series.get("SeriesId"));
      positionRow.put("ISINCode", series.get("ISINCode"));
      positionRow.put("Symbol", series.get("Symbol"));

      positionRow.put("ProductType", series.get("ProductType"));
      // The series' ExpiryPeriod becomes the position's ExpirationMonth.
      positionRow.put("ExpirationMonth", series.get("ExpiryPeriod"));
      positionRow.put("ExpirationDate", series.get("ExpirationDate"));
      positionRow.put("StrikePrice", series.get("StrikePrice"));
      positionRow.put("PutCall", series.get("PutCall"));
      List<String> subAccounts = ClearingDataStore.getInstance().getSubAccounts(marketId, abi, "P");
      // Uses the first sub account listed for the market, the code and "P", or an empty string
      // when none come back.
      String subAccount = subAccounts != null && subAccounts.size() > 0 ? subAccounts.get(0) : "";
      positionRow.put("AccountType", "0");
      positionRow.put("PositionType", "0");
      positionRow.put("SubAccount", subAccount);

      // Absent series fields become empty strings, e.g. a missing StrikePrice is stored as "";
      // replacing the values of existing keys is not a structural change, so iterating keySet at
      // the same time is allowed.
      positionRow.keySet().stream().filter(key -> positionRow.get(key) == null).forEach(key -> positionRow.put(key, ""));
      positionDeltaListTablePanel.addOrMarkDuplicate(positionRow);
   }

   @Override
   protected JPanel createToolbar() {
      // Returns the positions panel itself as the south component rather than a button bar.
      positionDeltaListTablePanel = new PositionsPanel3(toolId);
      positionDeltaListTablePanel.setPreferredSize(new Dimension(800, 200));
      positionDeltaListTablePanel.setListener(new SeriesPanelListener(this));
      positionDeltaListTablePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
      return positionDeltaListTablePanel;
   }

   final void populateSymbols(String selectedMarketId) {
      ClearingDataStore clearingOisDataStore = ClearingDataStore.getInstance();
      Collection<String> symbolList = null;
      // A market whose product note is "MTA" lists instrument symbols, other markets list contract
      // symbols, and an empty or null market lists every symbol.
      if (selectedMarketId != null && !selectedMarketId.isEmpty()) {
         if (clearingOisDataStore.findProduct(selectedMarketId).getNote().equals("MTA")) {
            symbolList = ClearingDataStore.getInstance().getInstrumentSymbolsByMarket(selectedMarketId);
         } else {
            symbolList = clearingOisDataStore.getContractSymbolsByMarket(selectedMarketId);
         }
      } else {
         symbolList = clearingOisDataStore.getSymbolList();
      }
      // The cast holds because the combo was built with the default constructor, which uses a
      // DefaultComboBoxModel; the empty entry is added back first.
      DefaultComboBoxModel<String> symbolModel = (DefaultComboBoxModel<String>) symbol.getModel();
      symbolModel.removeAllElements();
      symbolModel.addElement("");
      if (symbolList != null) {
         for (String symbolString : symbolList)
            symbolModel.addElement(symbolString);
      }
   }

   final void populateProductGroups(String selectedMarketId, String selectedSymbol) {
      ClearingDataStore clearingOisDataStore = ClearingDataStore.getInstance();
      Collection<String> productGroupList;

      // A non-empty symbol narrows the groups to that symbol; otherwise the groups are listed by
      // market.
      if (selectedSymbol != null && selectedSymbol.isEmpty() == false)
         productGroupList = clearingOisDataStore.getProductGroupsBySymbol(selectedSymbol);
      else
         productGroupList = clearingOisDataStore.getProductGroupsByMarket(selectedMarketId);

      DefaultComboBoxModel<String> productGroupModel = (DefaultComboBoxModel<String>) productGroup.getModel();
      productGroupModel.removeAllElements();
      productGroupModel.addElement("");

      if (productGroupList != null) {
         for (String productGroupString : productGroupList)
            productGroupModel.addElement(productGroupString);
      }
   }

   @Override
   public Map getHiddenFilter() {
      // Needs positionsModel to have been set by bindPositions or subscribeSeries; the model is
      // rebuilt from scratch on every call.
      List<Map<String, String>> positions = positionDeltaListTablePanel.getPositionRows();
      positionsModel.clearRows();
      DataComponent dataComp = DataComponentFactory.getComponentByClassName("SubscribePositions");

      for (Map<String, String> position : positions) {
         try {
            String color = position.get("Color");
            // Rows without a Color entry are kept, and rows whose Color is anything but "true",
            // e.g. "false", are skipped.
            if (color != null && !"true".equals(color)) continue;

            position.put("HiddenKey", dataComp.buildKey(position));
            positionsModel.addRow(position);
         } catch (TableException e) {
            // A TableException from addRow is treated as a duplicate key, and that row is left
            // out.
            System.out.println("WhatIf Dialog: skipping duplicate key " + position.get("HiddenKey"));
         }
      }

      // The result is always null; the call's effect is the refilled positions model.
      return null;
   }

   @Override
   public void bindPositions(KeyedTableModel positionsModel, boolean subscribe) {
      this.positionsModel = positionsModel;
      // Without subscription, each row already in the model is normalized through subscribeSeries;
      // the row count is fixed before the loop.
      if (!subscribe) {
         int count = this.positionsModel.getRowCount();
         for (int i = 0; i < count; i++) {
            Map<String, String> obj = this.positionsModel.getRow(i);
            subscribeSeries(obj, null);
         }
      }
   }

   /**
    * Normalizes a series row in place and adds it to the positions panel; a non-null model
    * argument replaces the stored one.
    */
   public void subscribeSeries(Map<String, String> seriesRow, KeyedTableModel positionsModel) {
      if (positionsModel != null) this.positionsModel = positionsModel;

      DataComponent dataComp = DataComponentFactory.getComponentByClassName("SubscribeSeries");
      String position = seriesRow.remove("LongShort");
      // LongShort "L", in any case, means PositionType "0"; any other value, or none, gives "1".
      if (position != null && !position.isEmpty() && "L".equalsIgnoreCase(position)) {
         seriesRow.put("PositionType", "0");
      } else {
         seriesRow.put("PositionType", "1");
      }

      // With no LongShort, the current quantities decide: e.g. CurrentLong "0" and CurrentShort
      // "5" give Volume "5" and PositionType "1"; a non-numeric CurrentLong throws
      // NumberFormatException.
      if (position == null) {
         String longPosition = seriesRow.remove("CurrentLong");
         String shortPosition = seriesRow.remove("CurrentShort");
         if (longPosition != null && !longPosition.isEmpty() && Integer.parseInt(longPosition) > 0) {
            seriesRow.put("Volume", longPosition);
            seriesRow.put("PositionType", "0");
         } else {
            seriesRow.put("Volume", shortPosition);
            seriesRow.put("PositionType", "1");
         }
      }

      // AccountType "P" becomes "0"; anything else, including a missing value, becomes "1".
      if ("P".equals(seriesRow.remove("AccountType"))) {
         seriesRow.put("AccountType", "0");
      } else {
         seriesRow.put("AccountType", "1");
      }

      // The old key is taken out first, so buildKey works on the row without it.
      seriesRow.remove("HiddenKey");
      seriesRow.put("HiddenKey", dataComp.buildKey(seriesRow));

      positionDeltaListTablePanel.addOrMarkDuplicate(seriesRow);
   }

   public void setDeltaEnabled(boolean enabled) {
      positionDeltaListTablePanel.setResultColumnVisible(enabled);
   }

   public void addPosition(Map<String, String> row) {
      positionDeltaListTablePanel.updatePosition(row);
   }

   SeriesSelectionPanel seriesListTablePanel;
   PositionsPanel3 positionDeltaListTablePanel;
   /**
    * Raw combo types; the listeners cast the selected symbol to String.
    */
   JComboBox symbol;
   JComboBox productGroup;
   JComboBox productType;
}
