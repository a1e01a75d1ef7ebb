package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.service.etf.EtfPriceListener;
import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.InstrumentKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BasketInstrument;

/**
 * Handles the response to a price request. It keeps the instruments that have settings, loads
 * their baskets and requests a price for each one.
 */
class PriceResponseHandler implements EtfPriceListener
{
	final List instruments;
	final StartAllListener holder;

	/**
	 * @param _holder
	 * @param _instruments
	 */
	PriceResponseHandler(StartAllListener _holder, List _instruments)
	{
		this.holder = _holder;
		this.instruments = _instruments;
	}

	/**
	 * Method onResponse
	 */
	public void onResponse(boolean success, String errorText, Map exchanges, Map settings, String command)
	{
		// Throughout this class, setWaitState(frame, true) re-enables the frame for commands and
		// false keeps it busy.
		if (!success)
		{
			/*
			 * Enable frame for command execution 
			 */
			ToolFrame.setWaitState(this.holder.frame, true);
		}
		else
		{
			/*
			 * Now match result above with instruments.
			 */
			if (this.instruments.isEmpty())
			{
				/*
				 * Enable frame for command execution 
				 */
				ToolFrame.setWaitState(this.holder.frame, true);
			}
			else
			{
				ToolFrame.setWaitState(this.holder.frame, false);

				/*
				 * Process instruments on exchanges contained in response message 
				 */
				List toBeProcessed = new ArrayList(this.instruments.size());
				// Instruments are kept only if the settings map holds a key for their code, so
				// unmatched instruments are skipped silently.
				for (int i = 0;i < this.instruments.size();i++)
				{
					/*
					 * Ensure that a settings has been received for this instument 
					 */
					if (settings.containsKey(
						InstrumentKeys.toKey(((BasketInstrument)this.instruments.get(i)).getInstrumentCode())))
					{
						toBeProcessed.add(this.instruments.get(i));
					}
				}
				
				BasketInstrument[] target = new BasketInstrument[toBeProcessed.size()];
				toBeProcessed.toArray(target);
				toBeProcessed.clear();
				toBeProcessed = null;

				BasketInstrument[] loadedBaskets = this.holder.frame.filterValidInstruments(target);
		
				// When no basket loads, the frame is re-enabled at once, because no price reply
				// will come back to do it.
				if (loadedBaskets.length == 0)
				{
					/*
					 * Enable frame for command execution 
					 */
					ToolFrame.setWaitState(this.holder.frame, true);
				}
				else
				{
					// One counter is shared by all requests in the batch and sized to the number
					// of baskets.
					CompletionCounter counter = new CompletionCounter(loadedBaskets.length, this.holder.frame);
		
					for (int i = 0;i < loadedBaskets.length;i++)
					{
						/*
						 * Use MessageService to start commands
						 */
						this.holder.frame.routeInstrumentStatus(
							loadedBaskets[i],
							(String)this.holder.frame.prcModel.getValueAt(loadedBaskets[i], "ST_"),
							counter);
					}
					loadedBaskets = null;
					counter = null;
				}			
				target = null;
			}
		}
	}
}
