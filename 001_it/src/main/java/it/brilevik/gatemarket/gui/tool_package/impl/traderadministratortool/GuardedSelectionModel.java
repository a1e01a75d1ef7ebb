/*
 * A list selection model that drops changes and change notices while the given panel's busy flag
 * is set, and otherwise acts as the default model. Every method that moves the selection, anchor,
 * lead or indices checks the flag first, and so do the three fireValueChanged overloads. Getters,
 * listener registration, selection mode, the lead-anchor notification setting and the adjusting
 * state pass straight through. The flag is read on each call, so a change made while busy is lost,
 * not queued.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.util.EventListener;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionListener;

/*
 * Selection model that ignores selection changes while the panel is busy.
 */
class GuardedSelectionModel extends DefaultListSelectionModel
{

	@Override
	public void addListSelectionListener(ListSelectionListener x)
	{
		super.addListSelectionListener(x);
	}
	@Override
	public void addSelectionInterval(int index0, int index1){
		// While busy, the call returns without touching the selection and nothing is kept for
		// later.
		if( panel.busy )
			return;
		super.addSelectionInterval( index0, index1);
	}
	@Override
	public void clearSelection() {
		// A clear requested while busy is ignored, so the old selection stays in place.
		if( panel.busy )
			return;
		super.clearSelection();
	}
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	/**
	 * The panel is kept only for its busy flag. A null panel makes every guarded method throw
	 * NullPointerException.
	 */
	public GuardedSelectionModel(final TraderAdministratorPanel panel)
	{
		super(); 
		this.panel = panel;
	}

	@Override
	protected void fireValueChanged(int firstIndex, int lastIndex){
		// Guarding the fire methods as well blocks notices that no guarded mutator started, such
		// as the one the default model sends when setValueIsAdjusting ends an adjusting sequence.
		if( panel.busy )
			return;
		super.fireValueChanged( firstIndex, lastIndex);
	}
	@Override
	protected void fireValueChanged(int firstIndex, int lastIndex, boolean isAdjusting){
		if( panel.busy )
			return;
		super.fireValueChanged( firstIndex, lastIndex, isAdjusting);
	}
	@Override
	protected void fireValueChanged(boolean isAdjusting){
		if( panel.busy )
			return;
		super.fireValueChanged( isAdjusting);
	}
	@Override
	public int getAnchorSelectionIndex() {
		return super.getAnchorSelectionIndex();
	}
	@Override
	public int getLeadSelectionIndex() {
		return super.getLeadSelectionIndex();
	}
	@Override
	public EventListener[] getListeners(Class listenerType)
	{
		return super.getListeners( listenerType);
	}
	@Override
	public ListSelectionListener[] getListSelectionListeners()
	{
		return super.getListSelectionListeners();
	}
	@Override
	public int getMaxSelectionIndex()
	{
		return super.getMaxSelectionIndex();
	}
	@Override
	public int getMinSelectionIndex()
	{
		return super.getMinSelectionIndex();
	}
	@Override
	public int getSelectionMode()
	{
		return super.getSelectionMode();
	}
	@Override
	public boolean getValueIsAdjusting()
	{
		return super.getValueIsAdjusting();
	}
	@Override
	public void insertIndexInterval(int index, int length, boolean before)
	{
		// While busy, rows inserted into the list do not shift the selected indices.
		if( panel.busy )
			return;
		super.insertIndexInterval( index, length, before);
	}
	@Override
	public boolean isLeadAnchorNotificationEnabled()
	{
		return super.isLeadAnchorNotificationEnabled();
	}
	@Override
	public boolean isSelectedIndex(int index)
	{
		return super.isSelectedIndex( index);
	}
	@Override
	public boolean isSelectionEmpty()
	{
		return super.isSelectionEmpty();
	}
	@Override
	public void moveLeadSelectionIndex(int leadIndex)
	{
		if( panel.busy )
			return;
		super.moveLeadSelectionIndex( leadIndex);
	}
	@Override
	public void removeIndexInterval(int index0, int index1)
	{
		// While busy, rows removed from the list do not shift or drop the selected indices.
		if( panel.busy )
			return;
		super.removeIndexInterval( index0, index1);
	}
	@Override
	public void removeListSelectionListener(ListSelectionListener listener)
	{
		super.removeListSelectionListener( listener);
	}
	@Override
	public void removeSelectionInterval(int index0, int index1)
	{
		if( panel.busy )
			return;
		super.removeSelectionInterval( index0, index1);
	}
	@Override
	public void setAnchorSelectionIndex(int anchorIndex)
	{
		if( panel.busy )
			return;
		super.setAnchorSelectionIndex( anchorIndex);
	}
	@Override
	public void setLeadAnchorNotificationEnabled(boolean flag)
	{
		super.setLeadAnchorNotificationEnabled( flag);
	}
	@Override
	public void setLeadSelectionIndex(int leadIndex)
	{
		if( panel.busy )
			return;
		super.setLeadSelectionIndex( leadIndex);
	}
	@Override
	public void setSelectionInterval(int index0, int index1)
	{
		if( panel.busy )
			return;
		super.setSelectionInterval( index0, index1);
	}
	@Override
	public void setSelectionMode(int selectionMode)
	{
		super.setSelectionMode( selectionMode);
	}
	@Override
	public void setValueIsAdjusting(boolean isAdjusting)
	{
		super.setValueIsAdjusting( isAdjusting);
	}
    /**
     * Read by every guarded method to decide whether the call takes effect.
     */
    private final TraderAdministratorPanel panel;
	
}
