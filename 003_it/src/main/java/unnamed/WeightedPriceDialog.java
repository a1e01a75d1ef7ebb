package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.FlowLayout;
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

/**
 * WeightedPriceDialog shows the fields of the selected transfers together with their total quantity
 * and their mean weighted price.
 * The "Price" column and the mean weighted price use a format able to round at four decimal digits.
 */

public class WeightedPriceDialog extends ToolTablePanel {
	
	private javax.swing.JLabel totalQuantityLb;
	private javax.swing.JTextField totalQuantityTf;
	private javax.swing.JLabel meanPriceLb;
	private javax.swing.JTextField meanWeightedPriceTf;
	// auxiliary object to be used for contemporary management of the price and quantity content
	Object[][] price_quantityMatrix;
	double weightedSum=0;
	// number of rows accumulated so far
	int checkedRowsCont=0;
	
	/**
	 * Builds the dialog through the ToolTablePanel constructor; the table, the info panel and the
	 * buttons are created by the initContent, initOptions and initActions overrides.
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
		// The list is kept by reference, and accumulateRow later reads the "Price" and "Quantity"
		// entries of each row from it by index, so every element must be a Map holding both keys.
		this.selectedRows=selectedRows;
		// set quantity
		totalQuantityTf.setText("");
		// set quantity_price matrix
		price_quantityMatrix= new Object[selectedRows.size()][ 2 ];
		// initialize the weighted sum accumilator by row
		weightedSum=0;
		// set weighted price
		meanWeightedPriceTf.setText("");
		// Every accumulator is reset here before the loop: totalQuantityTf, the matrix,
		// weightedSum and this counter. Reusing the dialog for a new selection therefore never
		// mixes in the totals of the previous selection.
		checkedRowsCont=0;
		// add and accumulate each checked row
		for (int i=0; i< selectedRows.size(); i++){
			// A row that the table model rejects is skipped entirely, because accumulateRow is
			// only reached after addRow returns. Such a row adds nothing to the totals and leaves
			// a null pair in price_quantityMatrix.
			try {
				gTableModel.addRow((Map)selectedRows.get(i));
				accumulateRow(i);
				// The OK button is enabled only once at least one row has been added. An empty
				// selection therefore never enables it in this method.
				okButton.setEnabled(true);
				
			} catch (TableException e1) {
				// The failure is only printed, and the loop carries on with the next row.
				e1.printStackTrace();
			}
		}
		
		// The table is revalidated once after all rows have been added, and the mean is computed
		// once from the final totals rather than on every row.
		myGTable.revalidateTable();
		// With an empty selection the quantity field is still empty at this point, so the mean
		// field is left blank as well.
		updateMeanPrice();
	}
	
	
	@Override
	protected void initContent()
	{
		// Two column models are built. The matched model holds only the "Result" column, and the
		// details model holds every other column in the order in which they are added below.
		TableColumnModel2 matchedModel_temp = new TableColumnModel2();
        matchedModel_temp.setFontProvider(new FontAndLocaleProvider());
        matchedModel_temp.setMessages(new MessageBundleStrings());
        matchedModel_temp.setRenderer(new ColumnRenderer(null));
        TableColumnModel2 detailsModel_temp = new TableColumnModel2();
        detailsModel_temp.setFontProvider(new FontAndLocaleProvider());
        detailsModel_temp.setMessages(new MessageBundleStrings());
        detailsModel_temp.setRenderer(new ColumnRenderer(null));
        
        ColumnInfo colInfo_2 = new ColumnInfo();
        colInfo_2.setName("Result");
        colInfo_2.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "TRANSACTION_RESULT"));
        ColumnInfo resultColumn = colInfo_2;
		TableColumnModel2 matchedModel = matchedModel_temp;
		matchedModel.addColumnInfo((ColumnInfo) resultColumn);
		matchedModel.addColumn(resultColumn.getName());
		// The numeric value passed to setAlignment is applied to the whole model, not to a single
		// column. Each column block repeats the call, so the value set last is the one left on the
		// model.
		matchedModel_temp.setAlignment(4);
        matchedModel_temp.setEditor("Result", new ColumnEditor());
        matchedModel_temp.setFormat(resultColumn.getName(), null);
        
        ColumnInfo colInfo_12 = new ColumnInfo();
        colInfo_12.setName("DeliverAbiCode");
        colInfo_12.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "DELIVER_MEMBER"));
        ColumnInfo deliverAbiCodeColumn = colInfo_12;
		TableColumnModel2 deliverAbiCodeModel = detailsModel_temp;
		deliverAbiCodeModel.addColumnInfo((ColumnInfo) deliverAbiCodeColumn);
		deliverAbiCodeModel.addColumn(deliverAbiCodeColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("DeliverAbiCode", CellEditorFactory.createEditor());
        detailsModel_temp.setFormat(deliverAbiCodeColumn.getName(), null);
        
        ColumnInfo colInfo_18 = new ColumnInfo();
        colInfo_18.setName("DeliverName");
        colInfo_18.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "DELIVER_NAME"));
        ColumnInfo deliverNameColumn = colInfo_18;
		TableColumnModel2 deliverNameModel = detailsModel_temp;
		deliverNameModel.addColumnInfo((ColumnInfo) deliverNameColumn);
		deliverNameModel.addColumn(deliverNameColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("DeliverName", new ColumnEditor());
        detailsModel_temp.setFormat(deliverNameColumn.getName(), null);
        
        ColumnInfo colInfo_22 = new ColumnInfo();
        colInfo_22.setName("TransferState");
        colInfo_22.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "STATUS"));
        ColumnInfo transferStateColumn = colInfo_22;
		TableColumnModel2 transferStateModel = detailsModel_temp;
		transferStateModel.addColumnInfo((ColumnInfo) transferStateColumn);
		transferStateModel.addColumn(transferStateColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("TransferState", new ColumnEditor());
        detailsModel_temp.setFormat(transferStateColumn.getName(), null);

        ColumnInfo colInfo_23 = new ColumnInfo();
        colInfo_23.setName("AdditionalInfo");
        colInfo_23.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "ADDITIONAL_INFO"));
        ColumnInfo additionalInfoColumn = colInfo_23;
		TableColumnModel2 additionalInfoModel = detailsModel_temp;
		additionalInfoModel.addColumnInfo((ColumnInfo) additionalInfoColumn);
		additionalInfoModel.addColumn(additionalInfoColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("AdditionalInfo", new ColumnEditor());
        detailsModel_temp.setFormat(additionalInfoColumn.getName(), null);

        ColumnInfo colInfo_27 = new ColumnInfo();
        colInfo_27.setName("MarketId");
        colInfo_27.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "MARKET"));
        ColumnInfo marketIdColumn = colInfo_27;
		TableColumnModel2 marketIdModel = detailsModel_temp;
		marketIdModel.addColumnInfo((ColumnInfo) marketIdColumn);
		marketIdModel.addColumn(marketIdColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("MarketId", new ColumnEditor());
        detailsModel_temp.setFormat(marketIdColumn.getName(), new StorageNameFormat());

        ColumnInfo colInfo_28 = new ColumnInfo();
        colInfo_28.setName("ContractDate");
        colInfo_28.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "CONTRACT_DATE"));
        ColumnInfo contractDateColumn = colInfo_28;
		TableColumnModel2 contractDateModel= detailsModel_temp;
		contractDateModel.addColumnInfo((ColumnInfo) contractDateColumn);
		contractDateModel.addColumn(contractDateColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("ContractDate", new ColumnEditor());
        detailsModel_temp.setFormat(contractDateColumn.getName(), new DateOnlyFormat());
        
        ColumnInfo colInfo_29 = new ColumnInfo();
        colInfo_29.setName("ContractNumber");
        colInfo_29.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "CONTRACT_NUMBER"));
        ColumnInfo contractNumberColumn = colInfo_29;
		TableColumnModel2 contractNumberModel = detailsModel_temp;
		contractNumberModel.addColumnInfo((ColumnInfo) contractNumberColumn);
		contractNumberModel.addColumn(contractNumberColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("ContractNumber", CellEditorFactory.createEditor());
        detailsModel_temp.setFormat(contractNumberColumn.getName(), null);

        ColumnInfo colInfo_34 = new ColumnInfo();
        // "ContractNumber" is added a second time to the details model, with the same title,
        // editor and format as the block above.
        colInfo_34.setName("ContractNumber");
        colInfo_34.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "CONTRACT_NUMBER"));
        ColumnInfo contractNumberColumn2 = colInfo_34;
		TableColumnModel2 contractNumberModel2= detailsModel_temp;
		contractNumberModel2.addColumnInfo((ColumnInfo) contractNumberColumn2);
		contractNumberModel2.addColumn(contractNumberColumn2.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("ContractNumber", CellEditorFactory.createEditor());
        detailsModel_temp.setFormat(contractNumberColumn2.getName(), null);
    
        ColumnInfo colInfo_36 = new ColumnInfo();
        colInfo_36.setName("Side");
        colInfo_36.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "BUY_SELL"));
        ColumnInfo sideColumn = colInfo_36;
		TableColumnModel2 sideModel= detailsModel_temp;
		sideModel.addColumnInfo((ColumnInfo) sideColumn);
		sideModel.addColumn(sideColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("Side", new ColumnEditor());
        detailsModel_temp.setFormat(sideColumn.getName(), null);
        
        ColumnInfo colInfo_37 = new ColumnInfo();
        colInfo_37.setName("ReceiverAbiCode");
        colInfo_37.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "RECEIVER_MEMBER"));
        ColumnInfo receiverAbiCodeColumn = colInfo_37;
		TableColumnModel2 receiverAbiCodeModel= detailsModel_temp;
		receiverAbiCodeModel.addColumnInfo((ColumnInfo) receiverAbiCodeColumn);
		receiverAbiCodeModel.addColumn(receiverAbiCodeColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("ReceiverAbiCode", CellEditorFactory.createEditor());
        detailsModel_temp.setFormat(receiverAbiCodeColumn.getName(), null);
        
        ColumnInfo colInfo_38 = new ColumnInfo();
        colInfo_38.setName("ISINCode");
        colInfo_38.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "ISIN_CODE"));
        ColumnInfo isinCodeColumn = colInfo_38;
		TableColumnModel2 isinCodeModel = detailsModel_temp;
		isinCodeModel.addColumnInfo((ColumnInfo) isinCodeColumn);
		isinCodeModel.addColumn(isinCodeColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("ISINCode", new ColumnEditor());
        detailsModel_temp.setFormat(isinCodeColumn.getName(), null);
        
        ColumnInfo colInfo_39 = new ColumnInfo();
        colInfo_39.setName("SeriesId");
        colInfo_39.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "SERIES_NAME"));
        ColumnInfo seriesIdColumn = colInfo_39;
		TableColumnModel2 seriesIdModel= detailsModel_temp;
		seriesIdModel.addColumnInfo((ColumnInfo) seriesIdColumn);
		seriesIdModel.addColumn(seriesIdColumn.getName());
		// This is the only column block that passes 2 to setAlignment; every other block passes 4.
		detailsModel_temp.setAlignment(2);
        detailsModel_temp.setEditor("SeriesId", new ColumnEditor());
        detailsModel_temp.setFormat(seriesIdColumn.getName(), null);
        
		ColumnInfo colInfo_40 = new ColumnInfo();
        colInfo_40.setName("MarketContractNumber");
        colInfo_40.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "MARKET_CONTRACT_NUMBER"));
        ColumnInfo totalQuantityField_46 = colInfo_40;
		TableColumnModel2 marketContractNumberModel = detailsModel_temp;
		marketContractNumberModel.addColumnInfo((ColumnInfo) totalQuantityField_46);
		marketContractNumberModel.addColumn(totalQuantityField_46.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("MarketContractNumber", CellEditorFactory.createEditor());
    	detailsModel_temp.setFormat(totalQuantityField_46.getName(), null);
    	
        ColumnInfo colInfo_41 = new ColumnInfo();
        colInfo_41.setName("TransferDate");
        colInfo_41.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "TRANSFER_DATE"));
        ColumnInfo transferDateColumn= colInfo_41;
		TableColumnModel2 transferDateModel = detailsModel_temp;
		transferDateModel.addColumnInfo((ColumnInfo) transferDateColumn);
		transferDateModel.addColumn(transferDateColumn.getName());
		detailsModel_temp.setAlignment(4);
        detailsModel_temp.setEditor("TransferDate", new ColumnEditor());
        detailsModel_temp.setFormat(transferDateColumn.getName(), new DateOnlyFormat());

        ColumnInfo fd = new ColumnInfo();
        fd.setName("Price");
        fd.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "PRICE"));
        ColumnInfo priceColumn = fd;
		TableColumnModel2 priceModel = detailsModel_temp;
		priceModel.addColumnInfo((ColumnInfo) priceColumn);
		priceModel.addColumn(priceColumn.getName());
		priceModel.setAlignment(4);
        priceModel.setEditor("Price", CellEditorFactory.createEditor());
        // set here property to round at four decimal digit
        NumberCellFormatter cellFormatter=new NumberCellFormatter(new SubNumberPriceRounded(), 4, 4);
        // Grouping is turned off so that prices are shown without thousands separators.
        cellFormatter.setGroupingUsed(false);
        priceModel.setFormat(priceColumn.getName(), cellFormatter);

        ColumnInfo delivPos_1 = new ColumnInfo();
        delivPos_1.setName("Symbol");
        delivPos_1.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "SYMBOL"));
        ColumnInfo symbolColumn = delivPos_1;
		TableColumnModel2 symbolModel = detailsModel_temp;
		symbolModel.addColumnInfo((ColumnInfo) symbolColumn);
		symbolModel.addColumn(symbolColumn.getName());
		symbolModel.setAlignment(4);
        symbolModel.setEditor("Symbol", new ColumnEditor());
        symbolModel.setFormat(symbolColumn.getName(), null);

        
        ColumnInfo colInfo_44 = new ColumnInfo();
        colInfo_44.setName("ExpirationMonth");
        colInfo_44.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "EXPIRATION_MONTH"));
        ColumnInfo expirationMonthColumn = colInfo_44;
		TableColumnModel2 detailsPanel_diff_0 = detailsModel_temp;
		detailsPanel_diff_0.addColumnInfo((ColumnInfo) expirationMonthColumn);
		detailsPanel_diff_0.addColumn(expirationMonthColumn.getName());
		detailsPanel_diff_0.setAlignment(4);
        detailsPanel_diff_0.setEditor("ExpirationMonth", new ColumnEditor());
        detailsPanel_diff_0.setFormat(expirationMonthColumn.getName(), new MonthYearFormat());
        
        ColumnInfo colInfo_42 = new ColumnInfo();
        colInfo_42.setName("StrikePrice");
        colInfo_42.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "STRIKE_PRICE"));
        ColumnInfo totalQuantityField_relativePanel_0 = colInfo_42;
		TableColumnModel2 detailsPanel_0 = detailsModel_temp;
		detailsPanel_0.addColumnInfo((ColumnInfo) totalQuantityField_relativePanel_0);
		detailsPanel_0.addColumn(totalQuantityField_relativePanel_0.getName());
		detailsPanel_0.setAlignment(4);
        detailsPanel_0.setEditor("StrikePrice", CellEditorFactory.createEditor());
        // StrikePrice uses the same four-digit, ungrouped formatter as the Price column.
        NumberCellFormatter cellFormatter_0=new NumberCellFormatter(new SubNumberPriceRounded(), 4, 4);
        cellFormatter_0.setGroupingUsed(false);
        detailsPanel_0.setFormat(totalQuantityField_relativePanel_0.getName(), cellFormatter_0);

        ColumnInfo colInfo_43 = new ColumnInfo();
        colInfo_43.setName("PutCall");
        colInfo_43.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "PUT_CALL"));
        ColumnInfo putCallColumn  = colInfo_43;
		TableColumnModel2 detailsPanel_diff_relativePanel_0 = detailsModel_temp;
		detailsPanel_diff_relativePanel_0.addColumnInfo((ColumnInfo) putCallColumn);
		detailsPanel_diff_relativePanel_0.addColumn(putCallColumn.getName());
		detailsPanel_diff_relativePanel_0.setAlignment(4);
        detailsPanel_diff_relativePanel_0.setEditor("PutCall", new ColumnEditor());
        detailsPanel_diff_relativePanel_0.setFormat(putCallColumn.getName(), null);

 
        
        ColumnInfo colInfo_6 = new ColumnInfo();
        colInfo_6.setName("DeliverAccountType");
        colInfo_6.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "DELIVER_ACCOUNT"));
        ColumnInfo DeliverAccountType_LS_0 = colInfo_6;
		TableColumnModel2 detailsPanel_0_Right = detailsModel_temp;
		detailsPanel_0_Right.addColumnInfo((ColumnInfo) DeliverAccountType_LS_0);
		detailsPanel_0_Right.addColumn(DeliverAccountType_LS_0.getName());
		detailsPanel_0_Right.setAlignment(4);
        detailsPanel_0_Right.setEditor("DeliverAccountType", new ColumnEditor());
        detailsPanel_0_Right.setFormat(DeliverAccountType_LS_0.getName(), new AccountTypeFormat());

        
        // aggiunta di ReceiverAccountType
        ColumnInfo colInfo_RAT= new ColumnInfo();
        colInfo_RAT.setName("ReceiverAccountType");
        colInfo_RAT.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "RECEIVER_ACCOUNT"));
        ColumnInfo ReceiverAccountType_tmp= colInfo_RAT;
        detailsPanel_0_Right.addColumnInfo((ColumnInfo) ReceiverAccountType_tmp);
        detailsPanel_0_Right.addColumn(ReceiverAccountType_tmp.getName());
        detailsPanel_0_Right.setAlignment(4);
        detailsPanel_0_Right.setEditor("ReceiverAccountType", new ColumnEditor());
        detailsPanel_0_Right.setFormat(ReceiverAccountType_tmp.getName(), new AccountTypeFormat());
        
        // aggiunta di DeliverSubAccount(SubAccount), creazione
        ColumnInfo SubAccount_column = new ColumnInfo();
        SubAccount_column.setName("SubAccount");
        SubAccount_column.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "SUB_ACCOUNT"));
        ColumnInfo SubAccount_tmp= SubAccount_column;
        detailsPanel_0_Right.addColumnInfo((ColumnInfo) SubAccount_tmp);
        detailsPanel_0_Right.addColumn(SubAccount_tmp.getName());
        detailsPanel_0_Right.setAlignment(4);
        detailsPanel_0_Right.setEditor("SubAccount", new ColumnEditor());
        detailsPanel_0_Right.setFormat(SubAccount_tmp.getName(), null);
        
        ColumnInfo colInfo_7 = new ColumnInfo();
        colInfo_7.setName("ReceiverCode");
        colInfo_7.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "RECEIVER_CODE"));
        ColumnInfo ReceiverCode_LS = colInfo_7;
		TableColumnModel2 detailsPanel_1_Right = detailsModel_temp;
		detailsPanel_1_Right.addColumnInfo((ColumnInfo) ReceiverCode_LS);
		detailsPanel_1_Right.addColumn(ReceiverCode_LS.getName());
		detailsPanel_1_Right.setAlignment(4);
        detailsPanel_1_Right.setEditor("ReceiverCode", new ColumnEditor());
        detailsPanel_1_Right.setFormat(ReceiverCode_LS.getName(), null);

        ColumnInfo colInfo_9 = new ColumnInfo();
        colInfo_9.setName("ReceiverInfo");
        colInfo_9.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "RECEIVER_INFO"));
        ColumnInfo irColumnInfoItaly_tmp = colInfo_9;
		TableColumnModel2 receiverInfoModel = detailsModel_temp;
		receiverInfoModel.addColumnInfo((ColumnInfo) irColumnInfoItaly_tmp);
		receiverInfoModel.addColumn(irColumnInfoItaly_tmp.getName());
		receiverInfoModel.setAlignment(4);
        receiverInfoModel.setEditor("ReceiverInfo", new ColumnEditor());
        receiverInfoModel.setFormat(irColumnInfoItaly_tmp.getName(), null);

        ColumnInfo mtm = new ColumnInfo();
        mtm.setName("Quantity");
        mtm.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "QUANTITY"));
        ColumnInfo irColumnInfoMTMIta0 = mtm;
		TableColumnModel2 quantityModel = detailsModel_temp;
		quantityModel.addColumnInfo((ColumnInfo) irColumnInfoMTMIta0);
		quantityModel.addColumn(irColumnInfoMTMIta0.getName());
		quantityModel.setAlignment(4);
        quantityModel.setEditor("Quantity", CellEditorFactory.createEditor());
        quantityModel.setFormat(irColumnInfoMTMIta0.getName(), new IntegerFormat());
    
        ColumnInfo colInfo_45 = new ColumnInfo();
        colInfo_45.setName("RequestKey");
        colInfo_45.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "MAP_REQUEST_CODE"));
        ColumnInfo RequestKey_LS_0 = colInfo_45;
		TableColumnModel2 detailsPanel_0_relativePanel_0 = detailsModel_temp;
		detailsPanel_0_relativePanel_0.addColumnInfo((ColumnInfo) RequestKey_LS_0);
		detailsPanel_0_relativePanel_0.addColumn(RequestKey_LS_0.getName());
		detailsPanel_0_relativePanel_0.setAlignment(4);
        detailsPanel_0_relativePanel_0.setEditor("RequestKey", new ColumnEditor());
		detailsPanel_0_relativePanel_0.setFormat(RequestKey_LS_0.getName(), null);

        ColumnInfo colInfo_13 = new ColumnInfo();
        colInfo_13.setName("DeliverInfo");
        colInfo_13.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "DELIVER_INFO"));
        ColumnInfo DeliverInfo_ireColumnInfoItaly_tmp = colInfo_13;
		TableColumnModel2 arrayList_diff_0 = detailsModel_temp;
		arrayList_diff_0.addColumnInfo((ColumnInfo) DeliverInfo_ireColumnInfoItaly_tmp);
		arrayList_diff_0.addColumn(DeliverInfo_ireColumnInfoItaly_tmp.getName());
		arrayList_diff_0.setAlignment(4);
        arrayList_diff_0.setEditor("DeliverInfo", new ColumnEditor());
        arrayList_diff_0.setFormat(DeliverInfo_ireColumnInfoItaly_tmp.getName(), null);

        
        ColumnInfo ireColumnInfoItaly = new ColumnInfo();
        ireColumnInfoItaly.setName("ReceiverName");
        ireColumnInfoItaly.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "RECEIVER_NAME"));
        ColumnInfo delivPos_0_1_0 = ireColumnInfoItaly;
		TableColumnModel2 receiverNameModel = detailsModel_temp;
		receiverNameModel.addColumnInfo((ColumnInfo) delivPos_0_1_0);
		receiverNameModel.addColumn(delivPos_0_1_0.getName());
		receiverNameModel.setAlignment(4);
        receiverNameModel.setEditor("ReceiverName", new ColumnEditor());
        receiverNameModel.setFormat(delivPos_0_1_0.getName(), null);

        ColumnInfo ireColumnInfoItaly_diff_1 = new ColumnInfo();
        ireColumnInfoItaly_diff_1.setName("DeliverCode");
        ireColumnInfoItaly_diff_1.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "DELIVER_CODE"));
        ColumnInfo delivPos_0_1 = ireColumnInfoItaly_diff_1;
		TableColumnModel2 deliverCodeModel = detailsModel_temp;
		deliverCodeModel.addColumnInfo((ColumnInfo) delivPos_0_1);
		deliverCodeModel.addColumn(delivPos_0_1.getName());
		deliverCodeModel.setAlignment(4);
        deliverCodeModel.setEditor("DeliverCode", new ColumnEditor());
        deliverCodeModel.setFormat(delivPos_0_1.getName(), null);

        
        ColumnInfo colInfo_diff_relativePanel_0 = new ColumnInfo();
        colInfo_diff_relativePanel_0.setName("ProductType");
        colInfo_diff_relativePanel_0.setTitle(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "PRODUCT_TYPE"));
        ColumnInfo ProductType = colInfo_diff_relativePanel_0;
		TableColumnModel2 arrayList_relativePanel_0 = detailsModel_temp;
		arrayList_relativePanel_0.addColumnInfo((ColumnInfo) ProductType);
		arrayList_relativePanel_0.addColumn(ProductType.getName());
		arrayList_relativePanel_0.setAlignment(4);
        arrayList_relativePanel_0.setEditor("ProductType", new ColumnEditor());
        arrayList_relativePanel_0.setFormat(ProductType.getName(), null);

        
        ColumnInfo colInfo_1 = new ColumnInfo();
        colInfo_1.setName("Color");
        // This title is a literal rather than a Messages2 lookup, but the column is hidden below.
        colInfo_1.setTitle("COLOR");
        ColumnInfo RequestKey_LS_00 = colInfo_1;
		TableColumnModel2 detailsPanel_00 = detailsModel_temp;
		detailsPanel_00.addColumnInfo((ColumnInfo) RequestKey_LS_00);
		detailsPanel_00.addColumn(RequestKey_LS_00.getName());
		detailsPanel_00.setAlignment(4);
        detailsPanel_00.setEditor("Color", new ColumnEditor());
        detailsPanel_00.setFormat(RequestKey_LS_00.getName(), null);

        // for selectable Cells's colors, fg and bg
        matchedModel_temp.setColorRenderer(ColorCellRenderer.getInstance());
        detailsModel_temp.setColorRenderer(ColorCellRenderer.getInstance());
        
		// "RequestKey" is passed as the key column of the KeyedTableModel, so every row map added
		// later must carry a value under that name.
		myGTable = TableFactory.createTable(FixedColumnSplitPane.class, KeyedTableModel.class, EditableColumnTable.class, EditableColumnTable.class,
				detailsModel_temp
                  ,matchedModel_temp
                  , "RequestKey",
				true, null, null, true, true, true, true, true, false, false, false,
				null);
        
        // gTableModel is the model that loadSelectedRows fills and that the OK listener receives,
        // so this method must run before both of them.
        gTableModel = (KeyedTableModel)myGTable.getModel();
        // RequestKey and Color are still needed as data (the row key and the cell colour), but
        // they are hidden from the user.
        myGTable.setColumnVisible("RequestKey", false);
        myGTable.setColumnVisible("Color",false);
        // for additional colors setting
        myGTable.setAdditionalColorsEnabled(true);
        // for pair row colors setting
        myGTable.setAlternateRowColors(false);
        
        // propagates ClientCode and ClientInfo edits made on the first row to all the rows
        gTableModel.addTableModelListener(new ClientColumnSyncListener(this));
        // svuotamento delle colonne degli oggetti Tm usati solo per i colInfo
        matchedModel_temp.clear();
        // Both models are cleared only after createTable has read them; clearing them earlier
        // would leave the table with no columns.
        detailsModel_temp.clear();
	}
	
	@Override
	protected void initOptions()
	{

		totalQuantityLb=new JLabel(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "TOTAL_QUANTITY"));
		totalQuantityTf =new JTextField(10);
		totalQuantityTf.setHorizontalAlignment(SwingConstants.RIGHT);
		// Both fields are read-only and are written only by the code. updateMeanPrice parses
		// totalQuantityTf, so its contents must stay numeric or empty.
		totalQuantityTf.setEditable(false);

		meanPriceLb=new JLabel(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "MEAN_WEIGHTED_PRICE"));
		meanWeightedPriceTf= new JTextField(10); 
		meanWeightedPriceTf.setHorizontalAlignment(SwingConstants.RIGHT);
		meanWeightedPriceTf.setEditable(false);
        
        infoPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        infoPanel.add(totalQuantityLb);
        infoPanel.add(totalQuantityTf);
        infoPanel.add(meanPriceLb);
        infoPanel.add(meanWeightedPriceTf);
	}
	
	 @Override
	 protected void initActions()
	    {
	        // initActions reads gTableModel, so it relies on initContent having already run.
	        okButton = new JButton(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "OK"));
	        // The confirm listener receives the model itself inside a one-element array, so it
	        // sees the rows as they stand when OK is pressed, including any edits.
	        KeyedTableModel tableModels[] = new KeyedTableModel[1];
	        tableModels[0] = gTableModel;
	        okButton.addActionListener(new ConfirmTransfersListener(this,tableModels));
	        closeButton = new JButton(ResourceBundleRegistry.getString(tool.getInstance().getLocale(), "CLOSE"));
	        closeButton.addActionListener(new CancelListener3(this));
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
	// An empty field means no row has been accumulated yet, so the first quantity is copied
	// verbatim. Quantity 10 becomes "10".
	if (totalQuantityTf.getText().equals("")){
		 totalQuantityTf.setText(((Map)selectedRows.get(index)).get("Quantity").toString());
		 
	 }else{
		 
		 // Later rows are added as floats and written back with String.valueOf, so the text gains
		 // a decimal part. "10" plus 5 gives "15.0". Float precision can make very large totals
		 // inexact.
		 totalQuantityTf.setText(String.valueOf(Float.parseFloat(((Map)selectedRows.get(index)).get("Quantity").toString())+
				 				 Float.parseFloat(totalQuantityTf.getText())));
		 
	 }
	// Price and Quantity must both be present in the row map; a missing key throws a
	// NullPointerException here or in the parse below.
	price_quantityMatrix[index][0]=((Map)selectedRows.get(index)).get("Price");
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
		// An empty field means no row was accumulated, so the mean is blanked instead of being
		// divided.
		if (totalQuantityTf.getText().equals("")){
			meanWeightedPriceTf.setText("");
		}else{
			// the total quantity is truncated to its integer part before dividing
			double mediumPriceDbl=weightedSum/Integer.parseInt((totalQuantityTf.getText().indexOf(".")==-1)? totalQuantityTf.getText():totalQuantityTf.getText().substring(0, totalQuantityTf.getText().indexOf(".")));
		    // field format to four decimal digit
			NumberCellFormatter cellFormatter_3=new NumberCellFormatter(new SubNumberPriceRounded(), 4, 4);
	        cellFormatter_3.setGroupingUsed(false);
			// A non-empty total implies that at least one row was counted, so this check only
			// matters if the field and the counter get out of step.
			if (checkedRowsCont!=0){
			meanWeightedPriceTf.setText(String.valueOf(cellFormatter_3.format(mediumPriceDbl)));
			}else{
				meanWeightedPriceTf.setText("");
			}
		}
	}
	 
}
