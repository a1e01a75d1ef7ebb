package unnamed;

/**
 * Eredita i metodi di formattazione dalla classe genitore
 * 
 * @see AbstractTablePanel
 * 
 */
public class OrderFieldFormatter extends AbstractTablePanel
{

    public OrderFieldFormatter(TableDescriptor descriptor, DescriptorSource descriptorSource)
    {
        super(descriptor, descriptorSource);
    }

    /**
     * Seleziona il formattatore in funzione dell'attributo da formattare.
     */
    @Override
    protected String formatCellValue(String colPk, String ft)
    {
        String elem = ft;
        // Only the listed columns are converted; any other column's value is returned unchanged.
        if (colPk.equals("Side"))
            elem = FieldFormatter.formatSide(elem);
        else if (colPk.equals("LifeTime"))
            elem = FieldFormatter.formatLifeTime(elem);
        else if (colPk.equals("OwnThirdParty"))
            elem = FieldFormatter.formatOwnThirdParty(elem);
        else if (colPk.equals("TradeType"))
            elem = FieldFormatter.formatTradeType(elem);
        else if (colPk.equals("PositionEffect"))
            elem = FieldFormatter.formatPositionEffect(elem);
        else if (colPk.equals("Status"))
            elem = FieldFormatter.formatStatus(elem);
        else if (colPk.equals("TriggerCondition"))
            elem = FieldFormatter.formatTriggerCondition(elem);
        return elem;
    }

}
