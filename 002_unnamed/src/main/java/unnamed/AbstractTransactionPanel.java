/*
 * A Swing panel base that owns a keyed table model and lets subclasses build it. The constructor
 * calls setup and then init. addOrUpdateRow decodes an incoming key and row map and tries to add
 * the row. If the add throws a TableException, it updates the row with that key instead, and it
 * always ends by passing the decoded map to TransactionReportingConfig.clearMap.
 */
package unnamed;

import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

public abstract class AbstractTransactionPanel 
    extends JPanel 
{
    protected KeyedTableModel model;
    
    /**
     * setup and init both run inside this constructor, so a subclass's overrides execute before
     * that subclass's own field initializers have run.
     */
    public AbstractTransactionPanel(TableDescriptor[] columns
        , String key) 
    {
        setup(columns, key);        
        init();
    }
    
    /**
     * After release the model is null, so addOrUpdateRow must not be called again.
     */
    protected void release() {
        model.removeInternalStruct();
        model = null;
    }

    protected abstract void init();
    
    protected abstract void setup(TableDescriptor[] columns
        , String key);

    protected abstract void destroy();

    protected void onDispose() {}
    
    /**
     * Callers pass the still-encoded key and row; if the update also fails, the exception is only
     * printed and the method returns normally.
     */
    protected void addOrUpdateRow(String key, Map row) {
        key = FieldCodeMapper.unescapeValue(key);
        row = FieldCodeMapper.decodeMap(row);
        // Insert the row; if that fails, update the existing row with the same key
        try {
            model.addRow(row);
        } catch (TableException ex) {
            try {
                model.update(key, row);
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
        // clearMap receives the decoded map, not the caller's, whichever branch ran.
        TransactionReportingConfig.clearMap(row);
    }
}
