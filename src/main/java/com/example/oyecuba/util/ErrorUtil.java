/*
 * Maps an exception to a Spanish message for the user by testing its type in a fixed order.
 * Anything not listed, including null, gets the generic text.
 */
package com.example.oyecuba.util;

import com.example.oyecuba.exception.InternetConnectionException;
import com.sun.mail.util.MailConnectException;

import java.sql.SQLException;

import javax.mail.AuthenticationFailedException;

import org.json.JSONException;

public class ErrorUtil {
    public static String convertErrorMessage(Exception exception){
        // instanceof is false for null, so a null exception falls through to the generic message.
        if(exception instanceof AuthenticationFailedException)
            return "Error de autenticación en el correo, compruebe que las credenciales nauta son correctas.";
        else if(exception instanceof MailConnectException)
            return "Ha ocurrido un error intentando conectarse, compruebe que tiene conexión.";
        else if(exception instanceof SQLException || exception instanceof JSONException)
            return "Ha ocurrido un error guardando los datos, por favor intente en un rato más.";
        else if (exception instanceof InternetConnectionException)
            return "Ha ocurrido un error intentando conectarse, compruebe que tiene conexión a internet." +
                            "<br><br><b>Nota:</b> Recuerde que tiene la opción de usar la aplicación vía correo.";
        return "Ha ocurrido un error.";
    }
}
