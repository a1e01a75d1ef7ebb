/*
 * Tooltip support for the SeriesId column of the exercise table. From the mouse position it finds
 * the column and the row, turns the row into a model key and reads that row's ISINCode. It then
 * looks up the contract in ClearingDataStore, and formatToolTip joins localized labels with
 * symbol, type, expiry, price and description. setToolId must be called before any tooltip is
 * built, because every label is looked up by that id.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Table showing a description of the series under the mouse as tooltip.
 */
public class ExerciseTable extends GTable{
    private String toolId=null;
    /**
     * The same model passed to the superclass, kept with its keyed type so cells can be read by
     * row key and column name.
     */
    private KeyedTableModel model;


    public ExerciseTable(final TableModel mdl, final ContainerSettings sts, final TextSettings txt) {
        super(mdl, sts, txt);
        model = (KeyedTableModel) mdl;
    }
    
    public void setToolId(String toolId){
         this.toolId=toolId;
    }
    
    @Override
    public String getToolTipText(final MouseEvent mevt) {
        return getSeriesTooltip(mevt);
    }
    
    private String getSeriesTooltip(final MouseEvent mevt) {

        String descrTxt=null; 
        final Point landingPoint = mevt.getPoint();
        final int colIndex = columnAtPoint(landingPoint);
        final String colKey = getColumnInternalName(colIndex);
        // Any other column, or an ISIN with no contract, yields null, which Swing treats as no
        // tooltip.
        if (colKey.equals("SeriesId")) {
          final int rowIndex = rowAtPoint(landingPoint);
          final Object rowToSelect = getRowController().convertRowViewToRowKey(rowIndex);
          final String isin=(String) model.getValueAt(rowToSelect, "ISINCode");
          final Instrument mi = ClearingDataStore.getInstance().getContractByIsin(isin);
          if (mi!=null) {
			  descrTxt=formatToolTip(mi);
          }
        }
        return descrTxt;
    }
    
    private String formatToolTip(final Instrument mi) {
        // Prices use the default-locale number format with two to four decimals. In a locale with
        // a dot separator, 12.5 shows as 12.50 and 1.234567 as 1.2346.
        final DecimalFormat df=(DecimalFormat)NumberFormat.getInstance();
        df.setMinimumFractionDigits(2);  
        df.setMaximumFractionDigits(4); 
        // The instrument's long name is parsed as a yyyyMMdd date. If that fails, the stack trace
        // is printed, expDate stays null and the raw long name is shown instead.
        final SimpleDateFormat isinExpDateFmt = new SimpleDateFormat("yyyyMMdd");
        Date expDate=null;
        try{
            expDate = isinExpDateFmt.parse(mi.getLongName());
        }catch(ParseException pe) {
          pe.printStackTrace();
        } //ignore
        final DateFormat datef=DateFormat.getDateInstance(DateFormat.SHORT);
        final Double ds=new Double(mi.getExchange());
                
        // The result reads label: value for five parts, each followed by a comma except the last
        // one, which is the put/call label and the description.
        final StringBuffer sb = new StringBuffer(ResourceBundleRegistry.getString(toolId,"SYMBOL"));
        sb.append(": ");
        sb.append(mi.getSymbol().trim()).append(",");
        sb.append(" ");
        sb.append(ResourceBundleRegistry.getString(toolId,"TYPE"));
        sb.append(": ");
        sb.append(mi.getType()).append(",");       
        
        sb.append(" ");
        sb.append(ResourceBundleRegistry.getString(toolId,"TOOLTIP_EXPIRY_LABEL"));
        sb.append(": ");
        sb.append(expDate != null ? datef.format(expDate) : mi.getLongName()).append(",");
        sb.append(" ");
        sb.append(ResourceBundleRegistry.getString(toolId,"PRICE"));
        sb.append(": ");
        sb.append(df.format(ds)).append(",");
        sb.append(" ");
        sb.append(ResourceBundleRegistry.getString(toolId,"TOOLTIP_PUTCALL_LABEL"));
        sb.append(": ");
        sb.append(mi.getDescription());
        
        return sb.toString();
    }
    
}
