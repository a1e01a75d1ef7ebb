package unnamed;

import java.awt.Frame;

/**
 * Dialog subclass that runs the controller cleanup before the normal dispose.
 */
class TransactionHistoryDialogWrapper 
    extends TransactionHistoryDialog3
{
    final TransactionHistoryController3 owner;
    
    TransactionHistoryDialogWrapper(TransactionHistoryController3 owner
        , Frame parent
        , String trxID
        , String tradeDate
        , TableDescriptor[] columns
        , String key) 
    {
        super(parent, trxID, tradeDate, columns, key);
        
        this.owner = owner;
    }
    
    @Override
    public void dispose() {
        // destroy() runs first, while the dialog can still report its size.
        owner.destroy();
        super.dispose();
    }
}
