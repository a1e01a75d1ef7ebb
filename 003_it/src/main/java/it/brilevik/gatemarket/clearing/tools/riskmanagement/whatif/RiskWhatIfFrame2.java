package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.RiskMarginsBasePanel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.AccountTypeFormat;
import unnamed.ColumnRenderer;
import unnamed.CashRepoFormat;
import unnamed.DateOnlyFormat;
import unnamed.ResourceBundleRegistry;
import unnamed.MonthYearFormat;
import unnamed.NumberCellFormatter;
import unnamed.PatternDateFormat;
import unnamed.SplitColumnTable;
import unnamed.StorageNameFormat;
import unnamed.TableColumnModel2;
import unnamed.TableView;
import unnamed.ToolHost;

/**
 * Panel listing position deltas for a what-if margin run; rows are edited in a split table with
 * market/account columns on one side and trade/option columns on the other.
 */
public class RiskWhatIfFrame2 extends RiskMarginsBasePanel {

	/**
	 * Stays null for users of class 1, since the constructor only creates it for other classes.
	 */
	private JButton massiveUploadBtn;
	private String portfolioType;

	public RiskWhatIfFrame2(ToolHost host, Date serverDate, LimitActionHandler callback) {
		super(host, serverDate, callback);

		
		getHeaderPanel().setTitle(ResourceBundleRegistry.getString(getMessageSource(), "POSITIONS_DELTA_LIST"));
		
		// users of class 1 get no massive upload button
		if(host.getContext().getUserClass() != 1) {
		
			
		// Assumes the base panel uses a BorderLayout with a JPanel in SOUTH; the cast fails
		// otherwise.
		JPanel bottomPanel = (JPanel) ((BorderLayout) this.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		// The existing bottom panel is wrapped, not replaced, so its buttons stay at the right
		// while the upload button sits at the left.
		JPanel newBottomPanel = new JPanel();
		newBottomPanel.setLayout(new BoxLayout(newBottomPanel, BoxLayout.LINE_AXIS));
		newBottomPanel.add(Box.createHorizontalStrut(10));
		massiveUploadBtn = new JButton("Massive Upload");
		newBottomPanel.add(massiveUploadBtn);
		newBottomPanel.add(Box.createHorizontalGlue());
		newBottomPanel.add(bottomPanel);
		newBottomPanel.add(Box.createHorizontalStrut(5));
		// Re-adding in SOUTH replaces the old bottom panel in the BorderLayout, which now lives
		// inside the new one.
		add(newBottomPanel, BorderLayout.SOUTH);

		// The upload button only calls onClear on the callback; nothing else is wired to it.
		massiveUploadBtn.addActionListener(ev -> callback.onClear());
		
		}

	}

	@Override
	public String getComponentName() {
		return ResourceBundleRegistry.getString(getMessageSource(), "POSITIONS_DELTA_LIST");
	}

	@Override
	protected TableView buildTableModel(KeyedTableModel dataModel) {

		// Columns for the second half of the split table: trade type, repo and option details.
		TableColumnModel2 positionModel = new TableColumnModel2();
		FontAndLocaleProvider fontProvider = new FontAndLocaleProvider();
		MessageBundleStrings messageProvider = new MessageBundleStrings();
		positionModel.setFontProvider(fontProvider);
		positionModel.setMessageProvider(messageProvider);
		positionModel.setRenderer(new ColumnRenderer(null));

		// Columns for the first half of the split table: market, account, series and quantities.
		TableColumnModel2 derivateModel = new TableColumnModel2();
		derivateModel.setFontProvider(fontProvider);
		derivateModel.setMessageProvider(messageProvider);
		derivateModel.setRenderer(new ColumnRenderer(null));

		ColumnInfo infoMarketId = new ColumnInfo();
		infoMarketId.setId("MarketId");
		infoMarketId.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "MARKET"));
		derivateModel.addColumn(infoMarketId);
		derivateModel.selectColumn(infoMarketId.getId());
		// Alignment, editor and format apply to the column chosen by the selectColumn call before
		// them, so the order of each block matters.
		derivateModel.setAlignment(JLabel.RIGHT);
		ColumnEditor colEditor = new ColumnEditor();
		derivateModel.setEditor("MarketId", colEditor);
		derivateModel.setFormat(infoMarketId.getId(), new StorageNameFormat());

		ColumnInfo infoAbiCode = new ColumnInfo();
		infoAbiCode.setId("AbiCode");
		infoAbiCode.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "ABI_CODE"));
		derivateModel.addColumn(infoAbiCode);
		derivateModel.selectColumn(infoAbiCode.getId());
		derivateModel.setAlignment(JLabel.RIGHT);
		derivateModel.setEditor("AbiCode", CellEditorFactory.createEditor());
		derivateModel.setFormat(infoAbiCode.getId(), null);

		ColumnInfo infoAccountType = new ColumnInfo();
		infoAccountType.setId("AccountType");
		infoAccountType.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "ACCOUNT_TYPE"));
		derivateModel.addColumn(infoAccountType);
		derivateModel.selectColumn(infoAccountType.getId());
		derivateModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		derivateModel.setEditor("AccountType", colEditor);
		derivateModel.setFormat(infoAccountType.getId(), new AccountTypeFormat());

		ColumnInfo infoSubAccount = new ColumnInfo();
		infoSubAccount.setId("SubAccount");
		infoSubAccount.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "SUB_ACCOUNT"));
		derivateModel.addColumn(infoSubAccount);
		derivateModel.selectColumn(infoSubAccount.getId());
		derivateModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		derivateModel.setEditor("SubAccount", colEditor);
		derivateModel.setFormat(infoSubAccount.getId(), null);

		ColumnInfo infoSeries = new ColumnInfo();
		infoSeries.setId("SeriesId");
		infoSeries.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "SERIES_NAME"));
		derivateModel.addColumn(infoSeries);
		derivateModel.selectColumn(infoSeries.getId());
		derivateModel.setAlignment(JLabel.LEFT);
		colEditor = new ColumnEditor();
		derivateModel.setEditor("SeriesId", colEditor);
		derivateModel.setFormat(infoSeries.getId(), null);

		ColumnInfo infoIsinCode = new ColumnInfo();
		infoIsinCode.setId("ISINCode");
		infoIsinCode.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "ISIN_CODE"));
		derivateModel.addColumn(infoIsinCode);
		derivateModel.selectColumn(infoIsinCode.getId());
		derivateModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		derivateModel.setEditor("ISINCode", colEditor);
		derivateModel.setFormat(infoIsinCode.getId(), null);
		
		ColumnInfo infoLong = new ColumnInfo();
		infoLong.setId("CurrentLong");
		infoLong.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "LONG"));
		derivateModel.addColumn(infoLong);
		derivateModel.selectColumn(infoLong.getId());
		derivateModel.setAlignment(JLabel.RIGHT);
		derivateModel.setEditor("CurrentLong", CellEditorFactory.createEditor());
		derivateModel.setFormat(infoLong.getId(), new NumberCellFormatter());

		ColumnInfo infoShort = new ColumnInfo();
		infoShort.setId("CurrentShort");
		infoShort.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "SHORT"));
		derivateModel.addColumn(infoShort);
		derivateModel.selectColumn(infoShort.getId());
		derivateModel.setAlignment(JLabel.RIGHT);
		derivateModel.setEditor("CurrentShort", CellEditorFactory.createEditor());
		derivateModel.setFormat(infoShort.getId(), new NumberCellFormatter());
		
		ColumnInfo priceCol = new ColumnInfo();
		priceCol.setId("Price");
		// The header always says EUR; the value itself is not converted.
		priceCol.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "PRICE") + " (EUR)");
		derivateModel.addColumn(priceCol);
		derivateModel.selectColumn(priceCol.getId());
		derivateModel.setAlignment(JLabel.RIGHT);
		derivateModel.setEditor("Price", CellEditorFactory.createEditor());
		// Three fixed decimals and no grouping, so 1234.5 shows as 1234.500.
		NumberCellFormatter ncf = new NumberCellFormatter(new SubNumberPriceRounded(), 3, 3);
		ncf.setGroupingUsed(false);
		derivateModel.setFormat(priceCol.getId(), ncf);

		
		ColumnInfo infoTradeType = new ColumnInfo();
		infoTradeType.setId("TradeType");
		infoTradeType.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "TRADE_TYPE"));
		positionModel.addColumn(infoTradeType);
		positionModel.selectColumn(infoTradeType.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("TradeType", colEditor);
		positionModel.setFormat(infoTradeType.getId(), new CashRepoFormat());
		
		ColumnInfo infoRepo = new ColumnInfo();
		infoRepo.setId("RepoRate");
		infoRepo.setHeaderText("Repo Rate");
		positionModel.addColumn(infoRepo);
		positionModel.selectColumn(infoRepo.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		positionModel.setEditor("RepoRate", CellEditorFactory.createEditor());
		ncf = new NumberCellFormatter(new SubNumberPriceRounded(), 3, 3);
		ncf.setGroupingUsed(false);		
		positionModel.setFormat(infoRepo.getId(), ncf);
		
		ColumnInfo infoTermSettlementDate = new ColumnInfo();
		infoTermSettlementDate.setId("TermSettlementDate");
		infoTermSettlementDate.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "TERM_SETTLEMENT_DATE"));
		positionModel.addColumn(infoTermSettlementDate);
		positionModel.selectColumn(infoTermSettlementDate.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("TermSettlementDate", colEditor);
		// This pattern must match what convertDate parses, or serialization passes the date
		// through unchanged.
		positionModel.setFormat(infoTermSettlementDate.getId(), new PatternDateFormat("MM/dd/yy"));
		
		ColumnInfo infoSpotSettlementDate = new ColumnInfo();
		infoSpotSettlementDate.setId("SpotSettlementDate");
		infoSpotSettlementDate.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "SPOT_SETTLEMENT_DATE"));
		positionModel.addColumn(infoSpotSettlementDate);
		positionModel.selectColumn(infoSpotSettlementDate.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("SpotSettlementDate", colEditor);
		positionModel.setFormat(infoSpotSettlementDate.getId(), new PatternDateFormat("MM/dd/yy"));
		
		ColumnInfo infoSymbol = new ColumnInfo();
		infoSymbol.setId("Symbol");
		infoSymbol.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "SYMBOL"));
		positionModel.addColumn(infoSymbol);
		positionModel.selectColumn(infoSymbol.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("Symbol", colEditor);
		positionModel.setFormat(infoSymbol.getId(), null);
		
		ColumnInfo infoProductType = new ColumnInfo();
		infoProductType.setId("ProductType");
		infoProductType.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "PRODUCT_TYPE"));
		positionModel.addColumn(infoProductType);
		positionModel.selectColumn(infoProductType.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("ProductType", colEditor);
		positionModel.setFormat(infoProductType.getId(), null);
		
		ColumnInfo infoExpirationMonth = new ColumnInfo();
		infoExpirationMonth.setId("ExpirationMonth");
		infoExpirationMonth.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "EXPIRATION_MONTH"));
		positionModel.addColumn(infoExpirationMonth);
		positionModel.selectColumn(infoExpirationMonth.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("ExpirationMonth", colEditor);
		positionModel.setFormat(infoExpirationMonth.getId(), new MonthYearFormat());		
		
		ColumnInfo infoExpirationDate = new ColumnInfo();
		infoExpirationDate.setId("ExpirationDate");
		infoExpirationDate.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "EXPIRATION_DATE"));
		positionModel.addColumn(infoExpirationDate);
		positionModel.selectColumn(infoExpirationDate.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("ExpirationDate", colEditor);
		positionModel.setFormat(infoExpirationDate.getId(), new DateOnlyFormat());		
		
		ColumnInfo infoStrikePrice = new ColumnInfo();
		infoStrikePrice.setId("StrikePrice");
		infoStrikePrice.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "STRIKE_PRICE"));
		positionModel.addColumn(infoStrikePrice);
		positionModel.selectColumn(infoStrikePrice.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		positionModel.setEditor("StrikePrice", CellEditorFactory.createEditor());
		// Strike prices keep four fixed decimals, one more than price and repo rate.
		ncf = new NumberCellFormatter(new SubNumberPriceRounded(), 4, 4);
		ncf.setGroupingUsed(false);		
		positionModel.setFormat(infoStrikePrice.getId(), ncf);	
		
		ColumnInfo infoPutCall = new ColumnInfo();
		infoPutCall.setId("PutCall");
		infoPutCall.setHeaderText(ResourceBundleRegistry.getString(getMessageSource(), "PUT_CALL"));
		positionModel.addColumn(infoPutCall);
		positionModel.selectColumn(infoPutCall.getId());
		positionModel.setAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setEditor("PutCall", colEditor);
		positionModel.setFormat(infoPutCall.getId(), null);
		
		// Colours are applied before the table is built from these models.
		applyTableColors(derivateModel);
		applyTableColors(positionModel);
		
		SplitColumnTable table =
		TableFactory.createTable(dataModel, FilterableTable.class, FilterableTable.class, derivateModel, positionModel, true, null, null, true, true,
				true, true, true, false, false, false, null);
		table.setSortable(true);
		// The column models are cleared once the table has been built from them.
		derivateModel.clear();
		positionModel.clear();
		return table;
	}

	@Override
	protected String getSubscribeName() {
		// An empty subscribe name; rows come from local edits rather than a subscription.
		return "";
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// Rows are keyed on the hidden key column together with ClassId.
		KeyedTableModel dataModel = new KeyedTableModel("HiddenKey");
		dataModel.addKeyColumn("ClassId");
		return dataModel;
	}

	@Override
	public boolean isStaticData() {
		return false;
	}

	@Override
	protected JButton createActionButton() {
		JButton btn = new JButton(ResourceBundleRegistry.getString(getMessageSource(), "ADD_DELTA_PORTFOLIO"));
		btn.addActionListener(new WhatIfAddPortfolioListener(this));
		return btn;
	}

	 // one comma separated record per row, records separated by '|'
	 public String serializePositions() {
	        StringBuilder sb = new StringBuilder();
	        KeyedTableModel tm = (KeyedTableModel) myGTable.getModel();
	        int rowCount = tm.getRowCount();
	        for(int i = 0; i < rowCount; i++) {
	            Map<?,?> row = tm.getRowData(i);
	            sb.append((String)row.get("MarketId")).append(",");
	            sb.append((String)row.get("AccountType")).append(",").append((String)row.get("AbiCode")).append(",");
	            sb.append((String)row.get("ISINCode")).append(",");
	            sb.append((String)row.get("SubAccount"));
	            sb.append(",");
	            
	            String price = (String)row.get("Price");
	            String quantity = null;
	            String side = null;
	            // remove takes the quantity keys out of the row map itself, so a second call finds
	            // no quantities and every row is written as S with null quantity.
	            String currentLong = (String)row.remove("CurrentLong");
	            String currentShort = (String)row.remove("CurrentShort");
	            // A positive long wins; otherwise the row is short with the CurrentShort text even
	            // if it is empty or null, which is written as "null". A non-integer long throws
	            // NumberFormatException.
	            if(currentLong != null && !currentLong.isEmpty() && Integer.parseInt(currentLong) > 0) {
	                quantity = currentLong;
	                side = "L";
	            }
	            else {
	                quantity = currentShort;
	                side = "S";
	            }


	            String spotSettlementDate = (String)row.get("SpotSettlementDate");
	            String termSettlementDate = (String) row.get("TermSettlementDate");
	            String tradeType = (String)row.get("TradeType");
	            String repoRate = (String)row.get("RepoRate");

	            // Dates go from MM/dd/yy to yyyyMMdd, e.g. 01/05/24 becomes 20240105.
	            if(spotSettlementDate != null && !spotSettlementDate.isEmpty())
	            	spotSettlementDate = convertDate(spotSettlementDate);

	            if(termSettlementDate != null && !termSettlementDate.isEmpty())
	            	termSettlementDate = convertDate(termSettlementDate);

	            sb.append(side).append(",");
	            sb.append(quantity).append(",");
	            sb.append(price).append(",");
	            sb.append(spotSettlementDate == null ? "" : spotSettlementDate).append(",");
	            sb.append(termSettlementDate == null ? "" : termSettlementDate).append(",");
	            sb.append(tradeType == null ? "" : tradeType).append(",");
	            sb.append(repoRate == null ? "" : repoRate).append("|");
	        }
	        // Drops the trailing '|'. With no rows the builder is empty and this throws
	        // StringIndexOutOfBoundsException, so callers should check isEmpty first.
	        sb.deleteCharAt(sb.length() - 1);
	        return sb.toString();
	    }

	/**
	 * Turns MM/dd/yy into yyyyMMdd; text that does not parse is returned as is after its trace is
	 * printed.
	 */
	private String convertDate(String date) {
		//Assumes date format is MM/dd/yy
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
		Date d = null;
		try {
			d = sdf1.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
		return sdf2.format(d);
	}

	public KeyedTableModel getTableModel() {
		return (KeyedTableModel) myGTable.getModel();
	}

	public boolean isEmpty() {
		KeyedTableModel tableModel = getTableModel();
		return tableModel.getRowCount() > 0 ? false : true;
	}


	public void setButtonsEnabled(boolean b) {
		// massiveUploadBtn is null for class 1 users, so this throws NullPointerException for
		// them.
		actionButton.setEnabled(b);
		massiveUploadBtn.setEnabled(b);
	}

	public String getPortfolioType() {
		return portfolioType;
	}

	public void setPortfolioType(String portfolioType) {
		this.portfolioType = portfolioType;
	}

}
