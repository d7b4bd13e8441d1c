/*
 * Checks DatabaseHelper's recharge bookkeeping: updateRecharges must store a failed server entry's
 * status, response code and a Spanish reason chosen by its status code, and getIdsToUpdate must
 * list only recharges still awaiting a final answer. Each test saves recharges through the DAO
 * first, then calls the helper and reads the rows back by id.
 */
package com.example.oyecuba.database;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.model.Recharge;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class DatabaseHelperTest extends AppTest {

    /**
     * Stores a new recharge with the given status so its id can be put into the server payload;
     * the other constructor values are fixed and no assertion looks at them.
     */
    private Recharge saved(String status) throws Exception {
        Recharge recharge = new Recharge("Ana", "52000001", status, new Date(), 500, 11, 1);
        helper().getRechargeDao().create(recharge);
        return recharge;
    }

    /**
     * Reads the row back by id instead of using the object passed in, so the assertion sees what
     * updateRecharges wrote; joins status, response code, API code and Spanish API text with
     * single spaces.
     */
    private String result(Recharge recharge) throws Exception {
        Recharge read = helper().getRechargeDao().queryForId(recharge.getId());
        return read.getStatus() + " " + read.getResponseCode() + " " + read.getApiCode() + " " + read.getApiCodeTextSp();
    }

    @Test
    public void failedRechargesKeepTheReasonOfTheirStatusCode() throws Exception {
        Recharge unauthorized = saved("sent"), saturated = saved("sent"), withError = saved("sent"), withoutError = saved("sent");
        // The payload covers four reason cases. 401 and 503 get fixed messages, 500 with
        // failed.error keeps that text, and 400 without an error falls back to the generic
        // server-error text. The last entry names an id that was never saved.
        helper().updateRecharges(new JSONArray("["
                + "{rechargeId:" + unauthorized.getId() + ",status:'failed',statusCode:401,failed:{}},"
                + "{rechargeId:" + saturated.getId() + ",status:'failed',statusCode:503,failed:{}},"
                + "{rechargeId:" + withError.getId() + ",status:'failed',statusCode:500,failed:{error:'Número bloqueado'}},"
                + "{rechargeId:" + withoutError.getId() + ",status:'failed',statusCode:400,failed:{}},"
                + "{rechargeId:99999,status:'failed',statusCode:500,failed:{}}]"));
        // The API code stays 0 in every failed case, as the 0 in each expected string shows.
        assertEquals("failed 401 0 No autorizado, usuario o contraseña incorrectos", result(unauthorized));
        assertEquals("failed 503 0 Esta Recarga no sera procesada por Seguridad debido a Saturacion de nuestro Sistema. "
                + "Por favor intenta en 5 minutos nuevamente. Gracias por tu paciencia", result(saturated));
        assertEquals("failed 500 0 Número bloqueado", result(withError));
        assertEquals("failed 400 0 Error en el servidor, contacte con el administrador", result(withoutError));
        // The unknown id 99999 must not add a row: four were saved, so four remain.
        assertEquals(4, helper().getRechargeDao().countOf());
    }

    @Test
    public void onlyUnsettledRechargesAreAskedFor() throws Exception {
        Recharge sent = saved("sent"), processing = saved("processing"), scheduled = saved("scheduled"), pending = saved("pending");
        // These five statuses count as settled and must be left out, even though they are saved
        // after the four unsettled ones.
        for (String settled : new String[]{"created", "success", "failed", "canceled", "unsent"}) {
            saved(settled);
        }
        // The expected list follows the save order, so the helper must return the ids in that
        // order, not merely the same set.
        assertEquals(Arrays.asList(sent.getId(), processing.getId(), scheduled.getId(), pending.getId()), helper().getIdsToUpdate());
    }
}
