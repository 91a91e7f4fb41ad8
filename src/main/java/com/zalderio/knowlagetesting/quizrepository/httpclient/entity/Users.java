/*
 * Holds a record count and a list of ServerData entries. Entries are appended one at a time
 * through addUser, and toString renders the whole object as JSON with Gson.
 */
package com.zalderio.knowlagetesting.quizrepository.httpclient.entity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Users {


    private long count;
    private List<ServerData> data = new ArrayList<>();


    public long getCount() {
        return count;
    }


    public List<ServerData> getData() {
        return data;
    }
    public void setData(List<ServerData> data) {
        this.data = data;
    }
    /**
     * The Long argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setCount(Long count) {
        this.count = count;
    }

    public void addUser(ServerData sData) {
        this.data.add(sData);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
