/*
 * Lays out a tool panel with a label on top, a bond list in the centre and the position table at
 * the bottom. It turns bond selections and loaded positions into rows of that table. Incoming maps
 * are converted to the table's "0"/"1" codes and Market objects, and getHiddenFilter copies the
 * rows back into the inherited positionsModel. The position table is only created in
 * createToolbar, which initLayout calls, so every method using positionDeltaListTablePanel needs
 * the layout built first.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponent;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import it.brilevik.gatemarket.util.Market;

public class WhatIfPanel extends BaseToolPanel
{
	private BondListPanel seriesListTablePanel;
	
	/**
	 * Package-private so PositionListener can reach it; assigned in createToolbar.
	 */
	PositionTablePanel positionDeltaListTablePanel;
	
	public WhatIfPanel(String id, ToolActionHandler controller)
	{
		super(id, controller);
	}
	
	@Override
	protected void initLayout()
	{
		setLayout(new BorderLayout());
		JPanel topPanel = new JPanel(new BorderLayout());
		//top panel with the instruments label
		topPanel.add(createFilterPanel(), BorderLayout.NORTH);
		this.add(topPanel, BorderLayout.NORTH);
		//series list
		seriesListTablePanel = new BondListPanel(toolId);
		seriesListTablePanel.setPreferredSize(new Dimension(800, 200));
		seriesListTablePanel.setSelectionListener(new SeriesSelectionListener(this));
		this.add(seriesListTablePanel, BorderLayout.CENTER);
		//what if
		this.add(createToolbar(), BorderLayout.SOUTH);
	}
	
	@Override
	protected JPanel createFilterPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JLabel instrumentsListLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "INSTRUMENTS_LIST"));
		panel.add(Box.createVerticalStrut(5));
		panel.add(instrumentsListLabel);
		return panel;
	}
	
	@Override
	protected void initState()
	{
		super.initState();
	}
	
	/**
	 * Nothing is loaded here; the ABI argument is ignored.
	 */
	@Override
	protected void loadMarkets(String selectedAbi)
	{
	
	}
	
	@Override
	protected JPanel createToolbar()
	{
		// The toolbar slot holds the position table itself, with PositionListener receiving its
		// events.
		positionDeltaListTablePanel = new PositionTablePanel(toolId);
		positionDeltaListTablePanel.setPreferredSize(new Dimension(800, 200));
		positionDeltaListTablePanel.setListener(new PositionListener(this));
		positionDeltaListTablePanel.setBorder(BorderFactory.createEmptyBorder(5, 0 , 0, 0));
		return positionDeltaListTablePanel;
	}
	
	final void addPositionFromSeries(Map position)
	{
		// The portfolio ABI is used when set; a null or empty value falls back to myABICode.
		String abi = portfolioAbiCode;
		// New rows always start on the first bonds market. If findProduct finds nothing, MarketId
		// is null and the null-to-empty pass below stores "".
		Market market = ClearingDataStore.getInstance().findProduct(RiskMarginsTool.BONDS_MARKETS[0]);
		if(abi == null || abi.isEmpty()){
			abi = myABICode;
		}
		// The term date is one working day ahead, stored as text in
		// DatePickerCellEditor.DATE_FORMAT.
		Date term = DateUtil.addWorkingDays(new java.util.Date(), 1);
		SimpleDateFormat dateFormat = new SimpleDateFormat(DatePickerCellEditor.DATE_FORMAT);
		Map positionToAdd = new HashMap();
		positionToAdd.put("AbiCode", abi);
		positionToAdd.put("HiddenKey", position.get("HiddenKey"));
		positionToAdd.put("MarketId", market);
		positionToAdd.put("SeriesId", position.get("SeriesId"));
		positionToAdd.put("ISINCode", position.get("ISINCode"));
		positionToAdd.put("Symbol", position.get("Symbol"));
		positionToAdd.put("ProductType", "B"); //obbligazioni
		positionToAdd.put("TermSettlementDate", dateFormat.format(term.getTime())); 
		// Spot date is empty because the row starts as Cash ("0"), whose repo fields are disabled.
		positionToAdd.put("SpotSettlementDate", ""); 
		positionToAdd.put("AccountType", "0"); //0-P, 1-T
		positionToAdd.put("PositionType", "0"); //0-Long, 1-Short
		positionToAdd.put("TradeType", "0"); //0-Cash, 1-Repo
		positionToAdd.put("ClassId", position.get("ClassId"));

		//replace null values with empty strings
		positionToAdd.keySet().stream().filter((key) -> (positionToAdd.get(key) == null)).forEach((key) -> {positionToAdd.put(key, "");});
		
		// addOrMarkDuplicate replaces the copied HiddenKey with a unique one before the row is
		// stored.
		positionDeltaListTablePanel.addOrMarkDuplicate(positionToAdd);
	}
	
	@Override
	public Map getHiddenFilter()
	{
		// positionsModel is emptied and refilled from the position table's rows, so it always
		// mirrors the table after this call.
		List positions = positionDeltaListTablePanel.getPositionRows();
		positionsModel.clearRows();
		DataComponent positionsComp = DataComponentFactory.getComponentByClassName("SubscribePositions");
		for(Object obj : positions){
			Map position = (Map)obj;
			try{
				String color = (String)position.get("Color");
				// Rows with Color null or "true" are kept; any other value drops the row.
				if((color == null || "true".equals(color))
					) {
					//reset subaccount and expiration date
					position.put("SubAccount", "");
					position.put("ExpirationDate", "");
					String hiddenKey = positionsComp.buildKey(position);
					// Example: a built key "K" with 2 rows already in the model becomes
					// "K_2_<millis>".
					hiddenKey += "_" + positionsModel.getRowCount() + "_" + System.currentTimeMillis();
					position.put("HiddenKey", hiddenKey);
					positionsModel.addRow(position);
				}
			}
			catch(TableException tex){
				// A row whose addRow throws TableException is logged and skipped, and the loop
				// goes on with the next row.
				System.out.println("WhatIf Dialog: skipping duplicate key " + (String)position.get("HiddenKey"));
			}
		}
		// The rebuilt positionsModel is the result of this method; the returned filter is always
		// null.
		return null;
	}
	
	@Override
	public void bindPositions(KeyedTableModel model, boolean remoteModel) {
        	positionsModel = model;
                // Remote models are stored unchanged; a local model has each row normalized and
                // pushed into the position table.
                if (!remoteModel) {
                    int rowCount = positionsModel.getRowCount();
                    for (int i = 0; i < rowCount; i++) {
                        normalizePosition(positionsModel.getRow(i), null);
                    }
                }
        }
	
	public void normalizePosition(Map position, KeyedTableModel model)
	{
            // A null model keeps the current positionsModel.
            if (null != model) {
                positionsModel = model;
            }
            String longShort = (String) position.remove("LongShort");
            // Any value but "L", compared ignoring case, counts as short. Example: "l" gives "0";
            // null, "" or "S" gives "1".
            if(null == longShort || longShort.isEmpty() || !"L".equalsIgnoreCase(longShort)){
                position.put("PositionType", "1");
            } else {
                position.put("PositionType", "0");
            }
            // Without LongShort, the current quantities decide. Example: CurrentLong "5" gives
            // Volume "5" and type "0"; CurrentLong "0" or empty gives Volume = CurrentShort and
            // type "1". A non-numeric CurrentLong makes parseInt throw NumberFormatException.
            if (longShort == null) {
                String currentLong = (String) position.remove("CurrentLong");
                String currentShort = (String) position.remove("CurrentShort");
                if (currentLong == null || currentLong.isEmpty() || Integer.parseInt(currentLong) <= 0) {
                    position.put("Volume", currentShort);
                    position.put("PositionType", "1");
                } else {
                    position.put("Volume", currentLong);
                    position.put("PositionType", "0");
                }
            }

            //convert market id from string to market object
            Object marketId = position.get("MarketId");
            // String ids become Market objects; a value that is already a Market is left as is.
            if(marketId instanceof String)
            {
                position.put("MarketId", ClearingDataStore.getInstance().findProduct((String)marketId));
            }
            //convert account type from P/T to 0/1
            String accountType = (String) position.remove("AccountType");
            // Only "P" maps to "0"; any other value, including a missing one, maps to "1".
            if("P".equals(accountType))
            {
                position.put("AccountType", "0");
            } else {
                position.put("AccountType", "1");
            }
            
            position.remove("HiddenKey");
            // The new key is the ISIN followed by a backslash; a missing ISIN gives "null\".
            // addOrMarkDuplicate then appends the row count and the time.
            position.put("HiddenKey", position.get("ISINCode")+"\\");
            positionDeltaListTablePanel.addOrMarkDuplicate(position);
	}
	
	public void setReadOnly(boolean readOnly)
	{
		// Read-only mode shows the Result column; editable mode hides it.
		positionDeltaListTablePanel.setResultColumnVisible(readOnly);
	}

	public void addPosition(Map position)
	{
		// Delegates to updatePosition on the table, not to the add path.
		positionDeltaListTablePanel.updatePosition(position);
	}
	
}
