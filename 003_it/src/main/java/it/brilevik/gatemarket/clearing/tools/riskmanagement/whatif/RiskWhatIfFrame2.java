/*
 * Builds the what-if positions panel: a split table of delta positions with two column
 * descriptors, an add button and, unless the tool capability is 1, a Massive Upload button that
 * calls the handler's onClear. The first descriptor holds market, account, series, quantity and
 * price columns, and the second holds trade type, repo, settlement, contract and option columns.
 * createTableModel and createTable supply the grid's model and columns. serializePositions turns
 * the rows into one string, using convertDate to rewrite settlement dates. setButtonsEnabled
 * switches both buttons together.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.RiskMarginsBasePanel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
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
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.CashRepoFormat;
import unnamed.DateOnlyFormat;
import unnamed.ResourceBundleRegistry;
import unnamed.MonthYearFormat;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.PatternDateFormat;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.StorageNameFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import unnamed.ToolHost;

public class RiskWhatIfFrame2 extends RiskMarginsBasePanel {

	/**
	 * Created only inside the constructor's capability branch, so every other use must allow for
	 * null.
	 */
	private JButton massiveUploadBtn;
	/**
	 * Only stored and returned through getPortfolioType and setPortfolioType; nothing else in this
	 * class reads it.
	 */
	private String portfolioType;

	/**
	 * Lets the base panel build its layout first, then retitles the table container with the
	 * localized POSITIONS_DELTA_LIST text, the same key getComponentName returns.
	 */
	public RiskWhatIfFrame2(ToolHost host, Date serverDate, LimitActionHandler callback) {
		super(host, serverDate, callback);

		
		getTableContainer().setTitle(ResourceBundleRegistry.getString(getToolId(), "POSITIONS_DELTA_LIST"));
		
		// a tool capability of 1 gets no massive upload button
		if(host.getContext().getToolCapability() != 1) {
		
			
		// Takes the base panel's current SOUTH component, cast to JPanel, so it can be nested
		// inside the new row instead of being thrown away.
		JPanel bottomPanel = (JPanel) ((BorderLayout) this.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		JPanel newBottomPanel = new JPanel();
		// The row reads left to right: a 10 px gap, the upload button, glue that pushes what
		// follows to the right edge, the original bottom panel, then a 5 px gap.
		newBottomPanel.setLayout(new BoxLayout(newBottomPanel, BoxLayout.LINE_AXIS));
		newBottomPanel.add(Box.createHorizontalStrut(10));
		massiveUploadBtn = new JButton("Massive Upload");
		newBottomPanel.add(massiveUploadBtn);
		newBottomPanel.add(Box.createHorizontalGlue());
		// Adding the old panel here moves it out of this container, since a Swing component has
		// only one parent.
		newBottomPanel.add(bottomPanel);
		newBottomPanel.add(Box.createHorizontalStrut(5));
		// Adding the new row at SOUTH makes it the component BorderLayout lays out in that region.
		add(newBottomPanel, BorderLayout.SOUTH);

		// Each click calls onClear on the callback passed to this constructor, with no row data.
		massiveUploadBtn.addActionListener(ev -> callback.onClear());
		
		}

	}

	@Override
	public String getComponentName() {
		// Returns the same localized string the constructor uses as the table container title.
		return ResourceBundleRegistry.getString(getToolId(), "POSITIONS_DELTA_LIST");
	}

	@Override
	protected TableContext createTable(KeyedTableModel dataModel) {

		// The two descriptors share one font and locale provider and one message provider, but
		// each gets its own BaseCellRenderer.
		TableDescriptor positionModel = new TableDescriptor();
		FontAndLocaleProvider fontProvider = new FontAndLocaleProvider();
		MessageBundleStrings messageProvider = new MessageBundleStrings();
		positionModel.setContainerSettings(fontProvider);
		positionModel.setTextSettings(messageProvider);
		positionModel.setCellRenderer(new BaseCellRenderer());

		TableDescriptor derivateModel = new TableDescriptor();
		derivateModel.setContainerSettings(fontProvider);
		derivateModel.setTextSettings(messageProvider);
		derivateModel.setCellRenderer(new BaseCellRenderer());

		// Every column repeats five steps: register the ColumnInfo, add its key as the column
		// name, add an alignment, set a comparator and set a format. addAlignment takes no key, so
		// it must stay next to its addColumn call to line up with the right column.
		ColumnInfo infoMarketId = new ColumnInfo();
		infoMarketId.setKey("MarketId");
		infoMarketId.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
		derivateModel.addColumn(infoMarketId);
		derivateModel.addColumnName(infoMarketId.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		ColumnEditor colEditor = new ColumnEditor();
		derivateModel.setComparator("MarketId", colEditor);
		derivateModel.setFormat(infoMarketId.getKey(), new StorageNameFormat());

		ColumnInfo infoAbiCode = new ColumnInfo();
		infoAbiCode.setKey("AbiCode");
		infoAbiCode.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
		derivateModel.addColumn(infoAbiCode);
		derivateModel.addColumnName(infoAbiCode.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		// AbiCode, CurrentLong, CurrentShort, Price, RepoRate and StrikePrice share the
		// CellEditorFactory singleton as comparator, while every other column gets its own new
		// ColumnEditor.
		derivateModel.setComparator("AbiCode", CellEditorFactory.getInstance());
		// A null format is passed here, as it is for SubAccount, SeriesId, ISINCode, Symbol,
		// ProductType and PutCall.
		derivateModel.setFormat(infoAbiCode.getKey(), null);

		ColumnInfo infoAccountType = new ColumnInfo();
		infoAccountType.setKey("AccountType");
		infoAccountType.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		derivateModel.addColumn(infoAccountType);
		derivateModel.addColumnName(infoAccountType.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		derivateModel.setComparator("AccountType", colEditor);
		derivateModel.setFormat(infoAccountType.getKey(), new AccountTypeFormat());

		ColumnInfo infoSubAccount = new ColumnInfo();
		infoSubAccount.setKey("SubAccount");
		infoSubAccount.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
		derivateModel.addColumn(infoSubAccount);
		derivateModel.addColumnName(infoSubAccount.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		derivateModel.setComparator("SubAccount", colEditor);
		derivateModel.setFormat(infoSubAccount.getKey(), null);

		ColumnInfo infoSeries = new ColumnInfo();
		infoSeries.setKey("SeriesId");
		infoSeries.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		derivateModel.addColumn(infoSeries);
		derivateModel.addColumnName(infoSeries.getKey());
		// SeriesId is the only left-aligned column; all the others are right-aligned.
		derivateModel.addAlignment(JLabel.LEFT);
		colEditor = new ColumnEditor();
		derivateModel.setComparator("SeriesId", colEditor);
		derivateModel.setFormat(infoSeries.getKey(), null);

		ColumnInfo infoIsinCode = new ColumnInfo();
		infoIsinCode.setKey("ISINCode");
		infoIsinCode.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		derivateModel.addColumn(infoIsinCode);
		derivateModel.addColumnName(infoIsinCode.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		derivateModel.setComparator("ISINCode", colEditor);
		derivateModel.setFormat(infoIsinCode.getKey(), null);
		
		ColumnInfo infoLong = new ColumnInfo();
		infoLong.setKey("CurrentLong");
		infoLong.setEntry(ResourceBundleRegistry.getString(getToolId(), "LONG"));
		derivateModel.addColumn(infoLong);
		derivateModel.addColumnName(infoLong.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		derivateModel.setComparator("CurrentLong", CellEditorFactory.getInstance());
		derivateModel.setFormat(infoLong.getKey(), new NumberFormatter2());

		ColumnInfo infoShort = new ColumnInfo();
		infoShort.setKey("CurrentShort");
		infoShort.setEntry(ResourceBundleRegistry.getString(getToolId(), "SHORT"));
		derivateModel.addColumn(infoShort);
		derivateModel.addColumnName(infoShort.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		derivateModel.setComparator("CurrentShort", CellEditorFactory.getInstance());
		derivateModel.setFormat(infoShort.getKey(), new NumberFormatter2());
		
		ColumnInfo priceCol = new ColumnInfo();
		priceCol.setKey("Price");
		// The header is the localized PRICE text with a fixed " (EUR)" suffix.
		priceCol.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRICE") + " (EUR)");
		derivateModel.addColumn(priceCol);
		derivateModel.addColumnName(priceCol.getKey());
		derivateModel.addAlignment(JLabel.RIGHT);
		derivateModel.setComparator("Price", CellEditorFactory.getInstance());
		// A new formatter is built for each column and never shared. Grouping is turned off so the
		// value prints without grouping separators.
		NumberFormatter2 ncf = new NumberFormatter2(new SubNumberPriceRounded(), 3, 3);
		ncf.setGroupingUsed(false);
		derivateModel.setFormat(priceCol.getKey(), ncf);

		
		// From here on, columns go to positionModel, the second descriptor passed to the factory.
		ColumnInfo infoTradeType = new ColumnInfo();
		infoTradeType.setKey("TradeType");
		infoTradeType.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRADE_TYPE"));
		positionModel.addColumn(infoTradeType);
		positionModel.addColumnName(infoTradeType.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("TradeType", colEditor);
		positionModel.setFormat(infoTradeType.getKey(), new CashRepoFormat());
		
		ColumnInfo infoRepo = new ColumnInfo();
		infoRepo.setKey("RepoRate");
		// Unlike the other headers, this one is a fixed English literal rather than a resource
		// bundle lookup.
		infoRepo.setEntry("Repo Rate");
		positionModel.addColumn(infoRepo);
		positionModel.addColumnName(infoRepo.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		positionModel.setComparator("RepoRate", CellEditorFactory.getInstance());
		ncf = new NumberFormatter2(new SubNumberPriceRounded(), 3, 3);
		ncf.setGroupingUsed(false);		
		positionModel.setFormat(infoRepo.getKey(), ncf);
		
		ColumnInfo infoTermSettlementDate = new ColumnInfo();
		infoTermSettlementDate.setKey("TermSettlementDate");
		infoTermSettlementDate.setEntry(ResourceBundleRegistry.getString(getToolId(), "TERM_SETTLEMENT_DATE"));
		positionModel.addColumn(infoTermSettlementDate);
		positionModel.addColumnName(infoTermSettlementDate.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("TermSettlementDate", colEditor);
		// Both settlement date columns use MM/dd/yy, the same pattern convertDate parses from the
		// row strings in serializePositions.
		positionModel.setFormat(infoTermSettlementDate.getKey(), new PatternDateFormat("MM/dd/yy"));
		
		ColumnInfo infoSpotSettlementDate = new ColumnInfo();
		infoSpotSettlementDate.setKey("SpotSettlementDate");
		infoSpotSettlementDate.setEntry(ResourceBundleRegistry.getString(getToolId(), "SPOT_SETTLEMENT_DATE"));
		positionModel.addColumn(infoSpotSettlementDate);
		positionModel.addColumnName(infoSpotSettlementDate.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("SpotSettlementDate", colEditor);
		positionModel.setFormat(infoSpotSettlementDate.getKey(), new PatternDateFormat("MM/dd/yy"));
		
		ColumnInfo infoSymbol = new ColumnInfo();
		infoSymbol.setKey("Symbol");
		infoSymbol.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		positionModel.addColumn(infoSymbol);
		positionModel.addColumnName(infoSymbol.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("Symbol", colEditor);
		positionModel.setFormat(infoSymbol.getKey(), null);
		
		ColumnInfo infoProductType = new ColumnInfo();
		infoProductType.setKey("ProductType");
		infoProductType.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
		positionModel.addColumn(infoProductType);
		positionModel.addColumnName(infoProductType.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("ProductType", colEditor);
		positionModel.setFormat(infoProductType.getKey(), null);
		
		ColumnInfo infoExpirationMonth = new ColumnInfo();
		infoExpirationMonth.setKey("ExpirationMonth");
		infoExpirationMonth.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
		positionModel.addColumn(infoExpirationMonth);
		positionModel.addColumnName(infoExpirationMonth.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("ExpirationMonth", colEditor);
		positionModel.setFormat(infoExpirationMonth.getKey(), new MonthYearFormat());		
		
		ColumnInfo infoExpirationDate = new ColumnInfo();
		infoExpirationDate.setKey("ExpirationDate");
		infoExpirationDate.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_DATE"));
		positionModel.addColumn(infoExpirationDate);
		positionModel.addColumnName(infoExpirationDate.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("ExpirationDate", colEditor);
		positionModel.setFormat(infoExpirationDate.getKey(), new DateOnlyFormat());		
		
		ColumnInfo infoStrikePrice = new ColumnInfo();
		infoStrikePrice.setKey("StrikePrice");
		infoStrikePrice.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		positionModel.addColumn(infoStrikePrice);
		positionModel.addColumnName(infoStrikePrice.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		positionModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		// StrikePrice passes 4, 4 where Price and RepoRate pass 3, 3.
		ncf = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
		ncf.setGroupingUsed(false);		
		positionModel.setFormat(infoStrikePrice.getKey(), ncf);	
		
		ColumnInfo infoPutCall = new ColumnInfo();
		infoPutCall.setKey("PutCall");
		infoPutCall.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		positionModel.addColumn(infoPutCall);
		positionModel.addColumnName(infoPutCall.getKey());
		positionModel.addAlignment(JLabel.RIGHT);
		colEditor = new ColumnEditor();
		positionModel.setComparator("PutCall", colEditor);
		positionModel.setFormat(infoPutCall.getKey(), null);
		
		// Colours are applied to both descriptors before they are handed to the factory.
		applyTableColors(derivateModel);
		applyTableColors(positionModel);
		
		// The one dataModel backs the whole SplitTable, with GTable as the class for both parts
		// and derivateModel passed ahead of positionModel.
		SplitTable table =
		TableFactory.createTable(dataModel, GTable.class, GTable.class, derivateModel, positionModel, true, null, null, true, true,
				true, true, true, false, false, false, null);
		table.setSortOnClickEnabled(true);
		// Both descriptors are cleared once the factory has built the table; neither is kept in a
		// field.
		derivateModel.clear();
		positionModel.clear();
		return table;
	}

	@Override
	protected String getSubscribeName() {
		return "";
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// Rows are keyed on the hidden key column; ClassId is kept as a hidden column.
		KeyedTableModel dataModel = new KeyedTableModel("HiddenKey");
		dataModel.addHiddenColumn("ClassId");
		return dataModel;
	}

	@Override
	public boolean isStaticData() {
		return false;
	}

	@Override
	protected JButton createActionButton() {
		// The label is the localized ADD_DELTA_PORTFOLIO text; clicks go through
		// WhatIfAddPortfolioListener to the handler's onAdd.
		JButton btn = new JButton(ResourceBundleRegistry.getString(getToolId(), "ADD_DELTA_PORTFOLIO"));
		btn.addActionListener(new WhatIfAddPortfolioListener(this));
		return btn;
	}

	 // one comma separated record per row, records separated by '|'
	 public String serializePositions() {
	        // Walks the rows in model order and writes twelve fields per record: MarketId,
	        // AccountType, AbiCode, ISINCode, SubAccount, side, quantity, Price, spot and term
	        // settlement dates, TradeType and RepoRate. AccountType comes before AbiCode here,
	        // although the table shows AbiCode first.
	        StringBuilder sb = new StringBuilder();
	        KeyedTableModel tm = (KeyedTableModel) myGTable.getModel();
	        int rowCount = tm.getRowCount();
	        for(int i = 0; i < rowCount; i++) {
	            Map<?,?> row = tm.getRow(i);
	            // The identifying fields and Price are appended unchecked, so a missing entry
	            // shows up as the text null. Only the dates, trade type and repo rate fall back to
	            // an empty field.
	            sb.append((String)row.get("MarketId")).append(",");
	            sb.append((String)row.get("AccountType")).append(",").append((String)row.get("AbiCode")).append(",");
	            sb.append((String)row.get("ISINCode")).append(",");
	            sb.append((String)row.get("SubAccount"));
	            sb.append(",");
	            
	            String price = (String)row.get("Price");
	            String quantity = null;
	            String side = null;
	            String currentLong = (String)row.remove("CurrentLong");
	            String currentShort = (String)row.remove("CurrentShort");
	            // Side and quantity come from one column. A CurrentLong that parses to a positive
	            // int gives L with that quantity; a null, empty or non-positive one gives S with
	            // CurrentShort. Example: CurrentLong 3 gives L,3 whatever CurrentShort holds,
	            // while CurrentLong 0 with CurrentShort 5 gives S,5.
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

	            // Only non-empty dates are rewritten to yyyyMMdd; a null date becomes an empty
	            // field below, and an empty one stays empty.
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
	            // The last field closes the record with '|' instead of ','. Example: M, A, 1, X,
	            // S1 with CurrentShort 5, Price 10 and no dates, trade type or repo rate give
	            // M,A,1,X,S1,S,5,10,,,,|.
	            sb.append(repoRate == null ? "" : repoRate).append("|");
	        }
	        // Drops the '|' after the last record. This needs at least one row, which callers can
	        // confirm with isEmpty() beforehand.
	        sb.deleteCharAt(sb.length() - 1);
	        return sb.toString();
	    }

	/**
	 * Parses with the first formatter and reprints with the second, so a value in MM/dd/yy form
	 * comes back as yyyyMMdd. On a ParseException it prints the trace and returns the input
	 * unchanged. SimpleDateFormat is lenient by default, so out-of-range parts roll over rather
	 * than fail. Both formatters are created per call, so no instance is shared.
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
		// The same myGTable model that serializePositions reads.
		return (KeyedTableModel) myGTable.getModel();
	}

	public boolean isEmpty() {
		// True only when the model has zero rows.
		KeyedTableModel tableModel = getTableModel();
		return tableModel.getRowCount() > 0 ? false : true;
	}


	public void setButtonsEnabled(boolean b) {
		// massiveUploadBtn is null for class 1 users, so it is skipped for them.
		actionButton.setEnabled(b);
		if (massiveUploadBtn != null)
			massiveUploadBtn.setEnabled(b);
	}

	public String getPortfolioType() {
		return portfolioType;
	}

	public void setPortfolioType(String portfolioType) {
		this.portfolioType = portfolioType;
	}

}
