/*
 * Table panel that overrides the parent's cell-formatting hook so that seven named columns are
 * shown through FixFieldDecoder, while the raw value of any other column is returned unchanged.
 */
package unnamed;

/**
 * Eredita i metodi di formattazione dalla classe genitore
 * 
 * @see AbstractBookTablePanel
 * 
 */
public class OrderFieldFormatter extends AbstractBookTablePanel
{

    public OrderFieldFormatter(TableDescriptor descriptor, BookGuiListener descriptorSource)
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
        // Keys are compared case-sensitively with equals, so colPk must not be null. Only the
        // first matching branch runs; for example "Side" decodes elem and skips the checks below.
        if (colPk.equals("Side"))
            elem = FixFieldDecoder.decodeSide(elem);
        else if (colPk.equals("LifeTime"))
            elem = FixFieldDecoder.decodeLifeTime(elem);
        else if (colPk.equals("OwnThirdParty"))
            elem = FixFieldDecoder.decodeOwnThirdParty(elem);
        else if (colPk.equals("TradeType"))
            elem = FixFieldDecoder.decodeTradeType(elem);
        else if (colPk.equals("PositionEffect"))
            elem = FixFieldDecoder.decodePositionEffect(elem);
        else if (colPk.equals("Status"))
            elem = FixFieldDecoder.decodeStatus(elem);
        else if (colPk.equals("TriggerCondition"))
            elem = FixFieldDecoder.decodeTriggerCondition(elem);
        // For a column with none of the seven keys, such as "Price", ft comes back unchanged.
        return elem;
    }

}
