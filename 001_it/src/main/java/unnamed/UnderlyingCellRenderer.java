/*
 * Renders cells of a SplitTable of underlying instruments, choosing colours, a yellow border,
 * status icons and cell text per column key. Colours come from a RowStatusSource and from the
 * colour properties of the table context or view settings, with connection status checked before
 * instrument status and then the per-column colour keys. The constructor loads every icon from
 * tool properties and builds a DragRenderingHandler. getTableCellRendererComponent runs the base
 * renderer, then sets the border and applies drag rendering. getVisibleObject reads the colNameKey
 * field stored by getBackground or getSelectionBackground, so it depends on one of them having run
 * for the same cell first, and the static getStatusTooltip builds an HTML summary for one row.
 */
package unnamed;

import it.brilevik.gatemarket.gui.service.etf.ETFToolBase;
import it.brilevik.gatemarket.gui.ui.formatter.out.BooleanFormatter;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.border.Border;

/**
 * UnderlyingTB cell renderer: considers connection status when defining a cell background
 */
public class UnderlyingCellRenderer extends BaseCellRenderer2 {

	
	/**
	 * Icons for the UnderlyingPriceOverride column, picked in provideIcon from the price and side
	 * override codes of the row.
	 */
	private ImageIcon imgOvrPrcAskAutoBidNone;
	private ImageIcon imgOvrPrcAskAutoBidAuto;
	private ImageIcon imgOvrPrcAskManBidMan;
	private ImageIcon imgOvrPrcAskNoneBidNone;
	private ImageIcon imgOvrPrcAskNoneBidAuto;
	
	
	/**
	 * Sixteen icons for the UnderlyingBidLiquidityStatus column, one for each pair of ask and bid
	 * codes "0" to "3" that provideIcon recognises.
	 */
	private ImageIcon imgAskGbidG;
	private ImageIcon imgAskGbidR;
	private ImageIcon imgAskGbidRe;
	private ImageIcon imgAskGbidRc;
	
	private ImageIcon imgAskRbidG;
	private ImageIcon imgAskRbidR;
	private ImageIcon imgAskRbidRe;
	private ImageIcon imgAskRbidRc;
	
	private ImageIcon imgAskRebidG;
	private ImageIcon imgAskRebidR;
	private ImageIcon imgAskRebidRe;
	private ImageIcon imgAskRebidRc;
	
	private ImageIcon imgAskRcbidG;
	private ImageIcon imgAskRcbidR;
	private ImageIcon imgAskRcbidRe;
	private ImageIcon imgAskRcbidRc;
	
    /**
     * Three-pixel yellow border put on a cum-size cell when the model's matching Limited column
     * holds a value BooleanFormatter treats as true.
     */
    private Border reqBorder;

	/**
	 * Status source read by the colour hooks; only getBackground checks it for null, so the other
	 * hooks need it set before any cell is painted.
	 */
	protected RowStatusSource dataStatus;
    /**
     * Column key of the last cell passed to getBackground or getSelectionBackground;
     * getVisibleObject reads it because its own signature carries no column key.
     */
    protected String colNameKey;
    
    /**
     * Table given to the constructor, used only by getVisibleObject to turn a view row into a row
     * key; every other method uses its GTable argument.
     */
    private SplitTable table;
    /**
     * Runs after the border is chosen for every cell; built with the Table_InputFieldsFore colour
     * key.
     */
    private DragRenderingHandler dragRenderingHandler;
    
    public UnderlyingCellRenderer (RowStatusSource dataStatus, ToolIdentifier toolPropKey ,PointCellHandler cellHandler, 
				SplitTable instance, Bindings bindings) {

        setDataStatus(dataStatus);
        reqBorder = BorderFactory.createLineBorder(Color.yellow,3);    
        table= instance;
		// Each tool property is cast to ImageIcon, so a property of another type makes the
		// constructor throw ClassCastException.
		imgOvrPrcAskAutoBidNone = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_prcovraskautobidnone");
		imgOvrPrcAskAutoBidAuto = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_prcovraskautobidauto");
		imgOvrPrcAskManBidMan = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_prcovraskmanbidman");
		imgOvrPrcAskNoneBidNone = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_prcovrasknonebidnone");
		imgOvrPrcAskNoneBidAuto = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_prcovrasknonebidauto");
		
		 imgAskGbidG = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askGbidG");
		 imgAskGbidR = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askGbidR");
		 imgAskGbidRe = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askGbidRe");
		 imgAskGbidRc = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askGbidRc");
		
		 imgAskRbidG = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRbidG");
		 imgAskRbidR = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRbidR");
		 imgAskRbidRe = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRbidRe");
		 imgAskRbidRc = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRbidRc");
		
		 imgAskRebidG = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRebidG");
		 imgAskRebidR = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRebidR");
		 imgAskRebidRe = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRebidRe");
		 imgAskRebidRc = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRebidRc");
		
		 imgAskRcbidG = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRcbidG");
		 imgAskRcbidR = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRcbidR");
		 imgAskRcbidRe = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRcbidRe");
		 imgAskRcbidRc = (ImageIcon) ToolInstance.getToolProperty(toolPropKey, "gif_askRcbidRc");
		
		dragRenderingHandler = new DragRenderingHandler(cellHandler, bindings, instance, "Table_InputFieldsFore"); 
    }

    
    
	/**
	 * Associates the provided status source object to the renderer.
	 * 
	 * @param dataStatus the RowStatusSource instance
	 */
    public void setDataStatus(RowStatusSource dataStatus) {
    	// Every hook reads this field anew on each call, so a replaced source takes effect from
    	// the next painted cell.
    	this.dataStatus = dataStatus;
	}

	@Override
	public Component getTableCellRendererComponent(
			Object value, 
			boolean isSelected, 
			boolean isEditing, 
			int rowView, 
			int columnView, 
			GTable table, 
			RowController3 rowController, 
			Object rowKey, 
			String colNameKey) {
		
		// Runs before the border and drag steps, so those two steps act on whatever state the base
		// call leaves on this component.
		super.getTableCellRendererComponent(value, isSelected, isEditing, rowView, columnView, table, rowController,rowKey, colNameKey);
		
		//BORDERO REQ SU CELLA PER UNDERLYINGCUMSIZE
		if ("RoundedUnderlyingBidCumSize".equals(colNameKey) || "RoundedUnderlyingAskCumSize".equals(colNameKey)){
			// Each cum-size column maps to a companion Limited column; for example,
			// RoundedUnderlyingBidCumSize reads UnderlyingBidCumSizeLimited for the same row key.
			KeyedTableModel tblModel = (KeyedTableModel)table.getModel();
			
			String tableColName = null;
			if ("RoundedUnderlyingBidCumSize".equals(colNameKey)) tableColName = "UnderlyingBidCumSizeLimited";
			if ("RoundedUnderlyingAskCumSize".equals(colNameKey)) tableColName = "UnderlyingAskCumSizeLimited";
		
			// The model value is cast to String, so a value of another type throws
			// ClassCastException; a null value leaves the border off.
			String limitedVal = (String)tblModel.getValueAt(rowKey, tableColName);
			
			if ( tableColName == null || limitedVal == null || ! BooleanFormatter.isTrue(limitedVal)){
				setBorder( null );
	            
			}else{
				setBorder(reqBorder);
			}
		
		}else{
			// The same renderer instance is returned for every cell, so the border is cleared here
			// to stop one cell's border showing on the next.
			setBorder(null);
		}

		dragRenderingHandler.applyDragRendering(rowKey, colNameKey, table, this);

		return this;
	}
	
	/**
	 * Returns an icon only for UnderlyingPriceOverride and UnderlyingBidLiquidityStatus; any other
	 * column gives null.
	 */
	@Override
	public Icon provideIcon(Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String colNameKey, Component editor) {
		
		if ("UnderlyingPriceOverride".equals(colNameKey)) {
			
			KeyedTableModel tblModel = (KeyedTableModel)table.getModel();
			Object overridePriceProp = tblModel.getValueAt(rowKey, "UnderlyingPriceOverride");
			
			// A price override code of "0" or "2" decides the icon alone; any other value, null
			// included, falls through to the side code. Example: price "1" with side "2" returns
			// imgOvrPrcAskAutoBidAuto.
			if ("0".equals(overridePriceProp)) return imgOvrPrcAskNoneBidNone;
			if ("2".equals(overridePriceProp)) return imgOvrPrcAskManBidMan;
			Object overrideSideProp = tblModel.getValueAt(rowKey, "UnderlyingSideOverride");
			
			if ("0".equals(overrideSideProp)) return imgOvrPrcAskNoneBidAuto;
			if ("2".equals(overrideSideProp)) return imgOvrPrcAskAutoBidAuto;
			if ("1".equals(overrideSideProp)) return imgOvrPrcAskAutoBidNone;
		}
		
		
		
		if ("UnderlyingBidLiquidityStatus".equals(colNameKey)) {
			KeyedTableModel tblModel = (KeyedTableModel)table.getModel();
			
			// The bid code is the cell value itself, while the ask code is read from the model.
			// Example: ask "3" with bid "1" returns imgAskRbidRc.
			Object bidCol = value;
			Object askCol = tblModel.getValueAt(rowKey, "UnderlyingAskLiquidityStatus");
		
			
			if ("0".equals(askCol)){
				if ("0".equals(bidCol)) return imgAskGbidG;
				if ("3".equals(bidCol)) return imgAskGbidR;	
				if ("1".equals(bidCol)) return imgAskGbidRc;;
				if ("2".equals(bidCol)) return imgAskGbidRe;;
			}
			if ("3".equals(askCol)){
				if ("0".equals(bidCol)) return imgAskRbidG;
				if ("3".equals(bidCol)) return imgAskRbidR;	
				if ("1".equals(bidCol)) return imgAskRbidRc;;
				if ("2".equals(bidCol)) return imgAskRbidRe;;
			}
			if ("2".equals(askCol)){
				if ("0".equals(bidCol)) return imgAskRebidG;
				if ("3".equals(bidCol)) return imgAskRebidR;	
				if ("1".equals(bidCol)) return imgAskRebidRc;;
				if ("2".equals(bidCol)) return imgAskRebidRe;;
			}
			if ("1".equals(askCol)){
				if ("0".equals(bidCol)) return imgAskRcbidG;
				if ("3".equals(bidCol)) return imgAskRcbidR;	
				if ("1".equals(bidCol)) return imgAskRcbidRc;;
				if ("2".equals(bidCol)) return imgAskRcbidRe;;
			}
		}
		
		// Reached when no branch matched, including unknown codes and codes that are not Strings,
		// since each test uses String equals.
		return null;
	}

	/**
	 * Checks in this order: a connection status that is not CONNECTION_UP, then the input and
	 * notify column keys, then an Inactive instrument, then the base colour. CONNECTION_WARNING
	 * gives connWarnSelBck, any other non-up status gives connDownSelBck, and a null status counts
	 * as up.
	 */
	@Override
	protected Color getSelectionBackground(Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String colNameKey, Component editor) {
		// Stored for getVisibleObject, which is called later for the same cell.
		this.colNameKey = colNameKey;   
		
		String subscriptionStatus = dataStatus.getSubscriptionStatusByField(colNameKey, rowKey, table);
        if (subscriptionStatus != null && ! subscriptionStatus.equals("CONNECTION_UP")) {
            if (subscriptionStatus.equals("CONNECTION_WARNING")) {
                return ConnectionStatusCellStyle.connWarnSelBck;
            }
            return ConnectionStatusCellStyle.connDownSelBck;
        } else if ("UnderlyingNumOfTicks" == colNameKey || "RoundedUnderlyingPriceOverride" == colNameKey || "RoundedUnderlyingSizeOverride" == colNameKey ) {  
            return (Color)tableContext.getColorProperties().get("Table_InputFieldsSelectionRowsBck");
		}else if ("UnderlyingBidAvgPrice" == colNameKey || "UnderlyingAskAvgPrice" == colNameKey ||  "RoundedUnderlyingBidCumSize" == colNameKey|| "RoundedUnderlyingAskCumSize" == colNameKey){
			return (Color)tableContext.getColorProperties().get("Table_NotifyFieldsSelectionRowsBck");
			
		}else  if ("Inactive".equals(dataStatus.getInstrumentStatusByRow(colNameKey, rowKey, table))) {  
            return RowColors.instrInactiveSelBck;   
		} else {
            return super.getSelectionBackground(value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, colNameKey, editor);
		}
	}	

	@Override
	protected Color getEvenBackground(Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String colNameKey, Component editor) {
		
		// Even and odd rows use separate EvenRowsBck and OddRowsBck keys for the same two column
		// groups; neither hook reads dataStatus.
		if ("UnderlyingNumOfTicks" == colNameKey || "RoundedUnderlyingPriceOverride" == colNameKey|| "RoundedUnderlyingSizeOverride" == colNameKey ) {  
			return (Color)tableContext.getColorProperties().get("Table_InputFieldsEvenRowsBck");
			
		}else if ("UnderlyingBidAvgPrice" == colNameKey || "UnderlyingAskAvgPrice" == colNameKey ||  "RoundedUnderlyingBidCumSize" == colNameKey|| "RoundedUnderlyingAskCumSize" == colNameKey){
			return (Color)tableContext.getColorProperties().get("Table_NotifyFieldsEvenRowsBck");
			
		}else {
			return super.getEvenBackground(value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, colNameKey, editor);
		}
	}

	@Override
	protected Color getOddBackground(Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String colNameKey, Component editor) {

		if ("UnderlyingNumOfTicks" == colNameKey || "RoundedUnderlyingPriceOverride" == colNameKey|| "RoundedUnderlyingSizeOverride" == colNameKey ) {  
			return (Color)tableContext.getColorProperties().get("Table_InputFieldsOddRowsBck");
				
		}else if ("UnderlyingBidAvgPrice" == colNameKey || "UnderlyingAskAvgPrice" == colNameKey || "RoundedUnderlyingBidCumSize"== colNameKey || "RoundedUnderlyingAskCumSize" == colNameKey){
			return (Color)tableContext.getColorProperties().get("Table_NotifyFieldsOddRowsBck");
			
		}else {
            return super.getOddBackground(value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, colNameKey, editor);
		}
	}
	/**
	 * Status-dependent background for the currency, trading phase, stock and market columns.
	 */
	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String colNameKey, Component editor) {
		
		this.colNameKey = colNameKey;   
		// Only these four columns get status colours, and a null dataStatus sends them to the base
		// background like every other column.
		if (dataStatus != null && (colNameKey == "Currency" || colNameKey == "UnderlyingTradingPhase" || colNameKey == "UnderlyingStock" || colNameKey == "Market")) {    
			// status is looked up by row key when the model has a KEY_COL column, else by column key
			int keyColIndex = ((KeyedTableModel)table.getModel()).getColumnIndex("KEY_COL");
			Object keyIndex=null;
			// Any result other than -1 makes both status lookups receive rowKey as their key;
			// otherwise they receive the column key.
			if (keyColIndex != -1){
				keyIndex=rowKey;
			}
			else{
				keyIndex= colNameKey;
				
			}
			return getBackgroundByStatus(dataStatus.getSubscriptionStatusByField(keyIndex, rowKey, table), dataStatus.getInstrumentStatusByRow(keyIndex, rowKey, table), value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, colNameKey, editor);
		} else {
			return super.getBackground(value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, colNameKey, editor);
		}
	}


	
	/**
	 * Connection state takes precedence over instrument state, so a warning or down colour shows
	 * even for an Inactive instrument. Instrument status "Inactive" or "Y" gives the inactive
	 * colour, and null statuses fall back to the base background.
	 */
	protected Color getBackgroundByStatus(String subscriptionStatus, String instrumentStatus, Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String columnKey, Component editor) {
        Color cellColor;
        if (subscriptionStatus != null && ! subscriptionStatus.equals("CONNECTION_UP")) {
			if (subscriptionStatus.equals("CONNECTION_WARNING")) {
                cellColor = (Color)tableContext.getColorProperties().get("Table.ConnectionWarningCellBackground");
			} else {
                cellColor = (Color)tableContext.getColorProperties().get("Table.ConnectionDownCellBackground");
			}
		} else if ( instrumentStatus != null && (instrumentStatus.equals("Inactive") || instrumentStatus.equals("Y")) ) {
            cellColor = (Color)tableContext.getColorProperties().get("Table.InactiveStatusCellBackground");
		} else {
			cellColor =  super.getBackground(value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, columnKey, editor);
		}
		return cellColor;
	}

	@Override
	protected Color getForeground(Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String colNameKey, Component editor) {

        // Starts as null, and null is returned when neither a status nor a column key sets a
        // colour; the base foreground is never consulted.
        Color cellColor = null; 
		String subscriptionStatus = dataStatus.getSubscriptionStatusByField(colNameKey, rowKey, table);
		String instrumentStatus = dataStatus.getInstrumentStatusByRow(colNameKey, rowKey, table);
		
        if (subscriptionStatus != null && ! subscriptionStatus.equals("CONNECTION_UP")) {
			if (subscriptionStatus.equals("CONNECTION_WARNING")) {
                cellColor = (Color)tableContext.getColorProperties().get("Table.ConnectionWarningCellForeground");
			} else {
                cellColor = (Color)tableContext.getColorProperties().get("Table.ConnectionDownCellForeground");
			}
		} else if (instrumentStatus!=null ) {
			if (instrumentStatus.equals("Inactive") || instrumentStatus.equals("Y")){
                cellColor = (Color)tableContext.getColorProperties().get("Table.InactiveStatusCellForeground");
			}
		}
        
        // field-type foreground is applied in case no status color applies
        if ( cellColor == null) {
			if ("UnderlyingNumOfTicks" == colNameKey || "RoundedUnderlyingPriceOverride" == colNameKey|| "RoundedUnderlyingSizeOverride" == colNameKey ) { 
	            cellColor = (Color)tableContext.getColorProperties().get("Table_InputFieldsFore");
				
			}else if ("UnderlyingBidAvgPrice" == colNameKey || "UnderlyingAskAvgPrice" == colNameKey || "RoundedUnderlyingBidCumSize"== colNameKey|| "RoundedUnderlyingAskCumSize" == colNameKey){
	            cellColor = (Color)tableContext.getColorProperties().get("Table_NotifyFieldsFore" );
			}
        }

		return cellColor;
	}

	@Override
	protected Color getSelectionForeground(Object value, boolean isSelected, boolean isEditing, int rowView, int columnView, GTable table, TableRenderContext tableContext, RowController3 rowController, Object rowKey, String colNameKey, Component editor) {
		
		// A connection status that is not up defers to the base selection colour, unlike
		// getSelectionBackground, which picks a connection colour.
		String connectionStatusKey = dataStatus.getSubscriptionStatusByField(colNameKey, rowKey, table);
		if (connectionStatusKey != null && ! connectionStatusKey.equals("CONNECTION_UP")) {
			return super.getSelectionForeground(value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, colNameKey, editor);
		}

		if (("UnderlyingNumOfTicks" == colNameKey) || ("RoundedUnderlyingPriceOverride" == colNameKey)|| ("RoundedUnderlyingSizeOverride" == colNameKey) ){  
	        // Colours here come from the table's view settings rather than from tableContext.
	        return (Color)(table.getViewSettings()).getColorProperties().get("Table_InputFieldsSelectionFore");
			
			
		}else if ("UnderlyingBidAvgPrice" == colNameKey || "UnderlyingAskAvgPrice" == colNameKey || "RoundedUnderlyingBidCumSize"== colNameKey|| "RoundedUnderlyingAskCumSize" == colNameKey){
	        return (Color)(table.getViewSettings()).getColorProperties().get("Table_NotifyFieldsSelectionFore");
			
		}else{
			return super.getSelectionForeground(value, isSelected, isEditing, rowView, columnView, table, tableContext, rowController, rowKey, colNameKey, editor);
		}

    }

	@Override
	public String getVisibleObject(Component c, Font currentFont, int rowIdx, Color colorShow, Color ccolorHide, Object value, Format formatter, int row,int column, boolean isSelected, boolean isEditing) {

		// Icon columns show no text, so their icon from provideIcon is the cell's only content.
		if ("UnderlyingPriceOverride".equals(colNameKey) || "UnderlyingBidLiquidityStatus".equals(colNameKey)) {
			return "";
		}
		if ("UnderlyingStock".equals(colNameKey)) {
			// Uses the table field from the constructor to map the view row; the KEY value is cast
			// to BasketInstrument, and a null value falls through to the base text.
			Object rowKey = table.getRowController().convertRowViewToRowKey(row);
			BasketInstrument idor= (BasketInstrument)table.getModel().getValueAt(rowKey,"KEY");
			if (idor != null){
				return InstrumentFormatter.getInstrToString(idor.getInstrument());
			}

		}
		
		return super.getVisibleObject(c, currentFont, rowIdx, colorShow, ccolorHide, value, formatter, row, column, isSelected, isEditing);
	}
	
	
	/**
	 * Returns an empty string when every check passes. Example: both liquidity codes "0", override
	 * "0", an underlying status that is neither "Inactive" nor "Y", and strategy state "Started"
	 * give "".
	 */
	public static String getStatusTooltip(GTable table, int rowView, PrcEtfFrame f){ 
		String toolTip = "";
		
		Object rowKey = table.getRowController().convertRowViewToRowKey(rowView);
		KeyedTableModel tblModel = (KeyedTableModel)table.getModel();
		BasketInstrument idor= (BasketInstrument)tblModel.getValueAt(rowKey,"KEY");

		Object underlyingStatus = tblModel.getValueAt(rowKey,"UnderlyingStatus");
		// statusAskLQ holds the UnderlyingBidLiquidityStatus value and is later shown under the
		// Bid label; statusBidLQ holds the ask column and feeds the Ask text.
		Object statusAskLQ = tblModel.getValueAt(rowKey,"UnderlyingBidLiquidityStatus");
		Object statusBidLQ = tblModel.getValueAt(rowKey,"UnderlyingAskLiquidityStatus");
		Object propOverride = tblModel.getValueAt(rowKey,"UnderlyingPriceOverride");
		Object propOverrideSide = tblModel.getValueAt(rowKey,"UnderlyingSideOverride");
		

		// The strategy state is read from the frame's tool model at row f.etf, column ST_.
		Object etfStatus = f.toolFrame.getModel().getValueAt(f.etf, "ST_");
		
		// A missing override value (null) does not count as active.
		boolean overrideActiveExist=propOverride != null && !"0".equals(propOverride);  
		boolean underlyingInactiveExist="Inactive".equals(underlyingStatus) || "Y".equals(underlyingStatus);
		// True when the strategy state is neither "Started" nor "Suspended", null included, so the
		// state line appears for any other state.
		boolean etfStartedOrSuspendedExist= !("Started".equals(etfStatus) )  && ! ("Suspended".equals(etfStatus));
		boolean legGreenExist= ("0".equals(statusAskLQ)) && ("0".equals(statusBidLQ));

		// Sections are appended in a fixed order: strategy state, instrument state, price
		// override, then liquidity, each as its own paragraph.
		if (!legGreenExist || overrideActiveExist || underlyingInactiveExist || etfStartedOrSuspendedExist){ 
			StringBuilder sb = new StringBuilder();
			sb.append("<html>");

			if (etfStartedOrSuspendedExist){ 
				sb.append("<p><b>");
				sb.append("Strategy instance state: ");
				sb.append("</b>");
				sb.append(etfStatus);
				sb.append("</p>"); 
			}	

			if (underlyingInactiveExist){
				sb.append("<p><b>");
				sb.append("Instrument state: ");
				sb.append("</b>");
				sb.append("Inactive");
				sb.append("</p>");
			}

			if (overrideActiveExist){
				sb.append("<p><b>");
				sb.append("Price Override State: ");
				sb.append("</b>");
				
				// Both codes are parsed to index the name arrays, so a null or non-numeric String,
				// such as a null side code while a price override is active, throws
				// NumberFormatException.
				String statusOverride=ETFToolBase.PRICE_OVERRIDE_NAMES[Integer.parseInt((String)propOverride)];
				String sideOverride=ETFToolBase.SIDE_NAMES[Integer.parseInt((String)propOverrideSide)];
					
				sb.append(statusOverride);
				sb.append(" on ");
				sb.append(sideOverride);
				sb.append(" side");
				sb.append("</p>"); 
			}

			if (!legGreenExist){
				sb.append("<p><b>");
				sb.append("Liquidity state: ");
				sb.append("</b>");
				// Example: bid-column code "3" and ask-column code "2" give "Bid - " with
				// BID_LIQUIDITY_STATUS entry 3, then " ; ", then "Ask - " with
				// ASK_LIQUIDITY_STATUS entry 2; the separator appears only when both codes are
				// non-zero.
				if(!"0".equals(statusAskLQ)){ 
					sb.append("Bid - "+PrcGuiLabels.BID_LIQUIDITY_STATUS[Integer.parseInt((String)statusAskLQ)]);
					if( ! "0".equals(statusBidLQ)){      
						sb.append(" ; ");
					}
				}
				if( ! "0".equals(statusBidLQ)){      
					sb.append("Ask - "+PrcGuiLabels.ASK_LIQUIDITY_STATUS[Integer.parseInt((String)statusBidLQ)]);
				}
				
				sb.append("</p>");
			}	 
			sb.append("</html>");
			toolTip = sb.toString();
		}
		return toolTip;
	}

	
}
