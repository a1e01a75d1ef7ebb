/*
 * Clears the tool-frame serial number of every instance the source task holds, updating each in
 * the owner's instance model, then refreshes the model once.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTask;

import java.util.List;

import unnamed.ServerSwitchTask;

class ResetInstancesTask implements Runnable {

	final StgyTask source;
	final InstanceManager owner;

	ResetInstancesTask(
			InstanceManager owner,
			StgyTask source ) {
		this.owner = owner;
		this.source = source;
	}

	@SuppressWarnings("unchecked")
	public void run() {
		// reset all ids
		List<Instance> instances = (List<Instance> )((ServerSwitchTask )source).getInstances();
		for (int i = 0; i < instances.size(); i++) {
			Instance inst = instances.get(i);
			inst.setToolFrameSerialNumber(Ids.HST_ID_UNASSIGNED);
			owner.instanceModel.updateInstance(inst);
		}
		owner.instanceModel.refresh(true);
	}
}
