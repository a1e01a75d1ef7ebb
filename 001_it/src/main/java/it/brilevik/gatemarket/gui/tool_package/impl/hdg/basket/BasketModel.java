/*
 * Keyed table model holding one reusable pool key that getKey lends out under the model lock and
 * releaseKey takes back, counting loans in dbgPoolCnt.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class BasketModel extends KeyedTableModel {	
	
	private int dbgPoolCnt = 0;
	private BasketPoolKey poolKey1;
	
	public BasketModel(String theName) {
		super(theName);
		
		poolKey1 = new BasketPoolKey();		
		
	}
	
	/*
	 * Private methods
	 */
	
	private Object getKey(String oid) {
		lock();
		dbgPoolCnt++;
		// A second loan before release throws instead of overwriting the id of the key already in
		// use.
		if (dbgPoolCnt > 1) {
			unlock();
			throw new RuntimeException("Abnormal concurrency in HdgModel: " +
					"dbgPoolCnt=" + dbgPoolCnt + "; curr thread=" + Thread.currentThread().getName()); 
		}
		poolKey1.assignId(oid);
		Object ret = poolKey1;
		unlock();
		return ret;
	}
	
	private void releaseKey(Object theKey) {
		dbgPoolCnt--;
	}

	
}
