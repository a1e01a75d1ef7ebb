/*
 * After the base configuration runs, passes the kernel's dock to DataStorageTool through its
 * static setter.
 */
package it.brilevik.gatemarket.clearing;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorageTool;
import it.brilevik.gatemarket.main.MainKernel;

public class MainICWS extends MainKernel{

	@Override
	protected void configure(){
		super.configure();
		DataStorageTool.setTheDock(this.dock);
	}
	
}
