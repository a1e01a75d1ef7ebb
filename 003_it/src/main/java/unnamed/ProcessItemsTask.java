/*
 * Runnable that holds a key and an item list and, when run, hands both to the dialog's
 * fillContractNumbers.
 */
package unnamed;

import java.util.List;

class ProcessItemsTask implements Runnable {
	
	final String key;
	final List items;
	final SplitContractsDialog dialog;

	ProcessItemsTask(SplitContractsDialog dialog, String key, List items){
		this.dialog = dialog;
		this.key = key;
		this.items = items;
	}
	
    @Override
    public void run()
    {
        dialog.fillContractNumbers(key, items);
    }

}
