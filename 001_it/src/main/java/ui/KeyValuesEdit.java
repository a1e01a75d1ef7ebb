/*
 * Undoable edit that switches a participant model's key values between a new and an old string
 * array by calling the graph's applyParticipantNames.
 */
package ui;

import javax.swing.undo.AbstractUndoableEdit;

import unnamed.ParticipantModel;

class KeyValuesEdit extends AbstractUndoableEdit
{
	final StrategyGraph graph;
	final ParticipantModel aChecker;
	final String[] aKeyValues;
	final String[] anOldKeyValues;
	
	ParticipantModel eChecker;
	String[] eKeyValues;
	String[] eOldKeyValues;
	
	KeyValuesEdit(StrategyGraph graph,
			ParticipantModel checker,
			String[] keyValues,
			String[] oldKeyValues)
	{
		super();
		this.graph = graph;
		this.aChecker = checker;
		this.aKeyValues = keyValues;
		this.anOldKeyValues = oldKeyValues;
		
		this.eChecker = checker;
		this.eKeyValues = keyValues;
		this.eOldKeyValues = oldKeyValues;
	}

	@Override
	public void redo()
	{
		super.redo();
		// Redo applies eKeyValues, and undo applies eOldKeyValues; after the array, the call
		// passes the fixed -1.
		this.graph.applyParticipantNames(this.eChecker, null,
				this.eKeyValues, -1);
	}

	@Override
	public void undo()
	{
		super.undo();
		this.graph.applyParticipantNames(this.eChecker, null,
				this.eOldKeyValues, -1);
	}
}
