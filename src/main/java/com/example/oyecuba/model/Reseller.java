/*
 * Holds one reseller row, filled either by ORMLite through the empty constructor or from a server
 * JSON object, and read back through getters.
 */
package com.example.oyecuba.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A reseller under this account, stored with ORMLite under the server's id.
 */
@DatabaseTable
public class Reseller {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "balance")
    private double balance;

    /**
     * 1 is active; any other value is blocked.
     */
    @DatabaseField(columnName = "active")
    private int active;

    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    public Reseller() {

    }

    /**
     * ResellerId, Balance and Active must be present and numeric or getInt and getDouble throw
     * JSONException; a missing Name becomes an empty string.
     */
    public Reseller(JSONObject object) throws JSONException {
        this.id = object.getInt("ResellerId");
        this.name = object.optString("Name");
        this.balance = object.getDouble("Balance");
        this.active = object.getInt("Active");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getBalance() {
        return balance;
    }

    public int getActive() {
        return active;
    }
}
