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
		DataStorageTool.getTheDock().setMemberCodeActive(true);
		String oldTitle = DataStorageTool.getTheDock().getTitle();
		// The title is rebuilt with the member code first, so only one " on behalf of [...]" suffix shows.
		DataStorageTool.getTheDock().setTitle(oldTitle + " on behalf of [" + abiCode + "]");
	}
}
