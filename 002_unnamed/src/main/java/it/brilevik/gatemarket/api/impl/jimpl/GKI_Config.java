/*
 * Holds shared constants: timeouts, retry and sequence limits, trace sizes, specification
 * separators and type codes, the line separator, and version strings.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.security.AccessController;

import sun.security.action.GetPropertyAction;

/** 
 * Gate Ki Configuration
 */
public class GKI_Config
{

/**
 * The timeout is in milliseconds, so 10000 is ten seconds.
 */
static public final long TIMEOUT = 10000;   /* In Millies */
/**
 * 65535 is the largest value the 16-bit request numbers in response bodies can carry.
 */
static public final int GKF_MAX_SEQUENCE_NUMBER = 0xFFFF;
static public final int GKF_MAX_RETRY = 3;
/**
 * 2 × 2^20 = 2097152 bytes; Math.pow returns a double, which is why the result is cast to long.
 */
static public final long TRACE_FILE_MAX_DIM =  2* (long)Math.pow(2, 20);
static public final int INITIAL_CONTEXT_MANAGER = 32;
static public final char VALUE_SEPARATOR = '=';
static public final char PAIR_SEPARATOR = ';';
static public final int SPEC_TYPE_STRING = 1;
static public final int SPEC_TYPE_INTEGER = 2;
static public final int SPEC_TYPE_LONG = 3;
static public final int SPEC_TYPE_DOUBLE = 4;
static public final String GK_APPLDATA_TRANSACTIONID = "TransactionID";
/**
 * Read once at class load from the line.separator system property, inside a privileged action.
 */
static public final String lineSeparator = AccessController.doPrivileged(new GetPropertyAction("line.separator"));
static public final long SEND_PAUSE_TIMEOUT = 10000;
static public final int MAX_PACKET_TRACE_DIM = 256;    // Traced bytes of the packet body

// API Version
static public final String GK_VER_COMPANY = "Example Software House";
static public final String GK_VER_VERSION = "1.2.23";
static public final String GK_VER_CREATION_DATE = "19/09/2007";
static public final String GK_VER_COMMENT = "GATEMarket API";

}
