/*
 * Shows the chosen transfer rows in a split table, with their total quantity and quantity-weighted
 * mean price in two read-only fields below it. initContent defines the columns in two descriptors
 * and builds the table and its model, initOptions builds the summary fields, and initActions wires
 * the OK and close buttons. loadSelectedRows needs all three to have run, because it uses the
 * model, both fields and the OK button. For each loaded row, accumulateRow adds Quantity to the
 * text of the total field and Price times Quantity to weightedSum, and updateMeanPrice then
 * divides that sum by the total. The total, the matrix, weightedSum and checkedRowsCont are reset
 * on every load, so a new load replaces the previous figures rather than adding to them.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * WeightedPriceDialog shows the fields of the selected transfers together with their total quantity
 * and their mean weighted price.
 * The "Price" column and the mean weighted price use a format able to round at four decimal digits.
 */

public class WeightedPriceDialog extends ToolTablePanel<SplitTable> {
	
	/**
	 * The text of this field is also the running total: accumulateRow reads it back and adds each
	 * row's Quantity to it, so nothing else should write to it during a load.
	 */
	private javax.swing.JLabel totalQuantityLb;
	private javax.swing.JTextField totalQuantityTf;
	/**
	 * The mean field is written only by updateMeanPrice and is blanked at the start of each load.
	 */
	private javax.swing.JLabel meanPriceLb;
	private javax.swing.JTextField meanWeightedPriceTf;
	// auxiliary object to be used for contemporary management of the price and quantity content
	Object[][] price_quantityMatrix;
	/**
	 * Running sum of Price times Quantity over the counted rows, in double arithmetic. It is the
	 * numerator of the mean, and loadSelectedRows sets it back to zero on each call.
	 */
	double weightedSum=0;
	// number of rows accumulated so far
	int checkedRowsCont=0;
	
	/**
	 * All three arguments go unchanged to the superclass; the constructor adds no state of its
	 * own.
	 */
	public WeightedPriceDialog(ToolWindow eo1, MultipleSelectionDialog3 mr, Date date) {
		super(eo1, mr, date);
	}
	
	/**
	 * It allow to load the selected transfer rows into the miltipleSelectionDialog enabling the OK button when rows are present.
	 * It creates an auxiliary matrix too. The latter will be used to put in correspodence at each row the values of price and quantity,
	 * in order to compute the mean price.
	 * @param selectedRows list of rows obtained from the Mater window
	 */
	public void loadSelectedRows(List selectedRows){
		// per azzerare lo scrollbar quando si aggiunge una riga
		scheduleScrollReset();
		// per cancellare le tabelle dopo che viene chiuso il dialog
		onCleanup();
		// Stored before the loop because accumulateRow reads the rows through this field, not
		// through the parameter.
		this.selectedRows=selectedRows;
		// set quantity
		totalQuantityTf.setText("");
		// set quantity_price matrix
		price_quantityMatrix= new Object[selectedRows.size()][ 2 ];
		// initialize the weighted sum accumilator by row
		weightedSum=0;
		// set weighted price
		meanWeightedPriceTf.setText("");
		// Reset together with the total, the matrix and weightedSum, so figures from an earlier
		// load are not carried into this one. With an empty list the loop does not run, and all of
		// them stay at their reset values with both fields blank.
		checkedRowsCont=0;
		// add and accumulate each checked row
		for (int i=0; i< selectedRows.size(); i++){
			// The row is first added to the table model and only then counted. If addRow throws,
			// accumulateRow is skipped, so a row the model refuses is left out of both the total
			// and the mean.
			try {
				gTableModel.addRow((Map)selectedRows.get(i));
				accumulateRow(i);
				// Enabled inside the loop, only after a row was added and counted. With an empty
				// list, or if every addRow fails, this method never touches the button.
				okButton.setEnabled(true);
				
			} catch (TableException e1) {
				// Only TableException is caught: the loop moves on to the next row, and that row's
				// matrix slot stays null. A missing or non-numeric Price or Quantity raises a
				// runtime exception in accumulateRow instead. That exception is not caught here,
				// so it ends the load before the mean is computed.
				e1.printStackTrace();
			}
		}
		
		// Columns are sized once, after every row is in, so their widths fit all the loaded
		// content.
		myGTable.packAllColumns();
		// The mean is computed once, from the sums the loop leaves behind, rather than after each
		// row.
		updateMeanPrice();
	}
	
	
	/**
	 * Builds two column descriptors with the same font, text and renderer settings: the first
	 * holds only the Result column, the second holds every other column. Each block creates a
	 * ColumnInfo whose header comes from the resource bundle for the tool's id, then adds the
	 * column, its name, one alignment, a comparator and a format (null where no format is needed).
	 * The table is then created from both descriptors and its model is kept in gTableModel. Two
	 * columns are hidden, the client column listener is attached and the descriptors are cleared.
	 */
	@Override
	protected void initContent()
	{
		// Both descriptors start with identical container, text and renderer settings; the
		// renderer is set again for both near the end of the method.
		TableDescriptor matchedModel_temp = new TableDescriptor();
        matchedModel_temp.setContainerSettings(new FontAndLocaleProvider());
        matchedModel_temp.setTextSettings(new MessageBundleStrings());
        matchedModel_temp.setCellRenderer(new BaseCellColorizer(null));
        TableDescriptor detailsModel_temp = new TableDescriptor();
        detailsModel_temp.setContainerSettings(new FontAndLocaleProvider());
        detailsModel_temp.setTextSettings(new MessageBundleStrings());
        detailsModel_temp.setCellRenderer(new BaseCellColorizer(null));
        
        // Result is the only column placed in the matched descriptor.
        ColumnInfo colInfo_2 = new ColumnInfo();
        colInfo_2.setKey("Result");
        colInfo_2.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT"));
        // matchedModel is another reference to matchedModel_temp. Every descriptor local in the
        // later blocks likewise refers to detailsModel_temp, whatever it is called, so all those
        // columns land in that one descriptor.
        ColumnInfo resultColumn = colInfo_2;
		TableDescriptor matchedModel = matchedModel_temp;
		matchedModel.addColumn(resultColumn);
		matchedModel.addColumnName(resultColumn.getKey());
		// Every block adds exactly one alignment right after its column, so the column list and
		// the alignment list grow in step. A new or moved block must keep that pairing.
		matchedModel_temp.addAlignment(SwingConstants.RIGHT);
        matchedModel_temp.setComparator("Result", new ColumnEditor());
        matchedModel_temp.setFormat(resultColumn.getKey(), null);
        
        ColumnInfo colInfo_12 = new ColumnInfo();
        colInfo_12.setKey("DeliverAbiCode");
        colInfo_12.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER"));
        ColumnInfo deliverAbiCodeColumn = colInfo_12;
		TableDescriptor deliverAbiCodeModel = detailsModel_temp;
		deliverAbiCodeModel.addColumn(deliverAbiCodeColumn);
		deliverAbiCodeModel.addColumnName(deliverAbiCodeColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        // Comparators come in two kinds. Here and for ContractNumber, ReceiverAbiCode,
        // MarketContractNumber, Price, StrikePrice and Quantity the shared CellEditorFactory
        // instance is used; every other column gets a fresh ColumnEditor.
        detailsModel_temp.setComparator("DeliverAbiCode", CellEditorFactory.getInstance());
        detailsModel_temp.setFormat(deliverAbiCodeColumn.getKey(), null);
        
        ColumnInfo colInfo_18 = new ColumnInfo();
        colInfo_18.setKey("DeliverName");
        colInfo_18.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME"));
        ColumnInfo deliverNameColumn = colInfo_18;
		TableDescriptor deliverNameModel = detailsModel_temp;
		deliverNameModel.addColumn(deliverNameColumn);
		deliverNameModel.addColumnName(deliverNameColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("DeliverName", new ColumnEditor());
        detailsModel_temp.setFormat(deliverNameColumn.getKey(), null);
        
        ColumnInfo colInfo_22 = new ColumnInfo();
        colInfo_22.setKey("TransferState");
        colInfo_22.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS"));
        ColumnInfo transferStateColumn = colInfo_22;
		TableDescriptor transferStateModel = detailsModel_temp;
		transferStateModel.addColumn(transferStateColumn);
		transferStateModel.addColumnName(transferStateColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("TransferState", new ColumnEditor());
        detailsModel_temp.setFormat(transferStateColumn.getKey(), null);

        ColumnInfo colInfo_23 = new ColumnInfo();
        colInfo_23.setKey("AdditionalInfo");
        colInfo_23.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO"));
        ColumnInfo additionalInfoColumn = colInfo_23;
		TableDescriptor additionalInfoModel = detailsModel_temp;
		additionalInfoModel.addColumn(additionalInfoColumn);
		additionalInfoModel.addColumnName(additionalInfoColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("AdditionalInfo", new ColumnEditor());
        detailsModel_temp.setFormat(additionalInfoColumn.getKey(), null);

        ColumnInfo colInfo_27 = new ColumnInfo();
        colInfo_27.setKey("MarketId");
        colInfo_27.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET"));
        ColumnInfo marketIdColumn = colInfo_27;
		TableDescriptor marketIdModel = detailsModel_temp;
		marketIdModel.addColumn(marketIdColumn);
		marketIdModel.addColumnName(marketIdColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("MarketId", new ColumnEditor());
        // Besides Price, StrikePrice and Quantity, only MarketId, ContractDate, TransferDate,
        // ExpirationMonth and the two account type columns get a format object; the rest pass
        // null.
        detailsModel_temp.setFormat(marketIdColumn.getKey(), new StorageNameFormat());

        ColumnInfo colInfo_28 = new ColumnInfo();
        colInfo_28.setKey("ContractDate");
        colInfo_28.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_DATE"));
        ColumnInfo contractDateColumn = colInfo_28;
		TableDescriptor contractDateModel= detailsModel_temp;
		contractDateModel.addColumn(contractDateColumn);
		contractDateModel.addColumnName(contractDateColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("ContractDate", new ColumnEditor());
        detailsModel_temp.setFormat(contractDateColumn.getKey(), new DateOnlyFormat());
        
        ColumnInfo colInfo_29 = new ColumnInfo();
        colInfo_29.setKey("ContractNumber");
        colInfo_29.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_NUMBER"));
        ColumnInfo contractNumberColumn = colInfo_29;
		TableDescriptor contractNumberModel = detailsModel_temp;
		contractNumberModel.addColumn(contractNumberColumn);
		contractNumberModel.addColumnName(contractNumberColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("ContractNumber", CellEditorFactory.getInstance());
        detailsModel_temp.setFormat(contractNumberColumn.getKey(), null);

        ColumnInfo colInfo_36 = new ColumnInfo();
        colInfo_36.setKey("Side");
        colInfo_36.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "BUY_SELL"));
        ColumnInfo sideColumn = colInfo_36;
		TableDescriptor sideModel= detailsModel_temp;
		sideModel.addColumn(sideColumn);
		sideModel.addColumnName(sideColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("Side", new ColumnEditor());
        detailsModel_temp.setFormat(sideColumn.getKey(), null);
        
        ColumnInfo colInfo_37 = new ColumnInfo();
        colInfo_37.setKey("ReceiverAbiCode");
        colInfo_37.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER"));
        ColumnInfo receiverAbiCodeColumn = colInfo_37;
		TableDescriptor receiverAbiCodeModel= detailsModel_temp;
		receiverAbiCodeModel.addColumn(receiverAbiCodeColumn);
		receiverAbiCodeModel.addColumnName(receiverAbiCodeColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("ReceiverAbiCode", CellEditorFactory.getInstance());
        detailsModel_temp.setFormat(receiverAbiCodeColumn.getKey(), null);
        
        ColumnInfo colInfo_38 = new ColumnInfo();
        colInfo_38.setKey("ISINCode");
        colInfo_38.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE"));
        ColumnInfo isinCodeColumn = colInfo_38;
		TableDescriptor isinCodeModel = detailsModel_temp;
		isinCodeModel.addColumn(isinCodeColumn);
		isinCodeModel.addColumnName(isinCodeColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("ISINCode", new ColumnEditor());
        detailsModel_temp.setFormat(isinCodeColumn.getKey(), null);
        
        ColumnInfo colInfo_39 = new ColumnInfo();
        colInfo_39.setKey("SeriesId");
        colInfo_39.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SERIES_NAME"));
        ColumnInfo seriesIdColumn = colInfo_39;
		TableDescriptor seriesIdModel= detailsModel_temp;
		seriesIdModel.addColumn(seriesIdColumn);
		seriesIdModel.addColumnName(seriesIdColumn.getKey());
		// SeriesId is the only column aligned left; all the others are aligned right.
		detailsModel_temp.addAlignment(SwingConstants.LEFT);
        detailsModel_temp.setComparator("SeriesId", new ColumnEditor());
        detailsModel_temp.setFormat(seriesIdColumn.getKey(), null);
        
		ColumnInfo colInfo_40 = new ColumnInfo();
        colInfo_40.setKey("MarketContractNumber");
        colInfo_40.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET_CONTRACT_NUMBER"));
        // This local holds the MarketContractNumber column, not a quantity field.
        ColumnInfo totalQuantityField_46 = colInfo_40;
		TableDescriptor marketContractNumberModel = detailsModel_temp;
		marketContractNumberModel.addColumn(totalQuantityField_46);
		marketContractNumberModel.addColumnName(totalQuantityField_46.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
    	detailsModel_temp.setFormat(totalQuantityField_46.getKey(), null);
    	
        ColumnInfo colInfo_41 = new ColumnInfo();
        colInfo_41.setKey("TransferDate");
        colInfo_41.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE"));
        ColumnInfo transferDateColumn= colInfo_41;
		TableDescriptor transferDateModel = detailsModel_temp;
		transferDateModel.addColumn(transferDateColumn);
		transferDateModel.addColumnName(transferDateColumn.getKey());
		detailsModel_temp.addAlignment(SwingConstants.RIGHT);
        detailsModel_temp.setComparator("TransferDate", new ColumnEditor());
        detailsModel_temp.setFormat(transferDateColumn.getKey(), new DateOnlyFormat());

        ColumnInfo fd = new ColumnInfo();
        fd.setKey("Price");
        fd.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRICE"));
        ColumnInfo priceColumn = fd;
		TableDescriptor priceModel = detailsModel_temp;
		priceModel.addColumn(priceColumn);
		priceModel.addColumnName(priceColumn.getKey());
		priceModel.addAlignment(SwingConstants.RIGHT);
        priceModel.setComparator("Price", CellEditorFactory.getInstance());
        // set here property to round at four decimal digit
        NumberFormatter2 cellFormatter=new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        cellFormatter.setGroupingUsed(false);
        // The Price formatter has grouping turned off. updateMeanPrice builds a formatter with the
        // same arguments and the same grouping setting, so the mean reads like the Price cells.
        priceModel.setFormat(priceColumn.getKey(), cellFormatter);

        ColumnInfo delivPos_1 = new ColumnInfo();
        delivPos_1.setKey("Symbol");
        delivPos_1.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL"));
        ColumnInfo symbolColumn = delivPos_1;
		TableDescriptor symbolModel = detailsModel_temp;
		symbolModel.addColumn(symbolColumn);
		symbolModel.addColumnName(symbolColumn.getKey());
		symbolModel.addAlignment(SwingConstants.RIGHT);
        symbolModel.setComparator("Symbol", new ColumnEditor());
        symbolModel.setFormat(symbolColumn.getKey(), null);

        
        ColumnInfo colInfo_44 = new ColumnInfo();
        colInfo_44.setKey("ExpirationMonth");
        colInfo_44.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRATION_MONTH"));
        ColumnInfo expirationMonthColumn = colInfo_44;
		TableDescriptor detailsPanel_diff_0 = detailsModel_temp;
		detailsPanel_diff_0.addColumn(expirationMonthColumn);
		detailsPanel_diff_0.addColumnName(expirationMonthColumn.getKey());
		detailsPanel_diff_0.addAlignment(SwingConstants.RIGHT);
        detailsPanel_diff_0.setComparator("ExpirationMonth", new ColumnEditor());
        detailsPanel_diff_0.setFormat(expirationMonthColumn.getKey(), new MonthYearFormat());
        
        ColumnInfo colInfo_42 = new ColumnInfo();
        colInfo_42.setKey("StrikePrice");
        colInfo_42.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE"));
        ColumnInfo totalQuantityField_relativePanel_0 = colInfo_42;
		TableDescriptor detailsPanel_0 = detailsModel_temp;
		detailsPanel_0.addColumn(totalQuantityField_relativePanel_0);
		detailsPanel_0.addColumnName(totalQuantityField_relativePanel_0.getKey());
		detailsPanel_0.addAlignment(SwingConstants.RIGHT);
        detailsPanel_0.setComparator("StrikePrice", CellEditorFactory.getInstance());
        // StrikePrice gets its own formatter instance, built with the same arguments as the Price
        // one.
        NumberFormatter2 cellFormatter_0=new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
        cellFormatter_0.setGroupingUsed(false);
        detailsPanel_0.setFormat(totalQuantityField_relativePanel_0.getKey(), cellFormatter_0);

        ColumnInfo colInfo_43 = new ColumnInfo();
        colInfo_43.setKey("PutCall");
        colInfo_43.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL"));
        ColumnInfo putCallColumn  = colInfo_43;
		TableDescriptor detailsPanel_diff_relativePanel_0 = detailsModel_temp;
		detailsPanel_diff_relativePanel_0.addColumn(putCallColumn);
		detailsPanel_diff_relativePanel_0.addColumnName(putCallColumn.getKey());
		detailsPanel_diff_relativePanel_0.addAlignment(SwingConstants.RIGHT);
        detailsPanel_diff_relativePanel_0.setComparator("PutCall", new ColumnEditor());
        detailsPanel_diff_relativePanel_0.setFormat(putCallColumn.getKey(), null);

 
        
        ColumnInfo colInfo_6 = new ColumnInfo();
        colInfo_6.setKey("DeliverAccountType");
        colInfo_6.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT"));
        ColumnInfo DeliverAccountType_LS_0 = colInfo_6;
		TableDescriptor detailsPanel_0_Right = detailsModel_temp;
		detailsPanel_0_Right.addColumn(DeliverAccountType_LS_0);
		detailsPanel_0_Right.addColumnName(DeliverAccountType_LS_0.getKey());
		detailsPanel_0_Right.addAlignment(SwingConstants.RIGHT);
        detailsPanel_0_Right.setComparator("DeliverAccountType", new ColumnEditor());
        detailsPanel_0_Right.setFormat(DeliverAccountType_LS_0.getKey(), new AccountTypeFormat());

        
        // aggiunta di ReceiverAccountType
        ColumnInfo colInfo_RAT= new ColumnInfo();
        colInfo_RAT.setKey("ReceiverAccountType");
        colInfo_RAT.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_ACCOUNT"));
        ColumnInfo ReceiverAccountType_tmp= colInfo_RAT;
        // ReceiverAccountType and SubAccount are added straight through detailsPanel_0_Right,
        // which is again detailsModel_temp.
        detailsPanel_0_Right.addColumn(ReceiverAccountType_tmp);
        detailsPanel_0_Right.addColumnName(ReceiverAccountType_tmp.getKey());
        detailsPanel_0_Right.addAlignment(SwingConstants.RIGHT);
        detailsPanel_0_Right.setComparator("ReceiverAccountType", new ColumnEditor());
        detailsPanel_0_Right.setFormat(ReceiverAccountType_tmp.getKey(), new AccountTypeFormat());
        
        // aggiunta di DeliverSubAccount(SubAccount), creazione
        ColumnInfo SubAccount_column = new ColumnInfo();
        SubAccount_column.setKey("SubAccount");
        SubAccount_column.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT"));
        ColumnInfo SubAccount_tmp= SubAccount_column;
        detailsPanel_0_Right.addColumn(SubAccount_tmp);
        detailsPanel_0_Right.addColumnName(SubAccount_tmp.getKey());
        detailsPanel_0_Right.addAlignment(SwingConstants.RIGHT);
        detailsPanel_0_Right.setComparator("SubAccount", new ColumnEditor());
        detailsPanel_0_Right.setFormat(SubAccount_tmp.getKey(), null);
        
        ColumnInfo colInfo_7 = new ColumnInfo();
        colInfo_7.setKey("ReceiverCode");
        colInfo_7.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_CODE"));
        ColumnInfo ReceiverCode_LS = colInfo_7;
		TableDescriptor detailsPanel_1_Right = detailsModel_temp;
		detailsPanel_1_Right.addColumn(ReceiverCode_LS);
		detailsPanel_1_Right.addColumnName(ReceiverCode_LS.getKey());
		detailsPanel_1_Right.addAlignment(SwingConstants.RIGHT);
        detailsPanel_1_Right.setComparator("ReceiverCode", new ColumnEditor());
        detailsPanel_1_Right.setFormat(ReceiverCode_LS.getKey(), null);

        ColumnInfo colInfo_9 = new ColumnInfo();
        colInfo_9.setKey("ReceiverInfo");
        colInfo_9.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_INFO"));
        ColumnInfo irColumnInfoItaly_tmp = colInfo_9;
		TableDescriptor receiverInfoModel = detailsModel_temp;
		receiverInfoModel.addColumn(irColumnInfoItaly_tmp);
		receiverInfoModel.addColumnName(irColumnInfoItaly_tmp.getKey());
		receiverInfoModel.addAlignment(SwingConstants.RIGHT);
        receiverInfoModel.setComparator("ReceiverInfo", new ColumnEditor());
        receiverInfoModel.setFormat(irColumnInfoItaly_tmp.getKey(), null);

        ColumnInfo mtm = new ColumnInfo();
        mtm.setKey("Quantity");
        mtm.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "QUANTITY"));
        ColumnInfo irColumnInfoMTMIta0 = mtm;
		TableDescriptor quantityModel = detailsModel_temp;
		quantityModel.addColumn(irColumnInfoMTMIta0);
		quantityModel.addColumnName(irColumnInfoMTMIta0.getKey());
		quantityModel.addAlignment(SwingConstants.RIGHT);
        quantityModel.setComparator("Quantity", CellEditorFactory.getInstance());
        // Quantity is displayed through IntegerFormat. The summary figures do not use this format:
        // they read the raw Quantity value from each row map.
        quantityModel.setFormat(irColumnInfoMTMIta0.getKey(), new IntegerFormat());
    
        // RequestKey is also the column name passed to createTable, and the column is hidden right
        // after the table is built.
        ColumnInfo colInfo_45 = new ColumnInfo();
        colInfo_45.setKey("RequestKey");
        colInfo_45.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAP_REQUEST_CODE"));
        ColumnInfo RequestKey_LS_0 = colInfo_45;
		TableDescriptor detailsPanel_0_relativePanel_0 = detailsModel_temp;
		detailsPanel_0_relativePanel_0.addColumn(RequestKey_LS_0);
		detailsPanel_0_relativePanel_0.addColumnName(RequestKey_LS_0.getKey());
		detailsPanel_0_relativePanel_0.addAlignment(SwingConstants.RIGHT);
        detailsPanel_0_relativePanel_0.setComparator("RequestKey", new ColumnEditor());
		detailsPanel_0_relativePanel_0.setFormat(RequestKey_LS_0.getKey(), null);

        ColumnInfo colInfo_13 = new ColumnInfo();
        colInfo_13.setKey("DeliverInfo");
        colInfo_13.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_INFO"));
        ColumnInfo DeliverInfo_ireColumnInfoItaly_tmp = colInfo_13;
		TableDescriptor arrayList_diff_0 = detailsModel_temp;
		arrayList_diff_0.addColumn(DeliverInfo_ireColumnInfoItaly_tmp);
		arrayList_diff_0.addColumnName(DeliverInfo_ireColumnInfoItaly_tmp.getKey());
		arrayList_diff_0.addAlignment(SwingConstants.RIGHT);
        arrayList_diff_0.setComparator("DeliverInfo", new ColumnEditor());
        arrayList_diff_0.setFormat(DeliverInfo_ireColumnInfoItaly_tmp.getKey(), null);

        
        ColumnInfo ireColumnInfoItaly = new ColumnInfo();
        ireColumnInfoItaly.setKey("ReceiverName");
        ireColumnInfoItaly.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME"));
        ColumnInfo delivPos_0_1_0 = ireColumnInfoItaly;
		TableDescriptor receiverNameModel = detailsModel_temp;
		receiverNameModel.addColumn(delivPos_0_1_0);
		receiverNameModel.addColumnName(delivPos_0_1_0.getKey());
		receiverNameModel.addAlignment(SwingConstants.RIGHT);
        receiverNameModel.setComparator("ReceiverName", new ColumnEditor());
        receiverNameModel.setFormat(delivPos_0_1_0.getKey(), null);

        ColumnInfo ireColumnInfoItaly_diff_1 = new ColumnInfo();
        ireColumnInfoItaly_diff_1.setKey("DeliverCode");
        ireColumnInfoItaly_diff_1.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_CODE"));
        ColumnInfo delivPos_0_1 = ireColumnInfoItaly_diff_1;
		TableDescriptor deliverCodeModel = detailsModel_temp;
		deliverCodeModel.addColumn(delivPos_0_1);
		deliverCodeModel.addColumnName(delivPos_0_1.getKey());
		deliverCodeModel.addAlignment(SwingConstants.RIGHT);
        deliverCodeModel.setComparator("DeliverCode", new ColumnEditor());
        deliverCodeModel.setFormat(delivPos_0_1.getKey(), null);

        
        ColumnInfo colInfo_diff_relativePanel_0 = new ColumnInfo();
        colInfo_diff_relativePanel_0.setKey("ProductType");
        colInfo_diff_relativePanel_0.setEntry(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE"));
        ColumnInfo ProductType = colInfo_diff_relativePanel_0;
		TableDescriptor arrayList_relativePanel_0 = detailsModel_temp;
		arrayList_relativePanel_0.addColumn(ProductType);
		arrayList_relativePanel_0.addColumnName(ProductType.getKey());
		arrayList_relativePanel_0.addAlignment(SwingConstants.RIGHT);
        arrayList_relativePanel_0.setComparator("ProductType", new ColumnEditor());
        arrayList_relativePanel_0.setFormat(ProductType.getKey(), null);

        
        ColumnInfo colInfo_1 = new ColumnInfo();
        colInfo_1.setKey("Color");
        // The Color header is the literal "COLOR" rather than a bundle lookup; the column is
        // hidden once the table exists.
        colInfo_1.setEntry("COLOR");
        ColumnInfo RequestKey_LS_00 = colInfo_1;
		TableDescriptor detailsPanel_00 = detailsModel_temp;
		detailsPanel_00.addColumn(RequestKey_LS_00);
		detailsPanel_00.addColumnName(RequestKey_LS_00.getKey());
		detailsPanel_00.addAlignment(SwingConstants.RIGHT);
        detailsPanel_00.setComparator("Color", new ColumnEditor());
        detailsPanel_00.setFormat(RequestKey_LS_00.getKey(), null);

        // for selectable Cells's colors, fg and bg
        matchedModel_temp.setCellRenderer(ColorCellRenderer.getInstance());
        // Set on both descriptors after all columns are defined, in place of the BaseCellColorizer
        // given when the descriptors were created.
        detailsModel_temp.setCellRenderer(ColorCellRenderer.getInstance());
        
		// The details descriptor is passed before the matched one, followed by "RequestKey". The
		// flags that follow are positional, so any change must keep their order.
		myGTable = TableFactory.createTable(SplitTable.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class,
				detailsModel_temp
                  ,matchedModel_temp
                  , "RequestKey",
				true, null, null, true, true, true, true, true, false, false, false,
				null);
        
        // Kept in gTableModel because loadSelectedRows adds rows to it, initActions hands it to
        // the OK listener, and the client column listener is registered on it below.
        gTableModel = myGTable.getModel();
        // RequestKey and Color stay in the model but are not displayed.
        myGTable.show("RequestKey", false);
        myGTable.show("Color",false);
        // for pair row colors setting
        myGTable.setAlternateRowColors(false);
        
        // propagates ClientCode and ClientInfo edits made on the first row to all the rows
        gTableModel.addTableModelListener(new ClientColumnSyncListener(this));
        // svuotamento delle colonne degli oggetti Tm usati solo per i colInfo
        matchedModel_temp.clear();
        // Both descriptors are cleared only after createTable has used them; clearing them earlier
        // would hand the factory empty descriptors.
        detailsModel_temp.clear();
	}
	
	/**
	 * Builds the two labelled, read-only fields and places them centred in infoPanel; only code
	 * fills them, never the user. This must run before loadSelectedRows, which writes to both
	 * fields.
	 */
	@Override
	protected void initOptions()
	{

		totalQuantityLb=new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TOTAL_QUANTITY"));
		// Ten columns wide and right aligned, like the numeric columns in the table.
		totalQuantityTf =new JTextField(10);
		totalQuantityTf.setHorizontalAlignment(SwingConstants.RIGHT);
		totalQuantityTf.setEditable(false);

		meanPriceLb=new JLabel(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MEAN_WEIGHTED_PRICE"));
		meanWeightedPriceTf= new JTextField(10); 
		meanWeightedPriceTf.setHorizontalAlignment(SwingConstants.RIGHT);
		meanWeightedPriceTf.setEditable(false);
        
        infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        infoPanel.add(totalQuantityLb);
        infoPanel.add(totalQuantityTf);
        infoPanel.add(meanPriceLb);
        infoPanel.add(meanWeightedPriceTf);
	}
	
	 /**
	  * Creates the OK and close buttons in buttonPanel. OK hands the table model to
	  * ConfirmTransfersListener, and close goes to OwnerCloseListener. OK is switched on later by
	  * loadSelectedRows, once a row has been loaded.
	  */
	 @Override
	 protected void initActions()
	    {
	        okButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
	        // The one-element array captures gTableModel as it is at this moment. initContent must
	        // therefore have run first, or the listener receives null.
	        KeyedTableModel tableModels[] = new KeyedTableModel[1];
	        tableModels[0] = gTableModel;
	        okButton.addActionListener(new ConfirmTransfersListener(this,tableModels));
	        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
	        closeButton.addActionListener(new OwnerCloseListener(this));
	        buttonPanel = new JPanel();
	        buttonPanel.setLayout(new FlowLayout());
	        buttonPanel.add(okButton);
	        buttonPanel.add(closeButton);
	    }
	 
	 /**
	  * Method that accumulates values of quantity and price present in the selected rows that have to be put into ukpdating.
	  * Considering a couples of elements quantity and price,
	  * weightedSum updating is done by iterative process that contains the partial weighted sum of precedent (index less then the 
	  * current index) plus the multiplication
	  *  between quantity anf the price cells corresponding to the iteration (current) index.
	 * @param index index of the selected row to accumulate
	 */
	private void accumulateRow(int index){
	// An empty field marks the first counted row: its Quantity text is copied as it is, without
	// parsing, while later rows are parsed and added. A missing Quantity throws
	// NullPointerException here, and on later rows a non-numeric one throws NumberFormatException
	// from BigDecimal; loadSelectedRows catches neither.
	if (totalQuantityTf.getText().equals("")){
		 totalQuantityTf.setText(((Map)selectedRows.get(index)).get("Quantity").toString());
		 
	 }else{
		 
		 // Later rows are added exactly and written back in plain notation, so "10" plus 5 gives
		 // "15".
		 totalQuantityTf.setText(new BigDecimal(((Map)selectedRows.get(index)).get("Quantity").toString())
				 				 .add(new BigDecimal(totalQuantityTf.getText())).toPlainString());
		 
	 }
	// Price and Quantity are stored as the raw map objects at the row's own index, so each slot
	// matches the row's position in selectedRows.
	price_quantityMatrix[index][0]=((Map)selectedRows.get(index)).get("Price");
	// Both values are then parsed from their text as doubles for the weighted sum; for example,
	// Price 2.5 with Quantity 4 adds 10.0 to weightedSum. The total field, by contrast, is summed
	// exactly with BigDecimal.
	price_quantityMatrix[index][1]=((Map)selectedRows.get(index)).get("Quantity");
	// weighted sum accumulation
	weightedSum+=(Double.parseDouble(price_quantityMatrix[index][0].toString()))*Double.parseDouble(price_quantityMatrix[index][1].toString());
	// index of rows presence check
	checkedRowsCont++;
	}
	
	/**
	 * At each call, no matter where it arrives, the value of the mean weighted price is calculated from the actual value of the weighted price accumulator
	 * and the total quantity string. Then the result is rounded at four decimal digit.
	 */
	private void updateMeanPrice(){
		// A blank total means no row was counted, so the mean is blanked as well instead of
		// dividing.
		if (totalQuantityTf.getText().equals("")){
			meanWeightedPriceTf.setText("");
		}else{
			// the total quantity is truncated to its integer part before dividing
			double mediumPriceDbl=weightedSum/new BigDecimal(totalQuantityTf.getText()).longValue();
		    // field format to four decimal digit
			NumberFormatter2 cellFormatter_3=new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
	        // Example: Price 100.5 with Quantity 10 and Price 101 with Quantity 30 give
	        // weightedSum 1005 + 3030 = 4035 and a total of 40, so the mean before formatting is
	        // 4035 / 40 = 100.875. The division is done in double arithmetic after longValue cuts
	        // the total to its integer part. A total of 0.4 therefore becomes 0, and the quotient
	        // is Infinity, or NaN when weightedSum is also 0, with no exception thrown.
	        cellFormatter_3.setGroupingUsed(false);
			// The formatted mean is written only when at least one row was counted; otherwise the
			// field is blanked.
			if (checkedRowsCont!=0){
			meanWeightedPriceTf.setText(String.valueOf(cellFormatter_3.format(mediumPriceDbl)));
			}else{
				meanWeightedPriceTf.setText("");
			}
		}
	}
	 
}
