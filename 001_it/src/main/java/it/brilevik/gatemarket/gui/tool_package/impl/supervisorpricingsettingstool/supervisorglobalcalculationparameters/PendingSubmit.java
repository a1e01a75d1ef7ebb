/*
 * Pairs a fully built submit message with its currency while it waits in the controller's queue.
 * submitAll sends the request exactly as stored and gathers the currency into the distinct list
 * that later receives the per-operator update requests.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

class PendingSubmit {
	private String currency;
	private SubmitMessage request;

	final SupervisorGlobalCalculationParametersController controller;

	public PendingSubmit(SupervisorGlobalCalculationParametersController controller, SubmitMessage request, String currency) {
		this.controller = controller;
		this.request = request;
		this.currency = currency;
	}

	/**
	 * @return Returns the currency.
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @return Returns the request.
	 */
	public SubmitMessage getRequest() {
		return request;
	}
}
