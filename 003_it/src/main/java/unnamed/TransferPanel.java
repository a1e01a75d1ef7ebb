/*
 * Shows a batch of transfer rows in a sortable table and lets the user send one delete request per
 * row. initContent defines every column and builds myGTable over gTableModel. loadRows stores the
 * list in selectedRows and copies each Map into that model. initActions connects OK to
 * ContractTransferListener2, which reads MarketId, AbiCode and RequestKey back from the model by
 * key, and connects Close to CloseContractListener. Outcomes for each row come back through
 * addResult, which the owning TransferDialog calls from refresh.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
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
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * Componente grafico per la gestione rettifica trasferimenti titoli eseguiti.
 *
 */
public class TransferPanel extends ToolTablePanel<GTable>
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
		// The base class keeps the tool, owner dialog and default date; the listeners reach them
		// as panel.tool, panel.owner and panel.getDate().
		super( tool, owner, defaultDate );
	}

	/**
	 * Carica le righe presentate
	 * @param selectedRows
	 */
	public void loadRows(List selectedRows)
	{
		// The scroll reset is scheduled before any rows are added.
		scheduleScrollReset();
		// Calls this class's onCleanup, which turns row selection off before the new rows arrive.
		onCleanup();
		// Stored before the rows are added, because the OK listener uses selectedRows.size() as
		// the number of model rows to submit; a list of 3 maps leads to requests for rows 0, 1 and
		// 2.
		this.selectedRows = selectedRows;
		
		// Each element is cast to Map, so it must be a Map keyed by the column keys defined in
		// initContent.
		for(int q=0; q<selectedRows.size(); q++) {
			// A row whose add throws TableException is printed and skipped, and the loop goes on
			// with the next element.
			try {
				gTableModel.addRow( (Map) selectedRows.get(q) );
				// Enabled only after a successful add, so an empty list, or one where every add
				// fails, leaves the button as it was.
				okButton.setEnabled( true );
				
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		// The table is repainted once, after all rows are in, rather than once per row.
		myGTable.repaintTable();
	}


	/**
	 * Builds the column descriptor, the keyed model and the table. Every column repeats the same
	 * steps: set the key, look up a localized header by tool id, add the column and its name, add
	 * one alignment, register a comparator under the same key string, and set a display format,
	 * where a null Format gives that column no formatter.
	 */
	@Override
	protected void initContent()
	{
		// The descriptor gathers all column definitions and is only read when TableFactory builds
		// the table; it is cleared again after that.
		TableDescriptor cm = new TableDescriptor();

		cm.setContainerSettings( new FontAndLocaleProvider() );
		cm.setTextSettings( new MessageBundleStrings() );
		
		// First renderer set on the descriptor; ColorCellRenderer is set again after all columns
		// are added.
		cm.setCellRenderer( new BaseCellColorizer(null) );
		
		ColumnInfo columnAbi = new ColumnInfo();
		// AbiCode is one of the keys ContractTransferListener2 reads back from each model row, so
		// this key string must stay exactly as it is.
		columnAbi.setKey( "AbiCode" );
		columnAbi.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_MEMBER") );
		cm.addColumn( columnAbi );
		cm.addColumnName( columnAbi.getKey() );
		// addAlignment takes no key, so alignments pair with columns only by the order in which
		// they are added; each column must add exactly one, in the same step.
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		// The comparator is registered by name, so the string must equal the key set above. This
		// column, ReceiverAbiCode, OrigContractNumber, Price, StrikePrice and Quantity share the
		// CellEditorFactory instance; every other column gets its own new ColumnEditor.
		cm.setComparator("AbiCode", CellEditorFactory.getInstance() );
		cm.setFormat( columnAbi.getKey(), (Format) null );
		
		ColumnInfo columnIsinCode = new ColumnInfo();
		columnIsinCode.setKey( "ISINCode" );
		columnIsinCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ISIN_CODE") );
		cm.addColumn( columnIsinCode );
		cm.addColumnName( columnIsinCode.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("ISINCode", new ColumnEditor() );
		cm.setFormat( columnIsinCode.getKey(), (Format) null );

		ColumnInfo columnReceiverAbi = new ColumnInfo();
		columnReceiverAbi.setKey( "ReceiverAbiCode" );
		columnReceiverAbi.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_MEMBER") );
		cm.addColumn( columnReceiverAbi );
		cm.addColumnName( columnReceiverAbi.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("ReceiverAbiCode", CellEditorFactory.getInstance() );
		cm.setFormat( columnReceiverAbi.getKey(), (Format) null );
		
		// colonna codice contratto
		ColumnInfo columnCcode = new ColumnInfo();
		// Model values for this column are looked up by the key ContractNumber; the header text
		// comes from the bundle entry CONTRACT_NUMBER.
		columnCcode.setKey( "ContractNumber" );
		columnCcode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_NUMBER") );
		cm.addColumn( columnCcode );
		cm.addColumnName(columnCcode.getKey());
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("ContractNumber", new ColumnEditor());
		cm.setFormat( columnCcode.getKey(), (Format) null );
		
		// colonna codice contratto originale
		ColumnInfo columnOcode = new ColumnInfo();
		columnOcode.setKey( "OrigContractNumber" );
		columnOcode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ORIGINAL_CONTRACT_NUMBER") );
		cm.addColumn( columnOcode );
		cm.addColumnName(columnOcode.getKey());
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("OrigContractNumber", CellEditorFactory.getInstance() );
		// This is the only column that uses ZeroBlankFormat.
		cm.setFormat( columnOcode.getKey(), new ZeroBlankFormat() );
		
		// colonna data contratto
		ColumnInfo columnCDate = new ColumnInfo();
		columnCDate.setKey( "ContractDate" );
		columnCDate.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CONTRACT_DATE") );
		cm.addColumn( columnCDate );
		cm.addColumnName(columnCDate.getKey());
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("ContractDate", new ColumnEditor() );
		// ContractDate and TransferDate both use DateOnlyFormat, but each column gets its own
		// instance.
		cm.setFormat( columnCDate.getKey(), new DateOnlyFormat() );
		
		ColumnInfo columnTDate = new ColumnInfo();
		columnTDate.setKey( "TransferDate" );
		columnTDate.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSFER_DATE") );
		cm.addColumn( columnTDate );
		cm.addColumnName(columnTDate.getKey());
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("TransferDate", new ColumnEditor() );
		cm.setFormat( columnTDate.getKey(), new DateOnlyFormat() );
		
		// colonna dei compratori/venditori (lato)
		ColumnInfo colSide = new ColumnInfo();
		colSide.setKey( "Side");
		colSide.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SIDE" ) );
		cm.addColumn( colSide );
		cm.addColumnName(colSide.getKey());
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("Side", new ColumnEditor() );
		cm.setFormat( colSide.getKey(), (Format) null );
		
		// colonna codice cliente consegna
		ColumnInfo colDCode = new ColumnInfo();
		colDCode.setKey( "Del_Auth");
		colDCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_SHARE_CLIENT_CODE" ) );
		cm.addColumn( colDCode );
		cm.addColumnName(colDCode.getKey());
		// Del_Auth and Rcv_Auth are the only left-aligned columns; the int constant is autoboxed
		// to Integer, matching the explicit new Integer used for the others.
		cm.addAlignment( SwingConstants.LEFT );
		cm.setComparator("Del_Auth", new ColumnEditor() );
		cm.setFormat( colDCode.getKey(), (Format) null );
				
		// colonna codice cliente ricezione
		ColumnInfo colRCode = new ColumnInfo();
		colRCode.setKey( "Rcv_Auth");
		colRCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_SHARE_CLIENT_CODE" ) );
		cm.addColumn( colRCode );
		cm.addColumnName(colRCode.getKey());
		cm.addAlignment( SwingConstants.LEFT );
		cm.setComparator("Rcv_Auth", new ColumnEditor() );
		cm.setFormat( colRCode.getKey(), (Format) null );
		
		// colonna prezzo
		ColumnInfo columnPrice = new ColumnInfo();
		columnPrice.setKey( "Price" );
		columnPrice.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRICE") );
		cm.addColumn( columnPrice );
		cm.addColumnName( columnPrice.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("Price", CellEditorFactory.getInstance() );
        // The price is formatted by NumberFormatter2 over SubNumberPriceRounded with the arguments
        // 4 and 4.
        NumberFormatter2 fmtNC = new NumberFormatter2( new SubNumberPriceRounded(), 4, 4);
        // With grouping off, a value above one thousand prints without a thousands separator.
        fmtNC.setGroupingUsed(false);
        cm.setFormat( columnPrice.getKey(), fmtNC );
		
		// colonna codice titolo
		ColumnInfo columnSymbol = new ColumnInfo();
		columnSymbol.setKey( "Symbol" );
		columnSymbol.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SYMBOL") );
		cm.addColumn( columnSymbol );
		cm.addColumnName( columnSymbol.getKey() );
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("Symbol", new ColumnEditor() );
        cm.setFormat( columnSymbol.getKey(), (Format) null );
        
		// colonna mese scadenza
		ColumnInfo columnEM = new ColumnInfo();
		columnEM.setKey(  "ExpirationMonth" );
		columnEM.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "EXPIRATION_MONTH")  );
		cm.addColumn( columnEM );
		cm.addColumnName( columnEM.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("ExpirationMonth", new ColumnEditor() );
		// The expiration month is shown through MonthYearFormat instead of being printed raw.
		cm.setFormat( columnEM.getKey(), new MonthYearFormat() );

		// colonna prezzo di esercizio
		ColumnInfo columnSP = new ColumnInfo();
		columnSP.setKey(  "StrikePrice" );
		columnSP.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STRIKE_PRICE")  );
		cm.addColumn( columnSP );
		cm.addColumnName( columnSP.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("StrikePrice", CellEditorFactory.getInstance() );
		// A fresh formatter instance, so StrikePrice does not share the Price formatter; it uses
		// the same arguments and the same grouping setting.
		fmtNC = new NumberFormatter2( new SubNumberPriceRounded(), 4, 4);
        fmtNC.setGroupingUsed(false);
		cm.setFormat( columnSP.getKey(), fmtNC );
		
		// colonna put/call
		ColumnInfo columnPutCall = new ColumnInfo();
		columnPutCall.setKey(  "PutCall" );
		columnPutCall.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PUT_CALL")  );
		cm.addColumn( columnPutCall );
		cm.addColumnName( columnPutCall.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("PutCall", new ColumnEditor() );
		cm.setFormat( columnPutCall.getKey(), (Format) null );
		
		// colonna conto di deposito
		ColumnInfo columnDAT = new ColumnInfo();
		columnDAT.setKey( "DeliverAccountType" );
		columnDAT.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_ACCOUNT") );
		cm.addColumn( columnDAT );
		cm.addColumnName( columnDAT.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("DeliverAccountType", new ColumnEditor() );
		// DeliverAccountType and ReceiverAccountType both use AccountTypeFormat, each with its own
		// instance.
		cm.setFormat( columnDAT.getKey(), new AccountTypeFormat() );
		
		
		// colonna conto di ricezione
		ColumnInfo columnRAT = new ColumnInfo();
		columnRAT.setKey( "ReceiverAccountType" );
		columnRAT.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_ACCOUNT") );
		cm.addColumn( columnRAT );
		cm.addColumnName( columnRAT.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("ReceiverAccountType", new ColumnEditor() );
		cm.setFormat( columnRAT.getKey(), new AccountTypeFormat() );
		
		// colonna codice clearing di ricezione
		ColumnInfo columnRCC = new ColumnInfo();
		columnRCC.setKey( "ReceiverCode" );
		columnRCC.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_CODE") );
		cm.addColumn( columnRCC );
		cm.addColumnName( columnRCC.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("ReceiverCode", new ColumnEditor() );
		cm.setFormat( columnRCC.getKey(), (Format) null );
		
		// colonna informazioni di ricezione
		ColumnInfo columnRic = new ColumnInfo();
		columnRic.setKey( "ReceiverInfo" );
		columnRic.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_INFO") );
		cm.addColumn( columnRic );
		cm.addColumnName( columnRic.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("ReceiverInfo", new ColumnEditor() );
		cm.setFormat( columnRic.getKey(), (Format) null );		
		
		// colonna sottoconto
		ColumnInfo columnSA = new ColumnInfo();
		columnSA.setKey( "SubAccount" );
		columnSA.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "SUB_ACCOUNT") );
		cm.addColumn( columnSA );
		cm.addColumnName( columnSA.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("SubAccount", new ColumnEditor() );
		cm.setFormat( columnSA.getKey(), (Format) null );
		
		// colonna quantita'
		ColumnInfo columnQty = new ColumnInfo();
		columnQty.setKey( "Quantity" );
		columnQty.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "QUANTITY") );
		cm.addColumn( columnQty );
		cm.addColumnName( columnQty.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("Quantity", CellEditorFactory.getInstance() );
		// Quantity is the only column shown through IntegerFormat.
		cm.setFormat( columnQty.getKey(), new IntegerFormat() );
		
		
		// colonna stato del trasferimento
		ColumnInfo columnTransferState = new ColumnInfo();
		columnTransferState.setKey( "TransferState" );
		columnTransferState.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "STATUS") );
		cm.addColumn( columnTransferState );
		cm.addColumnName( columnTransferState.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("TransferState", new ColumnEditor() );
		cm.setFormat( columnTransferState.getKey(), (Format) null );
		
		
		// colonna codice richiesta
		ColumnInfo columnRequestKey = new ColumnInfo();
		// RequestKey is read back by the OK listener as the request identifier of each row, and it
		// is hidden from view once the table is built.
		columnRequestKey.setKey( "RequestKey" );
		columnRequestKey.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "REQUEST_CODE") );
		cm.addColumn( columnRequestKey );
		cm.addColumnName( columnRequestKey.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("RequestKey", new ColumnEditor() );
		cm.setFormat( columnRequestKey.getKey(), (Format) null );
		
		// colonna trasferimento consegnato/ricevuto
		ColumnInfo columnDTI = new ColumnInfo();
		columnDTI.setKey( "DeliveredReceived" );
		columnDTI.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRSF_DELIVERED_RECEIVED") );
		cm.addColumn( columnDTI );
		cm.addColumnName( columnDTI.getKey() );
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("DeliveredReceived", new ColumnEditor() );
		// TransferStatusFormat receives the tool id, the same one used for the header lookups.
		cm.setFormat( columnDTI.getKey(), new TransferStatusFormat(tool.getToolUnit().getToolId()) );
	
		
		// colonna informazioni per il consegnatario
		ColumnInfo columnDeliverInfo = new ColumnInfo();
		columnDeliverInfo.setKey( "DeliverInfo" );
		columnDeliverInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_INFO") );
		cm.addColumn( columnDeliverInfo );
		cm.addColumnName( columnDeliverInfo.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("DeliverInfo", new ColumnEditor() );
		cm.setFormat( columnDeliverInfo.getKey(), (Format) null );
		
		// colonna informazioni aggiuntive
		ColumnInfo columnAddInfo = new ColumnInfo();
		columnAddInfo.setKey( "AdditionalInfo" );
		columnAddInfo.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "ADDITIONAL_INFO") );
		cm.addColumn( columnAddInfo );
		cm.addColumnName( columnAddInfo.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("AdditionalInfo", new ColumnEditor() );
		cm.setFormat( columnAddInfo.getKey(), (Format) null );
	
		// colonna nome cliente di ricezione
		ColumnInfo columnRName = new ColumnInfo();
		columnRName.setKey( "ReceiverName" );
		columnRName.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "RECEIVER_NAME") );
		cm.addColumn( columnRName );
		cm.addColumnName( columnRName.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("ReceiverName", new ColumnEditor() );
		cm.setFormat( columnRName.getKey(), (Format) null );		
		
		// colonna nome cliente di consegna
		ColumnInfo columnDName = new ColumnInfo();
		columnDName.setKey( "DeliverName" );
		columnDName.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_NAME") );
		cm.addColumn( columnDName );
		cm.addColumnName( columnDName.getKey() );
		cm.addAlignment( new Integer(SwingConstants.RIGHT) );
		cm.setComparator("DeliverName", new ColumnEditor() );
		cm.setFormat( columnDName.getKey(), (Format) null );	
		
		// colonna codice consegnatario.
		ColumnInfo columnDeliverCode = new ColumnInfo();
		columnDeliverCode.setKey( "DeliverCode" );
		columnDeliverCode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "DELIVER_CODE") );
		cm.addColumn( columnDeliverCode );
		cm.addColumnName( columnDeliverCode.getKey() );
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("DeliverCode", new ColumnEditor() );
		cm.setFormat( columnDeliverCode.getKey(), (Format) null );
		
		// colonna codice mercato.
		ColumnInfo columnMarketId = new ColumnInfo();
		// MarketId is also read by ContractTransferListener2 for each row, so this key must match
		// the string that listener uses.
		columnMarketId.setKey( "MarketId" );
		columnMarketId.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MARKET") );
		cm.addColumn( columnMarketId );
		cm.addColumnName( columnMarketId.getKey() );
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("MarketId", new ColumnEditor() );
		// StorageNameFormat changes only how this column is displayed.
		cm.setFormat( columnMarketId.getKey(), new StorageNameFormat() );
		
		// colonna tipo di prodotto
		ColumnInfo columnProductType = new ColumnInfo();
		columnProductType.setKey( "ProductType" );
		columnProductType.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PRODUCT_TYPE") );
		cm.addColumn( columnProductType );
		cm.addColumnName( columnProductType.getKey() );
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("ProductType", new ColumnEditor() );
		cm.setFormat( columnProductType.getKey(), (Format) null );
		
		ColumnInfo columnTransferMode = new ColumnInfo();
		columnTransferMode.setKey( "TransferMode" );
		columnTransferMode.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRSF_TRANSFER_MODE") );
		cm.addColumn( columnTransferMode );
		cm.addColumnName( columnTransferMode.getKey() );
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("TransferMode", new ColumnEditor() );
		cm.setFormat( columnTransferMode.getKey(), (Format) null );
		
		ColumnInfo columnResult = new ColumnInfo();
        // Result follows the same pattern as the other columns, with its header taken from the
        // TRANSACTION_RESULT entry.
        columnResult.setKey( "Result" );
        columnResult.setEntry( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "TRANSACTION_RESULT")  );
        cm.addColumn( columnResult );
        cm.addColumnName( columnResult.getKey() );
        cm.addAlignment( new Integer(SwingConstants.RIGHT) );
        cm.setComparator("Result", new ColumnEditor() );
        cm.setFormat( columnResult.getKey(), (Format) null );
		
		ColumnInfo columnColor = new ColumnInfo();
		columnColor.setKey( "Color" );
		// Unlike every other column, the header is the literal COLOR rather than a bundle lookup;
		// the column is hidden below, so this text is not shown as a visible header.
		columnColor.setEntry( "COLOR" );
		cm.addColumn( columnColor );
		cm.addColumnName( columnColor.getKey() );
		cm.addAlignment(new Integer(SwingConstants.RIGHT));
		cm.setComparator("Color", new ColumnEditor() );
		cm.setFormat( columnColor.getKey(), (Format) null );		
		
		// Set after the last column and before the table is created from the descriptor; it
		// follows the BaseCellColorizer set at the start.
		cm.setCellRenderer(ColorCellRenderer.getInstance());
		
		// Table model
		gTableModel = new KeyedTableModel(null);
		
		// TableFactory builds an EditableColumnTable from the descriptor and gTableModel. The
		// descriptor must still hold every column at this point, which is why cm.clear() comes
		// only after this call.
		myGTable = TableFactory.createTable(EditableColumnTable.class, cm, gTableModel, true, null, null, true);
		// Only the view hides this column; the column stays in gTableModel, so the listeners can
		// still read RequestKey for each row.
		myGTable.show("RequestKey", false);
		// The Color column stays in the model but is never displayed.
		myGTable.show("Color", false);
		
		// Clicking a header sorts the table, while filtering and the header popup menu are turned
		// off.
		myGTable.setSortOnClickEnabled( true );
		myGTable.setFilterEnabled( false );
        myGTable.setEnabledHeaderPopupMenu( false );
		
		// ripulisco il column model
		cm.clear();
	}


	/**
	 * Creates both buttons and the panel that holds them. okButton is a field shared with
	 * ContractTransferListener2, which disables it after submitting; loadRows enables it again.
	 */
	@Override
	protected void initActions()
	{
		okButton =  new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "OK"));
		
		// The listener expects an array of models; here the array has a single element, the model
		// the table shows, which the listener reads as tableModels[0].
		KeyedTableModel[] tableModels = new KeyedTableModel[1];
		tableModels[0] =  gTableModel;
    		    		
		// OK sends one delete request for each loaded row through ContractTransferListener2.
		okButton.addActionListener( new ContractTransferListener2(this, tableModels) );
		
		closeButton =  new JButton(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "CLOSE"));
		// Close only asks the owner dialog to close, through panel.owner, and sends nothing.
		closeButton.addActionListener( new CloseContractListener(this) );

		buttonPanel = new JPanel();
		// FlowLayout places OK first and then Close.
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);
	}


	/**
	 * Row selection is turned off once results are applied, just as in onCleanup.
	 */
	@Override
	protected void onResultsApplied() {
		myGTable.setRowSelectionAllowed(false);
	}


	/**
	 * Called at the start of loadRows; this override only disables row selection and removes no
	 * rows from gTableModel itself.
	 */
	@Override
	protected void onCleanup() {
		myGTable.setRowSelectionAllowed(false);		
	}
}
