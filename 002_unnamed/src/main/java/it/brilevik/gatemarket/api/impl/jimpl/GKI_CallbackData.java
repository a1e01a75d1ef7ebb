/*
 * Plain holder of a callback's context, notification type and response object.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

class GKI_CallbackData
{
public long Context;
public int NotificationType;
public Object ResponseData;
}
