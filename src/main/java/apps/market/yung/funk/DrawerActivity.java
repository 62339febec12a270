/*
 * Profile and menu screen. It shows the chosen avatar and user name, lets the user rename
 * themselves inline and pick an avatar from a horizontal grid, and offers share, rate, about,
 * feedback, gift and back actions. The name and the avatar choice persist through the Prefs keys
 * "userName" and "selectedAvtar": onCreate reads them, and the save button and AvatarAdapter write
 * them. Back, gift, about and the system back press go through adHelper: with a loaded ad they act
 * only from onAdClosed, after initAds has swapped in a new instance; otherwise they act at once.
 */
package apps.market.yung.funk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdEventListener;
import unnamed.AdRequestData;
import android.support.v7.app.AppCompatActivity;
import unnamed.FullScreenAd;
import unnamed.Prefs;

public class DrawerActivity extends AppCompatActivity {

    ImageView avatarImage, backButton, giftButton, saveButton;
    HorizontalGridView avatarGrid;
    LinearLayout nativeAdContainer1, nativeAdContainer2, nativeAdContainer3;
    TextView userNameText;
    EditText userNameEdit;
    AvatarAdapter avatarAdapter;
    /**
     * Avatar drawables in display order. The index stored under "selectedAvtar" points into this
     * array, so it must stay within 0..8 for these nine entries; the adapter positions that
     * AvatarAdapter stores satisfy this.
     */
    int[] avatarIds = {R.drawable.icon_avatar_1, R.drawable.icon_avatar_2, R.drawable.icon_avatar_3, R.drawable.icon_avatar_4,
            R.drawable.icon_avatar_5, R.drawable.icon_avatar_6, R.drawable.icon_avatar_7, R.drawable.icon_avatar_8, R.drawable.icon_avatar_9};
    Context context;
    private LayoutInflater inflater;
    FullScreenAd adHelper;

    /**
     * Builds a new FullScreenAd for the inst_placement id and starts loading it. Each onAdClosed
     * below calls it again before navigating, so the next isLoaded check is made on a fresh
     * instance.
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

        setContentView(R.layout.activity_drawer);

        context = this;
        initAds();

        avatarImage = (ImageView) findViewById(R.id.avtar_img);
        backButton = (ImageView) findViewById(R.id.back);
        giftButton = (ImageView) findViewById(R.id.gift);
        avatarGrid = (HorizontalGridView) findViewById(R.id.avtar_list);
        userNameEdit = (EditText) findViewById(R.id.userNameEdit);
        userNameText = (TextView) findViewById(R.id.userName);
        saveButton = (ImageView) findViewById(R.id.saveName);

        // The header shows the avatar at the stored "selectedAvtar" index and the stored
        // "userName", with 0 and a fixed name passed as the second arguments.
        avatarImage.setImageResource(avatarIds[Prefs.getInt("selectedAvtar", 0)]);
        userNameText.setText(Prefs.getString("userName", "MM123456789"));

        // Tapping the name switches to edit mode: the label hides, the EditText and the save icon
        // appear, and the edit box is seeded with the current label text.
        userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameEdit.setVisibility(View.VISIBLE);
                userNameEdit.setFocusable(true);
                userNameText.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                userNameEdit.setText("" + userNameText.getText().toString());
            }
        });
        // Saving reverses those visibility swaps and writes the edited text both to the label and
        // to the "userName" key. An empty entry is stored as the empty string.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameEdit.setVisibility(View.INVISIBLE);
                userNameEdit.setFocusable(true);
                userNameText.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                userNameText.setText("" + userNameEdit.getText().toString());
                Prefs.putString("userName", "" + userNameEdit.getText().toString());
            }
        });

        // The adapter receives the same avatarIds array, so an index it stores names the same
        // drawable that the header lookup above uses.
        avatarAdapter = new AvatarAdapter(this, avatarIds);
        avatarGrid.setAdapter(avatarAdapter);

        backButton = (ImageView) findViewById(R.id.back);
        giftButton = (ImageView) findViewById(R.id.gift);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a loaded ad, navigation waits for onAdClosed, which first calls initAds to
                // replace adHelper and then returns to MainActivity with CLEAR_TOP. Without one,
                // it returns immediately.
                if (adHelper.isLoaded()) {
                    adHelper.setAdListener(new AdEventListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            initAds();
                            Intent intent = new Intent(DrawerActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    adHelper.show();
                } else {
                    Intent intent = new Intent(DrawerActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        // Same ad gating as the back icon, but the destination is GiftActivity.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adHelper.isLoaded()) {
                    adHelper.setAdListener(new AdEventListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            initAds();
                            Intent intent = new Intent(DrawerActivity.this, GiftActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
                    adHelper.show();
                } else {
                    Intent intent = new Intent(DrawerActivity.this, GiftActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        });

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        nativeAdContainer1 = (LinearLayout) findViewById(R.id.native_ad_container1);
        nativeAdContainer2 = (LinearLayout) findViewById(R.id.native_ad_container2);
        nativeAdContainer3 = (LinearLayout) findViewById(R.id.native_ad_container3);
    }

    /**
     * Shares a plain-text message through the system chooser. The subject is the app label
     * resolved from labelRes, and the text is an install line with a store details link built from
     * this package name. The View argument is ignored; it is the form android:onClick handlers
     * take.
     */
    public void share(View v) {
        int applicationNameId = this.getApplicationInfo().labelRes;
        final String appPackageName = getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareBody = "" + getString(applicationNameId);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);

        String shareYourLink = "https://play.google.com/store/apps/details?id=" + appPackageName;
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Install application:  " + shareYourLink);
        startActivity(Intent.createChooser(sendIntent, "Share link:"));
    }

    /**
     * Tries the market-scheme details page first. If no installed app handles that URI,
     * startActivity throws ActivityNotFoundException and the https page for the same id is opened
     * instead.
     */
    public void rate(View v) {
        Uri uri = Uri.parse("market://details?id=apps.market.yung.funk");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=apps.market.yung.funk")));
        }
    }

    /**
     * Ad-gated like the back icon, but it opens AboutUs without CLEAR_TOP, so AboutUs is pushed on
     * top of this screen.
     */
    public void about(View v) {
        if (adHelper.isLoaded()) {
            adHelper.setAdListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    initAds();
                    Intent intent = new Intent(DrawerActivity.this, AboutUs.class);
                    startActivity(intent);
                }
            });
            adHelper.show();
        } else {
            Intent intent = new Intent(DrawerActivity.this, AboutUs.class);
            startActivity(intent);
        }
    }

    public void feedback(View v) {
        startActivity(new Intent(DrawerActivity.this, FeedBack.class));
    }

    /**
     * super is not called, so the system back press closes this screen only through finish, either
     * at once or after the ad is dismissed.
     */
    @Override
    public void onBackPressed() {
        if (adHelper.isLoaded()) {
            adHelper.setAdListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    initAds();
                    finish();
                }
            });
            adHelper.show();
        } else {
            finish();
        }
    }

    /**
     * Raw RecyclerView.Adapter whose two overrides delegate to typed helpers. The cast to
     * AvatarViewHolder holds because onCreateViewHolder returns only what createHolder builds.
     */
    public class AvatarAdapter extends RecyclerView.Adapter {
        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout container;
            ImageView avatarImage;
            ImageView selectedMark;

            public AvatarViewHolder(View itemView) {
                super(itemView);
                container = (RelativeLayout) itemView.findViewById(R.id.mLy);
                avatarImage = (ImageView) itemView.findViewById(R.id.mavtar);
                selectedMark = (ImageView) itemView.findViewById(R.id.mselected);
            }
        }

        int position = 0;
        private Context context;
        int[] avatarIds;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AvatarViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AvatarAdapter(Context context, int[] avatarIds) {
            this.context = context;
            this.avatarIds = avatarIds;
        }

        public AvatarViewHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View view = layoutInflater.inflate(R.layout.avtar_layout_item, parent, false);

            AvatarViewHolder avatarViewHolder = new AvatarViewHolder(view);
            return avatarViewHolder;
        }

        /**
         * Each bind sets the row up from scratch, click listener included, because RecyclerView
         * reuses holders for other positions. position is final, so the listener keeps the index
         * it was bound with.
         */
        public void bindHolder(AvatarViewHolder holder, final int position) {
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap stores the index, then notifyDataSetChanged rebinds every row so
                    // only the row matching the stored index shows its mark. The unqualified
                    // avatarImage here is the activity's header view, not the holder's field.
                    // Example: tapping the third avatar stores 2, row 2 shows selectedMark and
                    // every other row goes GONE.
                    Prefs.putInt("selectedAvtar", position);
                    notifyDataSetChanged();
                    avatarImage.setImageResource(avatarIds[position]);
                }
            });

            holder.avatarImage.setImageResource(avatarIds[position]);

            // GONE is set explicitly because a recycled holder may still show the mark from the
            // row it last held.
            if (Prefs.getInt("selectedAvtar", 0) == position) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return avatarIds.length;
        }
    }
}
