/*
 * Screen with a toolbar whose back arrow, like the system back press, returns to MainActivity,
 * with a full-screen ad shown first when one is ready. onCreate calls initAds before it wires the
 * toolbar, so adHelper is set before any click or back press reads it. Both exits follow one
 * pattern: if isLoaded is true, they register a listener, call show and navigate only from
 * onAdClosed; otherwise they navigate at once.
 */
package apps.market.yung.funk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import unnamed.AdEventListener;
import unnamed.AdRequestData;
import android.support.v7.app.AppCompatActivity;
import unnamed.FullScreenAd;

public class AboutUs extends AppCompatActivity {

    Toolbar toolbar;
    FullScreenAd adHelper;

    /**
     * Replaces adHelper with a new FullScreenAd for the inst_placement id and starts loading it.
     * It runs in onCreate and again inside each onAdClosed, so after an ad closes, later isLoaded
     * checks go to a fresh instance rather than the one just shown.
     */
    private void initAds() {
        adHelper = new FullScreenAd(this);
        adHelper.setAdUnitId(getString(R.string.inst_placement));
        AdRequestData adRequest = new AdRequestData.Builder().build();
        adHelper.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        initAds();

        toolbar = (Toolbar) findViewById(R.id.tooolbar);
        toolbar.setTitle("About Us");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adHelper.isLoaded()) {
                    adHelper.setAdListener(new AdEventListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            initAds();
                            Intent intent = new Intent(AboutUs.this, MainActivity.class);
                            // CLEAR_TOP finishes the activities above an existing MainActivity in
                            // the task instead of stacking another copy on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    adHelper.show();
                } else {
                    Intent intent = new Intent(AboutUs.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, so this screen is already finishing when the ad is
        // shown or MainActivity is started.
        super.onBackPressed();
        if (adHelper.isLoaded()) {
            adHelper.setAdListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    initAds();
                    Intent intent = new Intent(AboutUs.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            adHelper.show();
        } else {
            Intent intent = new Intent(AboutUs.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
