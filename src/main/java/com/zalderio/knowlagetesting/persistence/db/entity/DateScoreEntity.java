/*
 * A mutable record of one category's score on a date, giving the count of correct answers, the
 * total and a success percentage. Setters fill it and the DateScore getters read it back.
 */
package com.zalderio.knowlagetesting.persistence.db.entity;

import com.zalderio.knowlagetesting.persistence.model.DateScore;

import java.util.Date;

public class DateScoreEntity implements DateScore {
    private String category;
    private Date date;
    private int nbOk;
    private int nbTotal;
    /**
     * Stored as given by setPercentSuccess; nothing here derives it from nbOk and nbTotal or keeps
     * the three values consistent.
     */
    private float percentSuccess;

    @Override
    public String toString() {
        return "DateScoreEntity{" +
                "category='" + category + '\'' +
                ", date=" + date +
                ", nbOk=" + nbOk +
                ", nbTotal=" + nbTotal +
                ", percentSuccess=" + percentSuccess +
                '}';
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public float getPercentSuccess() {
        return percentSuccess;
    }

    @Override
    public int getNbOk() {
        return nbOk;
    }

    @Override
    public int getNbTotal() {
        return nbTotal;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDate(Date date) {

        this.date = date;
    }

    public void setNbOk(int nbOk) {
        this.nbOk = nbOk;
    }

    public void setNbTotal(int nbTotal) {
        this.nbTotal = nbTotal;
    }

    public void setPercentSuccess(float percentSuccess) {
        this.percentSuccess = percentSuccess;
    }
}
