/*
 * A single numbered quiz question that holds its text and whether the user answered it correctly.
 * The answer string given to it is not stored, and by default it hides no proposition.
 */
package com.zalderio.knowlagetesting.quizrepository;

public class Question {
    /**
     * Joins the number and the text in getQuestion.
     */
    private static final String DELIM_E = ". ";
    private static final String DELIM_S = "";
    private String question;
    private int numero;
    private boolean userAnswer;


    public void setQuestion(String question) {
        this.question = question;
    }

    public Question() {
    }

    /**
     * The reponse argument is not kept, and userAnswer starts false.
     */
    public Question(int numero, String question, String reponse) {
        this.numero = numero;
        this.question = question;
        this.userAnswer = false;
    }

    public int getNumero() {
        return this.numero;
    }


    /**
     * For example, numero 3 and question "Capital?" give "3. Capital?".
     */
    public String getQuestion() {
        return "" + this.numero + DELIM_E + this.question;
    }

    void setNumero(int numero) {
        this.numero = numero;
    }
    void setReponse(String reponse) {

    }

    void setUserResponse(boolean booleanAnswer) {
        this.userAnswer = booleanAnswer;
    }


    public boolean getUserAnswerCorrect() {
        return this.userAnswer;
    }

    /**
     * A plain question has no propositions, so this answers false for every index. QuestionMult
     * overrides it.
     */
    public boolean propositionShouldBeHided(int i) {
        return false;
    }
}
