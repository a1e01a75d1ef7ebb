/*
 * Declares callbacks that report an error message, an update or selection of a UnitDeliveryKey,
 * and a change of five delivery strings.
 */
package unnamed;

public interface OrderEventListener {

   public void showError(String pMessage);


   public void onUnitUpdated(UnitDeliveryKey pUnitDelivery, String pBidSize, String pAskBid, int pBidLevels);

   public void onUnitSelected(UnitDeliveryKey pUnitDelivery);

   public void onDeliveryChanged(String pCustomer, String pTraderId, String pInstrument, String pNominal, String pPriceType);

}
