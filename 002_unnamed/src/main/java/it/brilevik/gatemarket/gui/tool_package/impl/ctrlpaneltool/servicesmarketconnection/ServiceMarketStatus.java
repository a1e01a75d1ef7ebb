/*
 * Holds one market status report as a plain record: a single-market flag, a status byte, a
 * sub-status byte and the market name, each private and reached only through its own getter and
 * setter with no checks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

public class ServiceMarketStatus {
    private boolean singleMarket;
    private byte status;
    private String market;
    private byte subStatus;
    
    
    public byte getSubStatus() {
        return subStatus;
    }
    public String getMarket() {
        return market;
    }
    public boolean isSingleMarket() {
        return singleMarket;
    }
    public void setSingleMarket(boolean singleMarket) {
        this.singleMarket = singleMarket;
    }
    public byte getStatus() {
        return status;
    }
    public void setStatus(byte status) {
        this.status = status;
    }
    public void setMarket(String market) {
        this.market = market;
    }
    public void setSubStatus(byte subStatus) {
        this.subStatus = subStatus;
    }
}
