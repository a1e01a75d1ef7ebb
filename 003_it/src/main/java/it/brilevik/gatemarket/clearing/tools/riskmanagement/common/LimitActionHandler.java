/*
 * Callbacks through which the tree panel and its popup actions pass records, as string maps, to
 * the owning code; onClear does nothing unless overridden.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.util.Map;

/**
 * L'interfaccia di delegazione delle azioni
 * 
 *
 */

public interface LimitActionHandler{
	
	public void onAdd();
	
	public void onModify(Map<String,String> item);
	
	public void onDelete(Map<String,String> item);
	
	public void onSelect(Map<String,String> item);
	
	public default void onClear() {};
	
	public void onNodeRemoved(String currentKey);

}
