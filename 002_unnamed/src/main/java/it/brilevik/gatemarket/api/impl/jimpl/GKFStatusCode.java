/*
 * Names the three connection status codes and maps each one to a display string through an array
 * indexed by code.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

/**
 *  Message Status
 */
public class GKFStatusCode
{

// Status Code

public static final int     CONNECTION_UP = 1;
public static final int     CONNECTION_DOWN =  2;
public static final int     CONNECTION_WARNING =  3;

static public final int     last = 3;

// ----------------------------------------------------------------------------
//  Message String
// ----------------------------------------------------------------------------
public static final String [] message = new String[last + 1];

static {
   message[CONNECTION_UP] = "Connection Up";
   message[CONNECTION_DOWN] = "Connection Down";
   message[CONNECTION_WARNING] = "Connection Warning";
}
}
