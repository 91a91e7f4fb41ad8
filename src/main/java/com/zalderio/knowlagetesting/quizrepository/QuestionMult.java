/*
 * A multiple-choice question with a list of propositions and the 0-based index of the correct one.
 * Answering by index stores only whether that index matched, through the base class's boolean
 * flag. A proposition that is exactly "_" marks a blank slot the UI should hide.
 */
package com.zalderio.knowlagetesting.quizrepository;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class QuestionMult extends Question {
    private static final String EMPTY_PROP = "_";
    private static final int EMPTY_PROP_LENGTH = 1;
    /**
     * Final and created in both constructors, so it is never null. The default constructor leaves
     * it empty.
     */
    private final List<String> propositions;
    /**
     * A 0-based index into propositions.
     */
    private int correcteResponse;

    public List<String> getPropositions() {
        return propositions;
    }

    public int getCorrecteResponse() {
        return correcteResponse;
    }

    public void setCorrecteResponse(int correcteResponse) {
        this.correcteResponse = correcteResponse;
    }

    public QuestionMult() {
        propositions = new ArrayList<>();
    }

    public QuestionMult(int numero, String question,
                        String proposition1,
                        String proposition2,
                        String proposition3,
                        String proposition4,
                        int correcteResponse) {
        super(numero, question, "");
        propositions = new ArrayList<>();
        propositions.add(proposition1);
        propositions.add(proposition2);
        propositions.add(proposition3);
        propositions.add(proposition4);
        // List.get throws IndexOutOfBoundsException unless correcteResponse is 0 to 3, so
        // construction fails on a bad index.
        super.setReponse(propositions.get(correcteResponse));
        this.correcteResponse = correcteResponse;
    }


    /**
     * An overload taking an index. For example, correcteResponse 2 with userResponse 2 stores
     * true, and with 1 stores false.
     */
    public void setUserResponse(int userResponse) {
        super.setUserResponse(userResponse==correcteResponse);
    }

    /**
     * An out-of-range index logs an error and returns "", so callers never get null or an
     * exception.
     */
    public String getProposition(int i) {
        if(i>-1 && i < propositions.size()){
            return propositions.get(i);
        }else {
            Log.e(String.valueOf(getClass()),"WARNINGS: no propostion correspending to i="+i + " for Qst=" + this);
            return "";
        }
    }

    /**
     * "_" gives true, while "__", "a_" and an out-of-range index (which gives "") all give false.
     */
    public boolean propositionShouldBeHided(int i) {
        String s = getProposition(i);
        return s.length()==EMPTY_PROP_LENGTH && s.contains(EMPTY_PROP);
    }

    @Override
    public String toString() {
        // Gson writes this object's fields, including the inherited number, text and answer flag.
        return new Gson().toJson(this);
    }
}
