/*
 * A mutable record of one quiz result with an id, a date, a category, correct and total counts and
 * a success percentage, read through QuizScore. It is built either empty and filled by setters, or
 * through the five-value constructor, which leaves id at 0 until setId is called.
 */
package com.zalderio.knowlagetesting.persistence.db.entity;

import com.zalderio.knowlagetesting.persistence.model.QuizScore;

import java.util.Date;

public class QuizScoreEntity implements QuizScore {

    @Override
    public String toString() {
        return "QuizScoreEntity{" +
                "id=" + id +
                ", date=" + date +
                ", category='" + category + '\'' +
                ", getPercentSuccess=" + percentSuccess +
                ", nbOk=" + nbOk +
                ", nbTotal=" + nbTotal +
                '}';
    }

    /**
     * Only setId writes this, so the full constructor leaves it at 0.
     */
    private long id;

    private Date date;
    private String category;
    private float percentSuccess;

    private int nbOk;
    private int nbTotal;

    /**
     * Leaves date and category null and every number at 0 until the setters run.
     */
    public QuizScoreEntity() {

    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Writes percentSuccess, the field returned by getPercentSuccess.
     */
    public void setGetPercentSuccess(float percentSuccess) {
        this.percentSuccess = percentSuccess;
    }

    public void setNbOk(int nbOk) {
        this.nbOk = nbOk;
    }

    public void setNbTotal(int nbTotal) {
        this.nbTotal = nbTotal;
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

    /**
     * Stores the values as given, without checking that percentSuccess agrees with nbOk and
     * nbTotal.
     */
    public QuizScoreEntity(Date date, String category, float percentSuccess, int nbOk, int nbTotal) {
        this.date = date;
        this.category = category;
        this.percentSuccess = percentSuccess;
        this.nbOk = nbOk;
        this.nbTotal = nbTotal;
    }

    @Override
    public long getId() {
        return id;
    }
}
