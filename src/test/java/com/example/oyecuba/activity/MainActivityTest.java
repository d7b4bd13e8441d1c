/*
 * Robolectric tests of the home screen. Each test seeds AppTest state with signedIn or registered,
 * plus prefs values, before start launches MainActivity. One test walks every tile. The others
 * share a private body that runs once with method "internet" and once with "nauta". In the nauta
 * run, answerMail is called after the action and before idleUntil polls for the outcome.
 */
package com.example.oyecuba.activity;

import android.app.Activity;
import android.content.Intent;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        signedIn(null, RATES);
        // commit() writes synchronously, so these values are in place before the activity reads
        // them on start.
        prefs.edit().putString("balance", "12.5").putString("name", "Ana María").commit();
        MainActivity main = start(MainActivity.class, new Intent());
        // The stored "12.5" is expected back with a dollar sign and two decimals. The greeting
        // uses only the first word of "Ana María".
        assertEquals("$12.50", text(main, R.id.balance));
        assertEquals("¡Buen día Ana!", text(main, R.id.welcome));

        // The two arrays pair by index, tile i with screen i, so they must keep the same length
        // and order.
        int[] tiles = {R.id.go_to_recharge, R.id.go_to_resellers, R.id.go_to_users, R.id.go_to_history, R.id.go_to_report, R.id.go_to_settings};
        Class<?>[] screens = {RechargeActivity.class, ResellerActivity.class, UserActivity.class, HistoryActivity.class, ReportActivity.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main.findViewById(tiles[i]));
            // asSubclass narrows Class<?> for startNext and throws ClassCastException if an entry
            // is not an Activity.
            startNext(screens[i].asSubclass(Activity.class));
        }
    }

    private void refreshesBalance(String method) {
        registered(method);
        prefs.edit().putString("balance", "0").putString("name", "Nadie").commit();
        MainActivity main = start(MainActivity.class, new Intent());
        // Starting from "0" shows that the later "$100.00" comes from the refresh and not from
        // prefs.
        assertEquals("$0.00", text(main, R.id.balance));
        main.onRefresh();
        if (method.equals("nauta")) {
            answerMail();
        }
        // idleUntil polls because the refresh completes asynchronously. The greeting also changes
        // from "Nadie" to "Juan".
        idleUntil(() -> text(main, R.id.balance).equals("$100.00"));
        assertEquals("¡Buen día Juan!", text(main, R.id.welcome));
        assertEquals("Correcto", text(latestDialog(), R.id.dialog_title));
    }

    @Test
    public void refreshesBalanceOverInternet() {
        refreshesBalance("internet");
    }

    @Test
    public void refreshesBalanceOverNauta() {
        refreshesBalance("nauta");
    }

    private void updatesExpiredRatesBeforeRecharge(String method) throws Exception {
        registered(method);
        helper().updateRates(new org.json.JSONArray(RATES), prefs);
        // 2 * 24 * 3600 * 1000L is 172,800,000 ms, two days before now. The L makes the last
        // multiply a long one.
        prefs.edit().putLong("last_updated", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        MainActivity main = start(MainActivity.class, new Intent());
        click(main.findViewById(R.id.go_to_recharge));
        // The recharge tile shows a dialog instead of opening the screen at once. Accepting it
        // leads to RechargeActivity only after the rates are refreshed.
        click(latestDialog().findViewById(R.id.bt_accept));
        if (method.equals("nauta")) {
            answerMail();
        }
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(5, helper().getAllRates().size());
    }

    @Test
    public void updatesExpiredRatesOverInternet() throws Exception {
        updatesExpiredRatesBeforeRecharge("internet");
    }

    @Test
    public void updatesExpiredRatesOverNauta() throws Exception {
        updatesExpiredRatesBeforeRecharge("nauta");
    }
}
