package unnamed;

import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

/**
 * The constructor calls buildUi then initModel, so subclasses must not depend on their own field
 * initialisers.
 */
public abstract class TransactionPanel2 extends JPanel
{

    protected abstract void buildUi(TableDescriptor[] columns, String tableModelID);

    protected abstract void initModel();

    protected abstract void destroy();

    protected void releaseModel()
    {
        // Throws if model is null, so it must be called once, after initModel.
        model.removeInternalStruct();
        model = null;
    }

    protected void onModelChanged()
    {

    }

    /**
     * Tries an insert first; a TableException, such as for a key already present, falls back to an
     * update of the same key.
     */
    protected void applyUpdate(String key, Map trxMap)
    {
        key = FieldNameMapper.restoreSeparators(key);
        Map newMap = FieldNameMapper.restoreAll(trxMap);
        try
        {
            model.addRow(newMap);
        }
        catch(TableException e1)
        {
            try
            {
                model.update(key, newMap);
            }
            catch(TableException e2)
            {
                e2.printStackTrace();
            }
        }
        // The restored copy is cleared after use and is not kept by the caller.
        RemitTransactionReportingTool.clearMap(newMap);
    }


    public TransactionPanel2(TableDescriptor[] columns, String tableModelID)
    {
        buildUi(columns, tableModelID);
        initModel();
    }

    protected KeyedTableModel model;
}
