package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.FlowLayout;
import java.text.Format;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * Componente grafico per la gestione rettifica trasferimenti titoli eseguiti.
 *
 */
public class TransferPanel extends ToolTablePanel
{  

	private int checkedRowsCont;
	
	/**
	 * Costruttore completo.
	 * @param tool
	 * @param owner
	 * @param defaultDate
	 */
	public TransferPanel(ToolWindow tool, TransferDialog owner, Date defaultDate)
	{
		super( tool, owner, defaultDate );
	}

	/**
	 * Carica le righe presentate
	 * @param selectedRows
	 */
	public void loadRows(List selectedRows)
	{
		// Scroll reset is scheduled and the old state cleared before the new rows are stored and
		// added.
		scheduleScrollReset();
		onCleanup();
		this.selectedRows = selectedRows;
		
		for(int q=0; q<selectedRows.size(); q++) {
			try {
				// A row that fails to insert is only printed; the rest still load, so the table
				// can hold fewer rows than selectedRows.
				gTableModel.addRow( (Map) selectedRows.get(q) );
				// OK is enabled only if at least one row was added; with an empty list it keeps
				// its previous state.
				okButton.setEnabled( true );
				
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		// Refreshed once after all rows, not per row.
		myGTable.refreshTable();
	}


	@Override
	protected void initContent()
	{
		// Builds every column with name, localized title, alignment, editor and format; the name
		// strings are the keys the listeners read back from the model.
		TableColumnModel2 cm = new TableColumnModel2();

		cm.setFontAndLocaleProvider( new FontAndLocaleProvider() );
		cm.setMessageBundle( new MessageBundleStrings() );
		
		cm.setColumnRenderer( new ColumnRenderer(null) );
		
		ColumnInfo columnAbi = new ColumnInfo();
		columnAbi.setKey( "AbiCode" );
		columnAbi.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER") );
		cm.addColumn( columnAbi );
		cm.showColumn( columnAbi.getKey() );
		// Alignment is set after each column is added, so it applies to the column just added.
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("AbiCode", CellEditorFactory.getNumberEditor() );
		cm.setColumnFormat( columnAbi.getKey(), (Format) null );
		
		ColumnInfo columnIsinCode = new ColumnInfo();
		columnIsinCode.setKey( "ISINCode" );
		columnIsinCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE") );
		cm.addColumn( columnIsinCode );
		cm.showColumn( columnIsinCode.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ISINCode", new ColumnEditor() );
		cm.setColumnFormat( columnIsinCode.getKey(), (Format) null );

		ColumnInfo columnReceiverAbi = new ColumnInfo();
		columnReceiverAbi.setKey( "ReceiverAbiCode" );
		columnReceiverAbi.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER") );
		cm.addColumn( columnReceiverAbi );
		cm.showColumn( columnReceiverAbi.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverAbiCode", CellEditorFactory.getNumberEditor() );
		cm.setColumnFormat( columnReceiverAbi.getKey(), (Format) null );
		
		// colonna codice contratto
		ColumnInfo columnCcode = new ColumnInfo();
		columnCcode.setKey( "ContractNumber" );
		columnCcode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_NUMBER") );
		cm.addColumn( columnCcode );
		cm.showColumn(columnCcode.getKey());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("ContractNumber", new ColumnEditor());
		cm.setColumnFormat( columnCcode.getKey(), (Format) null );
		
		// colonna codice contratto originale
		ColumnInfo columnOcode = new ColumnInfo();
		columnOcode.setKey( "OrigContractNumber" );
		columnOcode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ORIGINAL_CONTRACT_NUMBER") );
		cm.addColumn( columnOcode );
		cm.showColumn(columnOcode.getKey());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("OrigContractNumber", CellEditorFactory.getNumberEditor() );
		// Uses ZeroBlankFormat, so a zero original contract number renders blank.
		cm.setColumnFormat( columnOcode.getKey(), new ZeroBlankFormat() );
		
		// colonna data contratto
		ColumnInfo columnCDate = new ColumnInfo();
		columnCDate.setKey( "ContractDate" );
		columnCDate.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_DATE") );
		cm.addColumn( columnCDate );
		cm.showColumn(columnCDate.getKey());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("ContractDate", new ColumnEditor() );
		cm.setColumnFormat( columnCDate.getKey(), new DateOnlyFormat() );
		
		ColumnInfo columnTDate = new ColumnInfo();
		columnTDate.setKey( "TransferDate" );
		columnTDate.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE") );
		cm.addColumn( columnTDate );
		cm.showColumn(columnTDate.getKey());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("TransferDate", new ColumnEditor() );
		cm.setColumnFormat( columnTDate.getKey(), new DateOnlyFormat() );
		
		// colonna dei compratori/venditori (lato)
		ColumnInfo colSide = new ColumnInfo();
		colSide.setKey( "Side");
		colSide.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SIDE" ) );
		cm.addColumn( colSide );
		cm.showColumn(colSide.getKey());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("Side", new ColumnEditor() );
		cm.setColumnFormat( colSide.getKey(), (Format) null );
		
		// colonna codice cliente consegna
		ColumnInfo colDCode = new ColumnInfo();
		colDCode.setKey( "Del_Auth");
		colDCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_SHARE_CLIENT_CODE" ) );
		cm.addColumn( colDCode );
		cm.showColumn(colDCode.getKey());
		// These two client code columns use alignment 2 instead of 4 like the others.
		cm.setAlignment( 2 );
		cm.setColumnEditor("Del_Auth", new ColumnEditor() );
		cm.setColumnFormat( colDCode.getKey(), (Format) null );
				
		// colonna codice cliente ricezione
		ColumnInfo colRCode = new ColumnInfo();
		colRCode.setKey( "Rcv_Auth");
		colRCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_SHARE_CLIENT_CODE" ) );
		cm.addColumn( colRCode );
		cm.showColumn(colRCode.getKey());
		cm.setAlignment( 2 );
		cm.setColumnEditor("Rcv_Auth", new ColumnEditor() );
		cm.setColumnFormat( colRCode.getKey(), (Format) null );
		
		// colonna prezzo
		ColumnInfo columnPrice = new ColumnInfo();
		columnPrice.setKey( "Price" );
		columnPrice.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRICE") );
		cm.addColumn( columnPrice );
		cm.showColumn( columnPrice.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("Price", CellEditorFactory.getNumberEditor() );
        // Price shows exactly four decimals with no grouping separator; the same settings are
        // repeated for StrikePrice with a fresh formatter.
        NumberCellFormatter fmtNC = new NumberCellFormatter( new SubNumberPriceRounded(), 4, 4);
        fmtNC.setGroupingUsed(false);
        cm.setColumnFormat( columnPrice.getKey(), fmtNC );
		
		// colonna codice titolo
		ColumnInfo columnSymbol = new ColumnInfo();
		columnSymbol.setKey( "Symbol" );
		columnSymbol.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL") );
		cm.addColumn( columnSymbol );
		cm.showColumn( columnSymbol.getKey() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("Symbol", new ColumnEditor() );
        cm.setColumnFormat( columnSymbol.getKey(), (Format) null );
        
		// colonna mese scadenza
		ColumnInfo columnEM = new ColumnInfo();
		columnEM.setKey(  "ExpirationMonth" );
		columnEM.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRATION_MONTH")  );
		cm.addColumn( columnEM );
		cm.showColumn( columnEM.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ExpirationMonth", new ColumnEditor() );
		cm.setColumnFormat( columnEM.getKey(), new MonthYearFormat() );

		// colonna prezzo di esercizio
		ColumnInfo columnSP = new ColumnInfo();
		columnSP.setKey(  "StrikePrice" );
		columnSP.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE")  );
		cm.addColumn( columnSP );
		cm.showColumn( columnSP.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("StrikePrice", CellEditorFactory.getNumberEditor() );
		fmtNC = new NumberCellFormatter( new SubNumberPriceRounded(), 4, 4);
        fmtNC.setGroupingUsed(false);
		cm.setColumnFormat( columnSP.getKey(), fmtNC );
		
		// colonna put/call
		ColumnInfo columnPutCall = new ColumnInfo();
		columnPutCall.setKey(  "PutCall" );
		columnPutCall.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL")  );
		cm.addColumn( columnPutCall );
		cm.showColumn( columnPutCall.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("PutCall", new ColumnEditor() );
		cm.setColumnFormat( columnPutCall.getKey(), (Format) null );
		
		// colonna conto di deposito
		ColumnInfo columnDAT = new ColumnInfo();
		columnDAT.setKey( "DeliverAccountType" );
		columnDAT.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT") );
		cm.addColumn( columnDAT );
		cm.showColumn( columnDAT.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("DeliverAccountType", new ColumnEditor() );
		cm.setColumnFormat( columnDAT.getKey(), new AccountTypeFormat() );
		
		
		// colonna conto di ricezione
		ColumnInfo columnRAT = new ColumnInfo();
		columnRAT.setKey( "ReceiverAccountType" );
		columnRAT.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_ACCOUNT") );
		cm.addColumn( columnRAT );
		cm.showColumn( columnRAT.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverAccountType", new ColumnEditor() );
		cm.setColumnFormat( columnRAT.getKey(), new AccountTypeFormat() );
		
		// colonna codice clearing di ricezione
		ColumnInfo columnRCC = new ColumnInfo();
		columnRCC.setKey( "ReceiverCode" );
		columnRCC.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_CODE") );
		cm.addColumn( columnRCC );
		cm.showColumn( columnRCC.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverCode", new ColumnEditor() );
		cm.setColumnFormat( columnRCC.getKey(), (Format) null );
		
		// colonna informazioni di ricezione
		ColumnInfo columnRic = new ColumnInfo();
		columnRic.setKey( "ReceiverInfo" );
		columnRic.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_INFO") );
		cm.addColumn( columnRic );
		cm.showColumn( columnRic.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverInfo", new ColumnEditor() );
		cm.setColumnFormat( columnRic.getKey(), (Format) null );		
		
		// colonna sottoconto
		ColumnInfo columnSA = new ColumnInfo();
		columnSA.setKey( "SubAccount" );
		columnSA.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT") );
		cm.addColumn( columnSA );
		cm.showColumn( columnSA.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("SubAccount", new ColumnEditor() );
		cm.setColumnFormat( columnSA.getKey(), (Format) null );
		
		// colonna quantita'
		ColumnInfo columnQty = new ColumnInfo();
		columnQty.setKey( "Quantity" );
		columnQty.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "QUANTITY") );
		cm.addColumn( columnQty );
		cm.showColumn( columnQty.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("Quantity", CellEditorFactory.getNumberEditor() );
		cm.setColumnFormat( columnQty.getKey(), new IntegerFormat() );
		
		
		// colonna stato del trasferimento
		ColumnInfo columnTransferState = new ColumnInfo();
		columnTransferState.setKey( "TransferState" );
		columnTransferState.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS") );
		cm.addColumn( columnTransferState );
		cm.showColumn( columnTransferState.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("TransferState", new ColumnEditor() );
		cm.setColumnFormat( columnTransferState.getKey(), (Format) null );
		
		
		// colonna codice richiesta
		ColumnInfo columnRequestKey = new ColumnInfo();
		// RequestKey is hidden below but read by the OK listener to identify each transfer, so it
		// must stay in the model.
		columnRequestKey.setKey( "RequestKey" );
		columnRequestKey.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "REQUEST_CODE") );
		cm.addColumn( columnRequestKey );
		cm.showColumn( columnRequestKey.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("RequestKey", new ColumnEditor() );
		cm.setColumnFormat( columnRequestKey.getKey(), (Format) null );
		
		// colonna trasferimento consegnato/ricevuto
		ColumnInfo columnDTI = new ColumnInfo();
		columnDTI.setKey( "DeliveredReceived" );
		columnDTI.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRSF_DELIVERED_RECEIVED") );
		cm.addColumn( columnDTI );
		cm.showColumn( columnDTI.getKey() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("DeliveredReceived", new ColumnEditor() );
		// Formatter takes the logger locale, so delivered/received text follows the same locale as
		// the titles.
		cm.setColumnFormat( columnDTI.getKey(), new TransferStatusFormat(tool.getToolUnit().getToolId()) );
	
		
		// colonna informazioni per il consegnatario
		ColumnInfo columnDeliverInfo = new ColumnInfo();
		columnDeliverInfo.setKey( "DeliverInfo" );
		columnDeliverInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_INFO") );
		cm.addColumn( columnDeliverInfo );
		cm.showColumn( columnDeliverInfo.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("DeliverInfo", new ColumnEditor() );
		cm.setColumnFormat( columnDeliverInfo.getKey(), (Format) null );
		
		// colonna informazioni aggiuntive
		ColumnInfo columnAddInfo = new ColumnInfo();
		columnAddInfo.setKey( "AdditionalInfo" );
		columnAddInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO") );
		cm.addColumn( columnAddInfo );
		cm.showColumn( columnAddInfo.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("AdditionalInfo", new ColumnEditor() );
		cm.setColumnFormat( columnAddInfo.getKey(), (Format) null );
	
		// colonna nome cliente di ricezione
		ColumnInfo columnRName = new ColumnInfo();
		columnRName.setKey( "ReceiverName" );
		columnRName.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME") );
		cm.addColumn( columnRName );
		cm.showColumn( columnRName.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverName", new ColumnEditor() );
		cm.setColumnFormat( columnRName.getKey(), (Format) null );		
		
		// colonna nome cliente di consegna
		ColumnInfo columnDName = new ColumnInfo();
		columnDName.setKey( "DeliverName" );
		columnDName.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME") );
		cm.addColumn( columnDName );
		cm.showColumn( columnDName.getKey() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("DeliverName", new ColumnEditor() );
		cm.setColumnFormat( columnDName.getKey(), (Format) null );	
		
		// colonna codice consegnatario.
		ColumnInfo columnDeliverCode = new ColumnInfo();
		columnDeliverCode.setKey( "DeliverCode" );
		columnDeliverCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_CODE") );
		cm.addColumn( columnDeliverCode );
		cm.showColumn( columnDeliverCode.getKey() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("DeliverCode", new ColumnEditor() );
		cm.setColumnFormat( columnDeliverCode.getKey(), (Format) null );
		
		// colonna codice mercato.
		ColumnInfo columnMarketId = new ColumnInfo();
		columnMarketId.setKey( "MarketId" );
		columnMarketId.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET") );
		cm.addColumn( columnMarketId );
		cm.showColumn( columnMarketId.getKey() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("MarketId", new ColumnEditor() );
		cm.setColumnFormat( columnMarketId.getKey(), new StorageNameFormat() );
		
		// colonna tipo di prodotto
		ColumnInfo columnProductType = new ColumnInfo();
		columnProductType.setKey( "ProductType" );
		columnProductType.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE") );
		cm.addColumn( columnProductType );
		cm.showColumn( columnProductType.getKey() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("ProductType", new ColumnEditor() );
		cm.setColumnFormat( columnProductType.getKey(), (Format) null );
		
		ColumnInfo columnTransferMode = new ColumnInfo();
		columnTransferMode.setKey( "TransferMode" );
		columnTransferMode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRSF_TRANSFER_MODE") );
		cm.addColumn( columnTransferMode );
		cm.showColumn( columnTransferMode.getKey() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("TransferMode", new ColumnEditor() );
		cm.setColumnFormat( columnTransferMode.getKey(), (Format) null );
		
		// Result column is where per-row outcomes from addResult are shown.
		ColumnInfo columnResult = new ColumnInfo();
        columnResult.setKey( "Result" );
        columnResult.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT")  );
        cm.addColumn( columnResult );
        cm.showColumn( columnResult.getKey() );
        cm.setAlignment( new Integer(4) );
        cm.setColumnEditor("Result", new ColumnEditor() );
        cm.setColumnFormat( columnResult.getKey(), (Format) null );
		
		// Color is an internal column used by the cell renderer; its title is not localized and it
		// is hidden below.
		ColumnInfo columnColor = new ColumnInfo();
		columnColor.setKey( "Color" );
		columnColor.setEntry( "COLOR" );
		cm.addColumn( columnColor );
		cm.showColumn( columnColor.getKey() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("Color", new ColumnEditor() );
		cm.setColumnFormat( columnColor.getKey(), (Format) null );		
		
		cm.setCellRenderer(ColorCellRenderer.getInstance());
		
		// Table model
		gTableModel = new KeyedTableModel(null);
		
		// Table is created from the column model here; later changes to cm no longer affect it,
		// which is why it can be cleared at the end.
		myGTable = TableFactory.createTable(EditableColumnTable.class, cm, gTableModel, true, null, null, true);
		// Hidden columns must be named exactly as registered above.
		myGTable.setColumnVisible("RequestKey", false);
		myGTable.setColumnVisible("Color", false);
		
		myGTable.setSortingEnabled( true );
		myGTable.setFilterEnabled( false );
        myGTable.setPopupMenuEnabled( false );
		
		// ripulisco il column model
		cm.clear();
	}


	@Override
	protected void initActions()
	{
		okButton =  new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
		
		// One-element array because the listener reads the model at index 0.
		KeyedTableModel[] tableModels = new KeyedTableModel[1];
		tableModels[0] =  gTableModel;
    		    		
		// OK deletes the transfer contracts for the loaded rows; Close only closes the dialog.
		okButton.addActionListener( new ContractTransferListener2(this, tableModels) );
		
		closeButton =  new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
		closeButton.addActionListener( new CloseContractListener(this) );

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);
	}


	@Override
	protected void onResultsApplied() {
		// After results arrive, rows can no longer be selected.
		myGTable.setRowSelectionAllowed(false);
	}


	@Override
	protected void onCleanup() {
		// Selection is disabled before new rows load as well.
		myGTable.setRowSelectionAllowed(false);		
	}
}
