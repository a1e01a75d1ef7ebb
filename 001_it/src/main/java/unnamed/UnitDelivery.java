/*
 * Item that pairs a unit identifier with a delivery, labelled with the unit delivery label and
 * handed to a visitor through applyTo.
 */
package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class UnitDelivery extends BaseItem 
{
	private static final long serialVersionUID = -3292990339260520999L;
	
	/**
	 * The visitable is cast to ItemVisitor, so other types raise ClassCastException; unit is null
	 * when built with the no-argument constructor.
	 */
	@Override
	public void applyTo(ItemVisitable _aVisitable)
	{
		((ItemVisitor) _aVisitable).visit(this.unit, this.delivery);
	}

	public UnitDelivery()
	{
		
	}

	public UnitDelivery(final ToolIdentifier _aUnit)
	{
		this();

		this.unit = _aUnit;
	}

	@Override
	public Delivery getDelivery(){
		return this.delivery;
	}

	@Override
	public void setDelivery(Delivery aDelivery)
	{
		this.delivery = aDelivery;
	}
	
	@Override
	public String getLabel()
	{
		return AppLogger.UNIT_DELIVERY;
	}
	
	/**
	 * Joins label, details, a space and the superclass text, with no separator between label and
	 * details.
	 */
	public String toString()
	{
		return (new StringBuffer()).append(getLabel()).append(getDetails()).append(" ").append(super.toString()).toString();
	}
}
