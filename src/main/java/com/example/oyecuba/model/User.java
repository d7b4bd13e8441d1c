package com.example.oyecuba.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the reseller account, stored with ORMLite under the server's id.
 */
@DatabaseTable
public class User {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "email")
    private String email;

    /**
     * 2 is an administrator and 3 an agent.
     */
    @DatabaseField(columnName = "userRol")
    private int userRol;

    /**
     * 1 is active; any other value is blocked.
     */
    @DatabaseField(columnName = "active")
    private int active;

    public User() {

    }

    public User(JSONObject object) throws JSONException {
        this.id = object.getInt("UserId");
        this.name = object.optString("Name");
        this.email = object.getString("Email");
        this.userRol = object.getInt("UserRol");
        this.active = object.getInt("Active");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getUserRol() {
        return userRol;
    }

    public int getActive() {
        return active;
    }
}
