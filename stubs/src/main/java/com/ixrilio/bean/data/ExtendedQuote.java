/*
 * Stand-in for the extended quote of the outside chart bean library (not served by any registry): a
 * quote with dividend data, target, stop and the colour of its bar.
 */
package com.ixrilio.bean.data;

import java.util.Date;

public interface ExtendedQuote extends Quote
{
    String getDividendType();

    String getDividendCurrency();

    double getDividendValue();

    double getDividendYield();

    Date getDividendDeclaredDate();

    Date getDividendExpireDate();

    Date getDividendPaymentDate();

    Date getDividendRecordDate();

    float getTarget();

    float getStop();

    int getColor();
}
