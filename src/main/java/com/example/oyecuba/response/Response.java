/*
 * Base for every server reply handler: it holds the context, the optional callback, the success
 * flag, the error message and the salt that subclasses pass to Cypher. Callers run update on the
 * raw reply first and then onSuccess, which branches on the flag update set.
 */
package com.example.oyecuba.response;

import android.content.Context;

import com.example.oyecuba.util.ConfigUtil;
import com.example.oyecuba.util.StringUtil;
import com.example.oyecuba.util.ViewUtil;

import java.sql.SQLException;

import org.json.JSONException;

public abstract class Response
{
    // Protected Properties
    protected boolean success;
    protected Context context;
    protected OnSuccess onSuccess;
    protected String message;
    protected String salt;

    // Constructor
    Response(Context context, OnSuccess onSuccess)
    {
        this.context = context;
        this.onSuccess = onSuccess;
        // The salt is read only once, here, so an instance built before RegisterResponse saves a
        // new salt keeps using the value stored at construction.
        this.salt = ConfigUtil.getPreferences(context).getString("salt", "");
    }

    // Public Abstract Methods
    public abstract void update(String message) throws JSONException, SQLException;
    public abstract String getSubject();

    // Public Methods
    public String getPendingKey()
    {
        // The key is derived from the encrypted subject, so it changes with the salt as well as
        // with the subject word.
        return StringUtil.underscore(getSubject());
    }

    public void onSuccess()
    {
        // success defaults to false, so calling this before update has run shows the error dialog
        // rather than running the callback.
        if (success)
        {
            // A null callback is allowed; a successful reply then does nothing visible.
            if (onSuccess != null)
                onSuccess.execute();
        }
        else
            ViewUtil.showErrorDialog(context, message);
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setOnSuccess(OnSuccess onSuccess)
    {
        this.onSuccess = onSuccess;
    }

    // Inner Interface
    public interface OnSuccess
    {
        public void execute();
    }
}
