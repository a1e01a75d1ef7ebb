/*
 * Sends new input values for one strategy instance to its server and applies them locally once a
 * successful notification comes back. start registers the action under its id in the strategy
 * adapter's action map, then submits the values. The submit notification first goes through the
 * base result handling. applyResult then copies the values into the instance on success and calls
 * end in every case, which unregisters the action and clears its state. With an empty map, start
 * returns without registering or sending anything.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import java.util.Map;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * @class StrategyActionRequest
 */
public class StrategyActionRequest extends BaseAction {

	private Instance strategyUnit;

	private Map parameterValues;

	public StrategyActionRequest(ToolAdapterBase adapter, Instance strategyUnit,
		Map parameterValues) {
		super(adapter);
		
		this.strategyUnit = strategyUnit;
		this.parameterValues = parameterValues;
	}

	@Override
	public void start() {
	
		// controllo preliminare, se non ci sono valori da scrivere non fa nulla
		if (this.parameterValues.isEmpty())
			return;

		// registra l'azione
		toolAdapter.getStgyAdapter().getActions().put(id, this);

		sendParameters();
	}

	@Override
	public void end() {
	
		// Clears the very map handed to the constructor, so the caller must not rely on its
		// contents after the reply.
		toolAdapter.getStgyAdapter().getActions().remove(id);
		strategyUnit = null;
		
		this.parameterValues.clear();
		this.parameterValues = null;
	}

	/**
	 * @param inputMsg
	 */
	@Override
	public void onSubmitNotify(SubmitMessageNotify inputMsg) {
	
		super.onActionResult(inputMsg);
		applyResult(inputMsg);
	}

	private void sendParameters() {
	
		// Server key
		Delivery receiverKey = new Delivery("200", null, strategyUnit.getServerName());
		
		// Inputs
		StringBuilder symbols = new StringBuilder();
		// The payload starts with INSTANCE_ID=<id>; each map entry then adds a NAME#n and VALUE#n
		// pair, with n counting from 1.
		symbols.append("INSTANCE_ID").append('=').append(strategyUnit.getId()).append(';');

		// Name value pairs
		int i = 0;
		
		for(Iterator iter = this.parameterValues.entrySet().iterator(); iter.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iter.next();
			
			String inputName = (String)entry.getKey();
			
			// The name written is the one findParam returns, not the map key.
			StgyParam field = strategyUnit.getStgyClass().findParam(inputName);
			
			String inputValue = (String)entry.getValue();
			boolean isString = false;
			
			// Null or empty values become unquoted None. Other values are wrapped in double quotes
			// when the parameter type is quoted. Example: first entry with value 5 and a quoted
			// type gives NAME#1=<name>;VALUE#1="5";.
			if (inputValue == null || inputValue.length() == 0)
				inputValue = "None";
			else
				isString = ParamUiFactory.getParamType(field.getType()).isQuoted();
			
			//
			// NAME#n=<nome>;VALUE#n=<valore>;
			//
			symbols.append("NAME#").append(i + 1).append('=').append(field.getName()).append(';');
			symbols.append("VALUE#").append(i + 1).append('=');
			if(isString)
				symbols.append('\"');
			symbols.append(inputValue);
			if(isString)
				symbols.append('\"');
			symbols.append(';');
			i++;
		}
			
		String stdConnection = null;
		String bestConnection = null;
		String connectionRules = null;
		String terminationRules = null;

		ToolIdentifier requestUnit = toolAdapter.getToolUnit().copy();
		// The request unit carries the action id and the instance id alongside the _AD marker.
		requestUnit.setProperty("_AD", "_AD");
		requestUnit.setProperty("ACTION", id);
		requestUnit.setProperty("OBJ_ID", strategyUnit.getId());
		
		SubmitMessage request = new SubmitMessage(requestUnit, new String[] {"Submit.SM.ModInpVarsVal", symbols.toString(), String.valueOf( Constants.SUBMIT_REQUEST_TYPE)});
		// The delivery names the instance's server as receiver.
		request.setDelivery(receiverKey);
	
		toolAdapter.sendMessageToServer(request);
		};

	private void applyResult(SubmitMessageNotify inputMsg) {
	
		SubmitMessageNotify response = inputMsg;
		
		if (response.isResult())
		{
			toolAdapter.getStgyAdapter().applyInputValues(strategyUnit, this.parameterValues);
		
			// trace result
			traceResult(response.isResult(), response.getSpecification());
		}

		// end runs after both success and failure, so any reply unregisters the action; on failure
		// the local values are not applied.
		end();
	}
}
