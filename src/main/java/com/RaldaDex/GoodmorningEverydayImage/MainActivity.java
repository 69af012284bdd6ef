/*
 * Hosts the category list fragment and the ad slots, and opens the consent screen from the options
 * menu.
 */
package com.RaldaDex.GoodmorningEverydayImage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.example.util.Methods;

/**
 * Main screen: the category list, with the banner slot under it. The menu opens the consent
 * screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The fragment is added only on the first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AllPhotosFragment())
                    .commit();
        }

        // Both ad containers go to Methods, which fills the banner slot and the native slot.
        new Methods(this).ChooseDisplayBannerAds(findViewById(R.id.ll_banner),
                findViewById(R.id.fm_native));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_consent) {
            startActivity(new Intent(this, Activity_EUConsent.class));
            return true;
        }
        // Other menu items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
