package com.example.oyecuba.activity;

import android.app.Activity;
import android.content.Intent;

import com.example.oyecuba.AppTest;
import com.example.oyecuba.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void eachTileOpensItsScreen() throws Exception {
        signedIn(null, RATES);
        prefs.edit().putString("balance", "12.5").putString("name", "Ana María").commit();
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals("$12.50", text(main, R.id.balance));
        assertEquals("¡Buen día Ana!", text(main, R.id.welcome));

        int[] tiles = {R.id.go_to_recharge, R.id.go_to_resellers, R.id.go_to_users, R.id.go_to_history, R.id.go_to_report, R.id.go_to_settings};
        Class<?>[] screens = {RechargeActivity.class, ResellerActivity.class, UserActivity.class, HistoryActivity.class, ReportActivity.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(main.findViewById(tiles[i]));
            startNext(screens[i].asSubclass(Activity.class));
        }
    }
}
