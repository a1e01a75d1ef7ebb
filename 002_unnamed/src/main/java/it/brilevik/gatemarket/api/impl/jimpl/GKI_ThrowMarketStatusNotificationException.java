package it.brilevik.gatemarket.api.impl.jimpl;

/**
   Exception signalling that a market status notification has to be dispatched.
 **/
public class GKI_ThrowMarketStatusNotificationException extends Exception {

}
