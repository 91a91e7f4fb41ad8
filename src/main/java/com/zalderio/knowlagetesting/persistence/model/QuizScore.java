/*
 * A read-only view of one stored quiz result, with its id.
 */
package com.zalderio.knowlagetesting.persistence.model;

import java.util.Date;

public interface QuizScore {
    String getCategory();

    Date getDate();

    long getId();

    int getNbOk();

    int getNbTotal();

    float getPercentSuccess();
}
