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
		columnAbi.setName( "AbiCode" );
		columnAbi.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER") );
		cm.addColumn( columnAbi );
		cm.showColumn( columnAbi.getName() );
		// Alignment is set after each column is added, so it applies to the column just added.
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("AbiCode", CellEditorFactory.getNumberEditor() );
		cm.setColumnFormat( columnAbi.getName(), (Format) null );
		
		ColumnInfo columnIsinCode = new ColumnInfo();
		columnIsinCode.setName( "ISINCode" );
		columnIsinCode.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE") );
		cm.addColumn( columnIsinCode );
		cm.showColumn( columnIsinCode.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ISINCode", new ColumnEditor() );
		cm.setColumnFormat( columnIsinCode.getName(), (Format) null );

		ColumnInfo columnReceiverAbi = new ColumnInfo();
		columnReceiverAbi.setName( "ReceiverAbiCode" );
		columnReceiverAbi.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER") );
		cm.addColumn( columnReceiverAbi );
		cm.showColumn( columnReceiverAbi.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverAbiCode", CellEditorFactory.getNumberEditor() );
		cm.setColumnFormat( columnReceiverAbi.getName(), (Format) null );
		
		// colonna codice contratto
		ColumnInfo columnCcode = new ColumnInfo();
		columnCcode.setName( "ContractNumber" );
		columnCcode.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_NUMBER") );
		cm.addColumn( columnCcode );
		cm.showColumn(columnCcode.getName());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("ContractNumber", new ColumnEditor());
		cm.setColumnFormat( columnCcode.getName(), (Format) null );
		
		// colonna codice contratto originale
		ColumnInfo columnOcode = new ColumnInfo();
		columnOcode.setName( "OrigContractNumber" );
		columnOcode.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ORIGINAL_CONTRACT_NUMBER") );
		cm.addColumn( columnOcode );
		cm.showColumn(columnOcode.getName());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("OrigContractNumber", CellEditorFactory.getNumberEditor() );
		// Uses ZeroBlankFormat, so a zero original contract number renders blank.
		cm.setColumnFormat( columnOcode.getName(), new ZeroBlankFormat() );
		
		// colonna data contratto
		ColumnInfo columnCDate = new ColumnInfo();
		columnCDate.setName( "ContractDate" );
		columnCDate.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_DATE") );
		cm.addColumn( columnCDate );
		cm.showColumn(columnCDate.getName());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("ContractDate", new ColumnEditor() );
		cm.setColumnFormat( columnCDate.getName(), new DateOnlyFormat() );
		
		ColumnInfo columnTDate = new ColumnInfo();
		columnTDate.setName( "TransferDate" );
		columnTDate.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE") );
		cm.addColumn( columnTDate );
		cm.showColumn(columnTDate.getName());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("TransferDate", new ColumnEditor() );
		cm.setColumnFormat( columnTDate.getName(), new DateOnlyFormat() );
		
		// colonna dei compratori/venditori (lato)
		ColumnInfo colSide = new ColumnInfo();
		colSide.setName( "Side");
		colSide.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SIDE" ) );
		cm.addColumn( colSide );
		cm.showColumn(colSide.getName());
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("Side", new ColumnEditor() );
		cm.setColumnFormat( colSide.getName(), (Format) null );
		
		// colonna codice cliente consegna
		ColumnInfo colDCode = new ColumnInfo();
		colDCode.setName( "Del_Auth");
		colDCode.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_SHARE_CLIENT_CODE" ) );
		cm.addColumn( colDCode );
		cm.showColumn(colDCode.getName());
		// These two client code columns use alignment 2 instead of 4 like the others.
		cm.setAlignment( 2 );
		cm.setColumnEditor("Del_Auth", new ColumnEditor() );
		cm.setColumnFormat( colDCode.getName(), (Format) null );
				
		// colonna codice cliente ricezione
		ColumnInfo colRCode = new ColumnInfo();
		colRCode.setName( "Rcv_Auth");
		colRCode.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_SHARE_CLIENT_CODE" ) );
		cm.addColumn( colRCode );
		cm.showColumn(colRCode.getName());
		cm.setAlignment( 2 );
		cm.setColumnEditor("Rcv_Auth", new ColumnEditor() );
		cm.setColumnFormat( colRCode.getName(), (Format) null );
		
		// colonna prezzo
		ColumnInfo columnPrice = new ColumnInfo();
		columnPrice.setName( "Price" );
		columnPrice.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRICE") );
		cm.addColumn( columnPrice );
		cm.showColumn( columnPrice.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("Price", CellEditorFactory.getNumberEditor() );
        // Price shows exactly four decimals with no grouping separator; the same settings are
        // repeated for StrikePrice with a fresh formatter.
        NumberCellFormatter fmtNC = new NumberCellFormatter( new SubNumberPriceRounded(), 4, 4);
        fmtNC.setGroupingUsed(false);
        cm.setColumnFormat( columnPrice.getName(), fmtNC );
		
		// colonna codice titolo
		ColumnInfo columnSymbol = new ColumnInfo();
		columnSymbol.setName( "Symbol" );
		columnSymbol.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL") );
		cm.addColumn( columnSymbol );
		cm.showColumn( columnSymbol.getName() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("Symbol", new ColumnEditor() );
        cm.setColumnFormat( columnSymbol.getName(), (Format) null );
        
		// colonna mese scadenza
		ColumnInfo columnEM = new ColumnInfo();
		columnEM.setName(  "ExpirationMonth" );
		columnEM.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRATION_MONTH")  );
		cm.addColumn( columnEM );
		cm.showColumn( columnEM.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ExpirationMonth", new ColumnEditor() );
		cm.setColumnFormat( columnEM.getName(), new MonthYearFormat() );

		// colonna prezzo di esercizio
		ColumnInfo columnSP = new ColumnInfo();
		columnSP.setName(  "StrikePrice" );
		columnSP.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE")  );
		cm.addColumn( columnSP );
		cm.showColumn( columnSP.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("StrikePrice", CellEditorFactory.getNumberEditor() );
		fmtNC = new NumberCellFormatter( new SubNumberPriceRounded(), 4, 4);
        fmtNC.setGroupingUsed(false);
		cm.setColumnFormat( columnSP.getName(), fmtNC );
		
		// colonna put/call
		ColumnInfo columnPutCall = new ColumnInfo();
		columnPutCall.setName(  "PutCall" );
		columnPutCall.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL")  );
		cm.addColumn( columnPutCall );
		cm.showColumn( columnPutCall.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("PutCall", new ColumnEditor() );
		cm.setColumnFormat( columnPutCall.getName(), (Format) null );
		
		// colonna conto di deposito
		ColumnInfo columnDAT = new ColumnInfo();
		columnDAT.setName( "DeliverAccountType" );
		columnDAT.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT") );
		cm.addColumn( columnDAT );
		cm.showColumn( columnDAT.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("DeliverAccountType", new ColumnEditor() );
		cm.setColumnFormat( columnDAT.getName(), new AccountTypeFormat() );
		
		
		// colonna conto di ricezione
		ColumnInfo columnRAT = new ColumnInfo();
		columnRAT.setName( "ReceiverAccountType" );
		columnRAT.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_ACCOUNT") );
		cm.addColumn( columnRAT );
		cm.showColumn( columnRAT.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverAccountType", new ColumnEditor() );
		cm.setColumnFormat( columnRAT.getName(), new AccountTypeFormat() );
		
		// colonna codice clearing di ricezione
		ColumnInfo columnRCC = new ColumnInfo();
		columnRCC.setName( "ReceiverCode" );
		columnRCC.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_CODE") );
		cm.addColumn( columnRCC );
		cm.showColumn( columnRCC.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverCode", new ColumnEditor() );
		cm.setColumnFormat( columnRCC.getName(), (Format) null );
		
		// colonna informazioni di ricezione
		ColumnInfo columnRic = new ColumnInfo();
		columnRic.setName( "ReceiverInfo" );
		columnRic.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_INFO") );
		cm.addColumn( columnRic );
		cm.showColumn( columnRic.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverInfo", new ColumnEditor() );
		cm.setColumnFormat( columnRic.getName(), (Format) null );		
		
		// colonna sottoconto
		ColumnInfo columnSA = new ColumnInfo();
		columnSA.setName( "SubAccount" );
		columnSA.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT") );
		cm.addColumn( columnSA );
		cm.showColumn( columnSA.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("SubAccount", new ColumnEditor() );
		cm.setColumnFormat( columnSA.getName(), (Format) null );
		
		// colonna quantita'
		ColumnInfo columnQty = new ColumnInfo();
		columnQty.setName( "Quantity" );
		columnQty.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "QUANTITY") );
		cm.addColumn( columnQty );
		cm.showColumn( columnQty.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("Quantity", CellEditorFactory.getNumberEditor() );
		cm.setColumnFormat( columnQty.getName(), new IntegerFormat() );
		
		
		// colonna stato del trasferimento
		ColumnInfo columnTransferState = new ColumnInfo();
		columnTransferState.setName( "TransferState" );
		columnTransferState.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS") );
		cm.addColumn( columnTransferState );
		cm.showColumn( columnTransferState.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("TransferState", new ColumnEditor() );
		cm.setColumnFormat( columnTransferState.getName(), (Format) null );
		
		
		// colonna codice richiesta
		ColumnInfo columnRequestKey = new ColumnInfo();
		// RequestKey is hidden below but read by the OK listener to identify each transfer, so it
		// must stay in the model.
		columnRequestKey.setName( "RequestKey" );
		columnRequestKey.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "REQUEST_CODE") );
		cm.addColumn( columnRequestKey );
		cm.showColumn( columnRequestKey.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("RequestKey", new ColumnEditor() );
		cm.setColumnFormat( columnRequestKey.getName(), (Format) null );
		
		// colonna trasferimento consegnato/ricevuto
		ColumnInfo columnDTI = new ColumnInfo();
		columnDTI.setName( "DeliveredReceived" );
		columnDTI.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRSF_DELIVERED_RECEIVED") );
		cm.addColumn( columnDTI );
		cm.showColumn( columnDTI.getName() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("DeliveredReceived", new ColumnEditor() );
		// Formatter takes the logger locale, so delivered/received text follows the same locale as
		// the titles.
		cm.setColumnFormat( columnDTI.getName(), new TransferStatusFormat(tool.getToolUnit().getToolId()) );
	
		
		// colonna informazioni per il consegnatario
		ColumnInfo columnDeliverInfo = new ColumnInfo();
		columnDeliverInfo.setName( "DeliverInfo" );
		columnDeliverInfo.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_INFO") );
		cm.addColumn( columnDeliverInfo );
		cm.showColumn( columnDeliverInfo.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("DeliverInfo", new ColumnEditor() );
		cm.setColumnFormat( columnDeliverInfo.getName(), (Format) null );
		
		// colonna informazioni aggiuntive
		ColumnInfo columnAddInfo = new ColumnInfo();
		columnAddInfo.setName( "AdditionalInfo" );
		columnAddInfo.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO") );
		cm.addColumn( columnAddInfo );
		cm.showColumn( columnAddInfo.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("AdditionalInfo", new ColumnEditor() );
		cm.setColumnFormat( columnAddInfo.getName(), (Format) null );
	
		// colonna nome cliente di ricezione
		ColumnInfo columnRName = new ColumnInfo();
		columnRName.setName( "ReceiverName" );
		columnRName.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME") );
		cm.addColumn( columnRName );
		cm.showColumn( columnRName.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("ReceiverName", new ColumnEditor() );
		cm.setColumnFormat( columnRName.getName(), (Format) null );		
		
		// colonna nome cliente di consegna
		ColumnInfo columnDName = new ColumnInfo();
		columnDName.setName( "DeliverName" );
		columnDName.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME") );
		cm.addColumn( columnDName );
		cm.showColumn( columnDName.getName() );
		cm.setAlignment( new Integer(4) );
		cm.setColumnEditor("DeliverName", new ColumnEditor() );
		cm.setColumnFormat( columnDName.getName(), (Format) null );	
		
		// colonna codice consegnatario.
		ColumnInfo columnDeliverCode = new ColumnInfo();
		columnDeliverCode.setName( "DeliverCode" );
		columnDeliverCode.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_CODE") );
		cm.addColumn( columnDeliverCode );
		cm.showColumn( columnDeliverCode.getName() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("DeliverCode", new ColumnEditor() );
		cm.setColumnFormat( columnDeliverCode.getName(), (Format) null );
		
		// colonna codice mercato.
		ColumnInfo columnMarketId = new ColumnInfo();
		columnMarketId.setName( "MarketId" );
		columnMarketId.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET") );
		cm.addColumn( columnMarketId );
		cm.showColumn( columnMarketId.getName() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("MarketId", new ColumnEditor() );
		cm.setColumnFormat( columnMarketId.getName(), new StorageNameFormat() );
		
		// colonna tipo di prodotto
		ColumnInfo columnProductType = new ColumnInfo();
		columnProductType.setName( "ProductType" );
		columnProductType.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE") );
		cm.addColumn( columnProductType );
		cm.showColumn( columnProductType.getName() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("ProductType", new ColumnEditor() );
		cm.setColumnFormat( columnProductType.getName(), (Format) null );
		
		ColumnInfo columnTransferMode = new ColumnInfo();
		columnTransferMode.setName( "TransferMode" );
		columnTransferMode.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRSF_TRANSFER_MODE") );
		cm.addColumn( columnTransferMode );
		cm.showColumn( columnTransferMode.getName() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("TransferMode", new ColumnEditor() );
		cm.setColumnFormat( columnTransferMode.getName(), (Format) null );
		
		// Result column is where per-row outcomes from addResult are shown.
		ColumnInfo columnResult = new ColumnInfo();
        columnResult.setName( "Result" );
        columnResult.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT")  );
        cm.addColumn( columnResult );
        cm.showColumn( columnResult.getName() );
        cm.setAlignment( new Integer(4) );
        cm.setColumnEditor("Result", new ColumnEditor() );
        cm.setColumnFormat( columnResult.getName(), (Format) null );
		
		// Color is an internal column used by the cell renderer; its title is not localized and it
		// is hidden below.
		ColumnInfo columnColor = new ColumnInfo();
		columnColor.setName( "Color" );
		columnColor.setTitle( "COLOR" );
		cm.addColumn( columnColor );
		cm.showColumn( columnColor.getName() );
		cm.setAlignment(new Integer(4));
		cm.setColumnEditor("Color", new ColumnEditor() );
		cm.setColumnFormat( columnColor.getName(), (Format) null );		
		
		cm.setCellRenderer(ColorCellRenderer.getInstance());
		
		// Table model
		gTableModel = new KeyedTableModel(null);
		
		// Table is created from the column model here; later changes to cm no longer affect it,
		// which is why it can be cleared at the end.
		myGTable = TableFactory.createTable(ComponentTable.class, cm, gTableModel, true, null, null, true);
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
