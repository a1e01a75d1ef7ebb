/*
 * Row filter that accepts a table row when the row's ABI code is listed for the row's market in a
 * market-to-ABI-codes map. A list holding "*ALL" accepts every ABI code of its market, a market
 * missing from the map rejects the row, and a null map accepts every row. The market is read from
 * the column given by the inherited name.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractNamedTableValue;

public class AbiCodeRowFilter extends AbstractNamedTableValue {

	/**
	 * Shared by every instance and returned by getProperties; it holds one entry, 0 mapped to 0.
	 */
	private static HashMap defaultValues;
  	private Map abiCodesByMarket;
  	
	  static
	  {
	      defaultValues = new HashMap();
	      defaultValues.put(0, 0);
	  }
	  
	  
	  @Override
	  public void setValues(Object[] values) {}
	  @Override
	  public void setValue(Object value) {}

	  @Override
	  public Map getProperties() {
	      return defaultValues;
	  }
	  
	  
	  public Map getAbiCodesByMarket() {
		return abiCodesByMarket;  
	  }
	  
	  public void setAbiCodesByMarket(Map abiCodesByMarket) {
		this.abiCodesByMarket=abiCodesByMarket; 
	  }
	  

	  
	  @Override
	  public boolean accept(Map rowValue, Object filterValue, GTable source) {
		  if(abiCodesByMarket == null) return true;
		  
		  // The column read here is the one set with setName, for example "MarketId" in
		  // RiskMarginsToolFrame.
		  String marketId = (String) rowValue.get(name);
		  
		  List abiCodes = (List) abiCodesByMarket.get(marketId);
		  if(abiCodes == null) return false;
		  
		  if(abiCodes.contains("*ALL")) return true;
		  
		  String abi = (String) rowValue.get("AbiCode");
		  
		  if(abiCodes.contains(abi)) return true;
		  
		  return false;
	  }
}
