/*
 * Integer codes for a context's lifecycle, from READY through DISCONNECTION_ON_GOING; last holds
 * the highest code, 3.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

/**
 * Context status
 * 
 */

class GKI_ContextStatus
{
static public final int READY = 0;
static public final int CONNECTION_ON_GOING = 1;
static public final int CONNECTED = 2;
static public final int DISCONNECTION_ON_GOING = 3;

static public final int last = 3;
}
