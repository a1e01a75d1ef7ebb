/*
 * Plain holder of two long values, with no behavior of its own.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

class GKI_CallbackDataNode
{
public long            Data;
public long            UserData;
}
