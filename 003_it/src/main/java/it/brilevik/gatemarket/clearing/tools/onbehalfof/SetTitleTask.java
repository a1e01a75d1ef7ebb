package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorageTool;

/**
 * Adds the ABI suffix to the current dock title.
 */
class SetTitleTask implements Runnable
{
	final OnBehalfOfTool tool;
	final String abiCode;

	SetTitleTask(OnBehalfOfTool aThis, String abiCode)
	{
		tool = aThis;
		this.abiCode = abiCode;
	}

	public void run() 
	{
		DataStorageTool.getTheDock().setActive(true);
		String oldTitle = DataStorageTool.getTheDock().getTitle();
		// Appends to the existing title, so each call adds another " on behalf of [...]" suffix.
		DataStorageTool.getTheDock().setTitle(oldTitle + " on behalf of [" + abiCode + "]");
	}
}
