package com.melrazo.xpressmobile.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.melrazo.xpressmobile.R;
import com.melrazo.xpressmobile.XpressMobilePreferencesActivity_;
import com.melrazo.xpressmobile.about.AboutActivity_;
import com.melrazo.xpressmobile.base.activities.MapActivityBase;

public class OrderMapActivity extends MapActivityBase
{
    /**
     * -1 means no stop chosen and the camera fits every stop; otherwise an index into the order's
     * stops.
     */
    int zoomStopIndex = -1;

    public void openAbout()
    {
        Intent intent = new Intent(getApplicationContext(), AboutActivity_.class);
        intent.putExtra(Intent.EXTRA_SUBJECT, "DP");
        startActivity(intent);
    }

    public void openPreferences()
    {
        Intent intent = new Intent(getApplicationContext(), XpressMobilePreferencesActivity_.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        // Without the extra, the index stays -1.
        if (extras != null && extras.containsKey("stopToZoomTo"))
            zoomStopIndex = extras.getInt("stopToZoomTo");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.order_map_title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
    }

    @Override
    public void onMapLoaded()
    {
        // Loading waits for the map, since drawing stops needs it.
        new OrderMapActivity$GetOrderTask(this).execute(new Void[0]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success = true;

        switch (item.getItemId()){
            case R.id.menu_settings_item:
                openPreferences();
                break;
            case R.id.menuAbout:
                openAbout();
                break;
            case android.R.id.home:
                // Up just finishes, returning to whatever screen is beneath.
                finish();
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }
}
