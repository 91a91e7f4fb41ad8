/*
 * A read-only view of one category's score on a date.
 */
package com.zalderio.knowlagetesting.persistence.model;

import java.util.Date;

public interface DateScore {
    Date getDate();

    String getCategory();

    float getPercentSuccess();

    int getNbOk();

    int getNbTotal();
}
