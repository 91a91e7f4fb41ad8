package com.zalderio.knowlagetesting.quizrepository.httpclient.entity;

import com.google.gson.Gson;

/**
 * One user entry stored on the quiz server under users/data.
 */
public class ServerData {

    private int id;
    private String name;

    public ServerData() {
    }

    public ServerData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
