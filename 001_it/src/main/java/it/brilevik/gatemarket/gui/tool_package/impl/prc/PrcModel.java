/*
 * Tree-table model of ETF rows with their component rows as children: top-level rows count as ETFs
 * and child rows as stocks in the composition. Methods that take a string id borrow the single
 * pooled PoolKey through getKey, use it to reach the row, and hand it back through releaseKey, all
 * between lock() and unlock(). The status setters change a field on the BasketInstrument row and
 * fire cell updates only when the value really changes. A PendingRequestList keeps requested
 * values per row and column next to the table, and adding or removing a request repaints the
 * matching cells.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import javax.swing.tree.TreeNode;

import unnamed.BasketInstrument;
import unnamed.CellRefresher;
import unnamed.TreeTableModel;
import unnamed.InstrumentFormatter;
import unnamed.ETFCompositionTableModel;
import unnamed.PendingRequestList;

public class PrcModel extends TreeTableModel
    	               implements ETFCompositionTableModel, CellRefresher {
    // Debug
    private int dbgPoolCnt = 0;

    // Key pool for table requests
    private PoolKey poolKey1 = new PoolKey();
    
    /**
     * Requested values keyed by row key and column name, kept apart from the ordinary cell values
     * and read through getRequestingValueFor.
     */
    private PendingRequestList requests = new PendingRequestList();
    

	public PrcModel(String toolId, String subTitle) {
	    super(toolId, subTitle);
	}
	
    /**
     * Turns an id into the row's own key object: it borrows the pooled key, reads the "ObjIdTree"
     * cell and releases the pooled key before returning. The caller therefore holds the real row
     * object rather than the shared PoolKey and can make further getKey lookups.
     */
    public InstrumentFormatter getKeyObject(String id) {
        Object k = null;
		lock();
		try {
		    k = getKey(id);
			Object o = getValueAt(k, "ObjIdTree");
			releaseKey(k);
			k = null;
			return (InstrumentFormatter) o;
		} finally {
			unlock();
		}
	}
	
    public void removeRow(String id) {
        Object k = null;
    	lock();
		try {
			k = getKey(id);
			this.removeRow(k);
			releaseKey(k);
			k = null;
		} finally {
			unlock();
		}
    }
    

	/**
	 * Sets the cell value only if the key is found.
	 */
	public void setValueAtChecked(Object aValue, String id, String columnName) throws TableException {
        Object k = null;
        lock();
		try {
		    // Using getKeyObject rather than getKey means the pooled key is already released
		    // before the write, and the write is keyed by the row object.
		    k = getKeyObject(id);
			if (k == null) return;
			super.setValueAt(aValue, k, columnName);
			k = null;
		} finally {
			unlock();
		}
	}
	
	/** Set cell value */
	public void setValueAt(Object aValue, String id, String columnName)
			throws TableException {
        // Borrows the pooled key for the lookup; if the superclass throws, the key is still
        // released in the finally block so the next getKey call is not blocked.
        Object k = null;
        lock();
		try {
			k = getKey(id);
			super.setValueAt(aValue, k, columnName);
			releaseKey(k);
			k = null;
		} finally {
			if (k != null) releaseKey(k);
			unlock();
		}
	}
	
	/** Get cell Value */
	public Object getValueAt(String id, String columnName) {
        Object k = null;
        Object r = null;
        lock();
		try {
			k = getKey(id);
			r = super.getValueAt(k, columnName);
			releaseKey(k);
			k = null;
			return r;
		} finally {
			unlock();
		}
	}


	// Subscriptions status
	
	  public String getAlertSubscrStatus(BasketInstrument k) {
		  // Each of the four status getters reads under the same lock that the change methods
		  // hold, so it never reads a status while another thread is changing it.
		  lock();
		  try {
		    return k.getAlertStatus();
		  } finally {
		      unlock();
		  }
	  }
	
	  public String getErrSubscrStatus(BasketInstrument k) {
		  lock();
		  try {
		    return k.getErrStatus();
		  } finally {
		      unlock();
		  }
	  }
	  
	  public String getVarSubscrStatus(BasketInstrument k) {
		  lock();
		  try {
		    return k.getVarStatus();
		  } finally {
		      unlock();
		  }
	  }

	  public String getInstanceSubscrStatus(BasketInstrument k) {
		  lock();
		  try {
		    return k.getInstanceStatus();
		  } finally {
		      unlock();
		  }
	  }

	  public void changeAlertSubscrStatus(String id, String newStatus) {
		  lock();
		  try { 
			  BasketInstrument k = (BasketInstrument)getKeyObject(id);
			  if (k == null) return;
			  String oldStatus = k.setAlertStatus(newStatus);
			  // This is a null-safe change test. Null to null, or "A" to "A", returns without an
			  // event. Null to "A", "A" to null, or "A" to "B" falls through and repaints the
			  // cell.
			  if (oldStatus == null) {
				  if (newStatus == null) return;
			  } else if (oldStatus.equals(newStatus)) return;
			  fireTableCellUpdated(k,getColumnIndex("ALS"),null, event);
		  } finally {
			  unlock();
	      }
	  }
	  
	  public void changeErrSubscrStatus(String id, String newStatus) {
		  lock();
		  try { 
			  BasketInstrument k = (BasketInstrument)getKeyObject(id);
			  if (k == null) return;
			  String oldStatus = k.setErrStatus(newStatus);
			  if (oldStatus == null) {
				  if (newStatus == null) return;
			  } else if (oldStatus.equals(newStatus)) return;
			  // Error status is shown in the same "ALS" column as alert status, so a change to
			  // either one repaints that cell.
			  fireTableCellUpdated(k,getColumnIndex("ALS"),null, event);
		  } finally {
			  unlock();
	      }
	  }

	  /**
	   * The first argument is the subscription id and the second is the row id. An id with no row
	   * is ignored.
	   */
	  public void setInstrSubscrId(String k, String id) {
		  lock();
		  try { 
			  BasketInstrument instr = (BasketInstrument)getKeyObject(id);
			  if (instr == null) return;
			  instr.setSubscrId(k);
		  } finally {
			  unlock();
	      }
	  }
	  
	  public void changeInstrSubscrStatus(String subscrId, String id, String newStatus) {
		  lock();
		  try { 
			  BasketInstrument instr = (BasketInstrument)getKeyObject(id);
			  if (instr == null) return;
			  // Status reports for a subscription the row no longer holds are dropped. subscrId
			  // must be non-null because equals is called on it.
			  if (!(subscrId.equals(instr.getSubscrId()))) return;
			  String oldStatus = instr.setInstrSubscrStatus(newStatus);
			  if (oldStatus == null) {
				  if (newStatus == null) return;
			  } else if (oldStatus.equals(newStatus)) return;
			  fireTableCellUpdated((Object)instr,getColumnIndex("ObjIdTree"),null, event);
		      fireTableCellUpdated((Object)instr,getColumnIndex("Market"),null, event);
		      fireTableCellUpdated((Object)instr,getColumnIndex("TradingPhase"),null, event);
		      fireTableCellUpdated((Object)instr,getColumnIndex("Currency"),null, event);
		  } finally {
			  unlock();
	      }
	  }
	  
	  public void changeInstrStatus(String subscrId, String id, String newStatus) {
		  lock();
		  try { 
			  BasketInstrument instr = (BasketInstrument)getKeyObject(id);
			  if (instr == null) return;
			  String oldStatus = instr.setInstrStatus(newStatus);
			  if (oldStatus == null) {
				  if (newStatus == null) return;
			  } else if (oldStatus.equals(newStatus)) return;
			  fireTableCellUpdated((Object)instr,getColumnIndex("ObjIdTree"),null, event);
		      fireTableCellUpdated((Object)instr,getColumnIndex("Market"),null, event);
		      fireTableCellUpdated((Object)instr,getColumnIndex("TradingPhase"),null, event);
		      fireTableCellUpdated((Object)instr,getColumnIndex("Currency"),null, event);
		  } finally {
			  unlock();
	      }
	  }
	  
	  public void setStatus(String id, String newStatus) {
		  lock();
		  try {
			  try {
				  // This calls setValueAt while the lock is already held, so the lock is taken
				  // again on the same thread.
				  setValueAt(newStatus,id,"ST_");
			  } catch (TableException e) {
				  // A TableException is printed and swallowed, so callers of setStatus never see a
				  // failed write.
				  e.printStackTrace();
			  }
		  } finally {
			  unlock();
	      }
	  }

	/**
	 * Add an ETF Request
	 */
	public void addRequest(Object key, String columnName, Object requestValue) {
        // The request is stored before the repaint is fired, so the repainted cell can already
        // read it through getRequestingValueFor.
        requests.addRequest(key, columnName, requestValue);
        
		lock();
        try {
            fireTableCellUpdated(key,getColumnIndex(columnName),null, event);
        } finally {
            unlock();
        }
	}

    /**
     * Remove a specific request to a certain column on a certain row
     */
    public void removeRequest(Object key, String columnName) {
        // The repaint fires only when a request was really removed, so removing one that is not
        // there causes no event.
        if (requests.removeRequest(key, columnName)) {
            lock();
            try {
                fireTableCellUpdated(key,getColumnIndex(columnName),null, event);
            } finally {
                unlock();
            }
        }
    }
	
    /**
     * Remove all the ETF requests on the passed row
     * After this the normal cell value is shown  
     */
    public void removeRequest(Object key) {
        if (requests.removeAllRequests(key)) {
            lock();
            try {
                // Removing all of a row's requests repaints only these three ETF request columns.
                fireTableCellUpdated(key,getColumnIndex("ETFMaxQuoteSize"),null, event);
                fireTableCellUpdated(key,getColumnIndex("ETFReqBidSize"),null, event);
                fireTableCellUpdated(key,getColumnIndex("ETFReqAskSize"),null, event);
            } finally {
                unlock();
            }
        }
    }
	
	/**
	 * Get a specific ETF request 
	 */
	public Object getRequestingValueFor(Object key, String columnName) {
	    return requests.getRequestingValueFor(key, columnName);
	}

    public boolean hasRequests() {
        return requests.size() != 0;
    }

    public Map copyRequests() {
        return requests.copy();
    }


    @Override
    public Object getParentKeyObject(Object key) {
		TreeNode node = null;
		
		// The key itself is returned when it has no tree node, when it has no parent, or when the
		// parent node has no value. A top-level row is therefore its own parent, and
		// isETFInComposition depends on that.
		if ((node = nodeForKey(key)) == null) return key;
		TreeNode nodeParent = node.getParent();
		if (nodeParent == null) return key;
		BasketInstrument kParent = (BasketInstrument)getNodeValue(nodeParent);
		if (kParent == null) return key;
		return kParent;
    }

    @Override
    public BasketInstrument[] getChildrenKObjs(BasketInstrument kNode, boolean addMaster) {
	    lock();
	    try {
			TreeNode n = nodeForKey(kNode); 
			if ( n == null) return null;
			BasketInstrument[] k = null;
			int offs = 0;
			if (addMaster) {
			    // Example: for a node with 3 children and addMaster true, the array has length 4,
			    // with kNode at index 0 and the children at 1 to 3 in tree order. With addMaster
			    // false it has length 3. If the key has no node, the method returns null.
			    k = new BasketInstrument[n.getChildCount() + 1];
			    k[0] = kNode;
			    offs = 1;
			} else k = new BasketInstrument[n.getChildCount()];
			Enumeration e = n.children();
			int i = 0;
			while(e.hasMoreElements()) {
			    k[i+offs] = (BasketInstrument)getNodeValue((TreeNode)e.nextElement());
			    i++;
			}
			n = null;
			e = null;
			return k;
    	} finally {
    	    unlock();
    	}
    }
    
	@Override
	public boolean isETFInComposition(Object k) {
	    // This compares identity: it is true only when getParentKeyObject returned the same
	    // object, which means the row has no parent row value.
	    return (k == getParentKeyObject(k));
	}
	
	@Override
	public boolean isStockInComposition(Object k) {
	    return !isETFInComposition(k);
	}
	  
	  public void changeInstanceSubscrStatus(String id, String newStatus) {
		  lock();
		  try { 
			  BasketInstrument k = (BasketInstrument)getKeyObject(id);
			  if (k == null) return;
			  String oldStatus = k.setInstanceStatus(newStatus);
			  if (oldStatus == null) {
				  if (newStatus == null) return;
			  } else if (oldStatus.equals(newStatus)) return;
			  // An instance status change repaints the id, user and status cells and also the
			  // three ETF request columns of the row.
			  fireTableCellUpdated((Object)k,getColumnIndex("ObjIdTree"),null, event);
		      fireTableCellUpdated((Object)k,getColumnIndex("USER"),null, event);
		      fireTableCellUpdated((Object)k,getColumnIndex("ST_"),null, event);

	          fireTableCellUpdated((Object)k,getColumnIndex("ETFMaxQuoteSize"),null, event);
	          fireTableCellUpdated((Object)k,getColumnIndex("ETFReqBidSize"),null, event);
	          fireTableCellUpdated((Object)k,getColumnIndex("ETFReqAskSize"),null, event);
		  } finally {
			  unlock();
	      }
	  }

	@Override
	public void refreshCell(Object key, String columnName) {
		lock();
		try {
			fireTableCellUpdated(key, getColumnIndex(columnName), null, event);
		} finally {
			unlock();
		}
	}
	
	@Override
	public void refreshCell(String id, String columnName) {
	    Object k = null;
	    lock();
		try {
			// The pooled key is passed to refreshCell(Object, String) while it is borrowed, and it
			// is released after the event has fired.
			k = getKey(id);
		    refreshCell(k, columnName);
			releaseKey(k);
			k = null;
		} finally {
			unlock();
		}
	}

	  
	  public void changeVarsSubscrStatus(String id, String newStatus) {
		  lock();
		  try { 
			  BasketInstrument k = (BasketInstrument)getKeyObject(id);
			  if (k == null) return;
			  String oldStatus = k.setVarStatus(newStatus);
			  if (oldStatus == null) {
				  if (newStatus == null) return;
			  } else if (oldStatus.equals(newStatus)) return;
			  // addMaster is true, so the ETF row sits at index 0 and its five price and size
			  // cells are refreshed together with those of every child.
			  BasketInstrument[] kRows = getChildrenKObjs(k, true);
			  if (kRows == null) return;
			  for(int i = 0; i < kRows.length; i++) {
			      refreshCell(kRows[i], "ETFPriceOverride");
			      refreshCell(kRows[i], "RoundedETFBidSize");
			      refreshCell(kRows[i], "RoundedETFBidPrice");
			      refreshCell(kRows[i], "RoundedETFAskPrice");
			      refreshCell(kRows[i], "RoundedETFAskSize");
			  }
		  } finally {
			  unlock();
	      }
	  }
	  
	  /**
	   * This scans every row index under the lock and keeps only the rows that are their own
	   * parent. The list is a new ArrayList, so callers can clear it, as the batch listeners do.
	   */
	  public List getETFInCompositionRowInstrs() {
        Object k = null;
        lock();
		try {
			int cnt = getRowCount();
			List l = new ArrayList(cnt);
			for(int i = 0 ; i < cnt; i++) {
				k = getRowKey(i);
				if (isETFInComposition(k))
					l.add((BasketInstrument) k);
			}
			k = null;
			return l;
		} finally {
			unlock();
		}
	  }
    


	// Object pool
	
	/**
	 * Get a reusable Key for a table access.
	 * The use of this method must be unconditionally followed by a 
	 * corresponding call to releaseKey(...)
	 * 
	 * The use pattern of Keys is as following:
	 * 
	 * K k = table_model.getKey();
	 * <Access to table model for read/write/insert operation>
	 * table_model.releaseKey(k);
	 * 
	 * Throws a RuntimeException if the pooled key is already in use.
	 */
	private Object getKey(String id) {
	    lock();
	    try {
			// The counter counts keys that are borrowed and not yet released. Every path must pair
			// this call with releaseKey to bring it back to 0, or every later getKey throws.
			dbgPoolCnt++;
			if (dbgPoolCnt > 1)
					throw new RuntimeException("Abnormal concurrency in PrcModel: dbgPoolCnt="+dbgPoolCnt+"; curr thread="+Thread.currentThread().getName());
			// There is only one PoolKey, so every id gets back the same object, and each borrow
			// overwrites its id.
			poolKey1.setId(id);
			return poolKey1;
	    } finally {
	        unlock();
	    }
	}
	
	/**
	 * @see getKey
	 */
	private void releaseKey(Object k) {
	    lock();
		try {
			// Only the borrow count changes here; the PoolKey keeps its last id until the next
			// setId.
			dbgPoolCnt--;
		} finally {
			unlock();
		}
			
	}	

}
