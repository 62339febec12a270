/*
 * Grid of apps for one category passed in the launching intent. onCreate starts a loading
 * animation and loads a NativeExpressAdView. loadFilterList then posts the trimmed category name
 * to a server and fills six parallel lists from the reply. FilterAdapter renders those lists by
 * shared index and hides the loading image once a row is drawn. Its button launches the app if
 * isPackageInstalled says it is on the device, and otherwise opens its store page.
 */
package apps.market.yung.funk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdRequestData;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import android.support.v7.app.AppCompatActivity;
import unnamed.Keys;
import com.bumptech.glide.Glide;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.Prefs;

public class FilterListActivity extends AppCompatActivity {
    AnimationDrawable progressAnimation;
    public ImageView progressBar;
    GridView gridView;
    Toolbar toolbar;
    FilterListActivity.FilterAdapter adapter;
    String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_grid);

        NativeExpressAdView nativeExpressAdView1 = (NativeExpressAdView) findViewById(R.id.adView1);
        AdRequestData adRequest11 = new AdRequestData.Builder().build();
        nativeExpressAdView1.loadAd(adRequest11);
        // The loading image's drawable must be an AnimationDrawable for the cast. setCallback ties
        // redraws to the ImageView, and setVisible(true, true) resets the animation to its first
        // frame before start runs it.
        progressBar = (ImageView) findViewById(R.id.progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressAnimation = (AnimationDrawable) progressBar.getDrawable();
            progressAnimation.setCallback(progressBar);
            progressAnimation.setVisible(true, true);
            progressAnimation.start();
        }
        // The launching intent is expected to carry a "Category" string. It titles the screen
        // (e.g. "Games" gives "Games Apps") and is sent to the server.
        Intent intent = getIntent();
        category = intent.getStringExtra("Category");

        toolbar = (Toolbar) findViewById(R.id.tooolbar);
        gridView = (GridView) findViewById(R.id.filter_grid);

        toolbar.setTitle(category + " Apps");

        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterListActivity.this.finish();
            }
        });

        loadFilterList(category);
    }

    /**
     * The request body is {"Search": name} with surrounding spaces trimmed, so " Games " is sent
     * as "Games". A JSONException from put is only printed, and the request still goes out.
     */
    void loadFilterList(final String categoryName) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Search", categoryName.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL comes from the Prefs key "server". Volley delivers both listeners below on the
        // main thread, so they can touch views directly.
        String url = Prefs.getString("server", MainActivity.decrypt(Keys.keyGamma));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            ArrayList<String> picsList = new ArrayList<>();
                            ArrayList<String> titleList = new ArrayList<>();
                            ArrayList<String> sizeList = new ArrayList<>();
                            ArrayList<String> rateList = new ArrayList<>();
                            ArrayList<String> packageList = new ArrayList<>();
                            ArrayList<String> catList = new ArrayList<>();

                            // Every element must have all six string fields. org.json's getString
                            // throws JSONException when one is missing, which abandons the whole
                            // reply in the catch below: no adapter is set and only the loading
                            // image is hidden.
                            JSONArray jsonArray = response.getJSONArray("result");

                            int x = 0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                x++;

                                String image = jsonObject1.getString("image");

                                String title = jsonObject1.getString("title");

                                String apk = jsonObject1.getString("size");

                                String rating = jsonObject1.getString("rates");

                                String pack = jsonObject1.getString("packagenm");

                                String category = jsonObject1.getString("appcat");

                                // Rows with an empty title or package name are skipped. The six
                                // lists are appended together only inside this branch, so index i
                                // means the same app in every list.
                                if ((jsonObject1.getString("title") != null) && !jsonObject1.getString("title").equals("")
                                        && (jsonObject1.getString("packagenm") != null) && !jsonObject1.getString("packagenm").equals("")) {

                                    // Sizes are shortened for the grid: exactly "Varies with
                                    // device" becomes "VWD", "undefined" or "UND" in any case
                                    // becomes "UND", and anything else, such as "12M", is kept.
                                    if (apk.equals("Varies with device")) {
                                        sizeList.add("VWD");
                                    } else if (apk.equalsIgnoreCase("undefined") || apk.equalsIgnoreCase("UND")) {
                                        sizeList.add("UND");
                                    } else {
                                        sizeList.add(apk);
                                    }

                                    picsList.add(image);

                                    titleList.add(title);

                                    rateList.add(rating);

                                    packageList.add(pack);

                                    catList.add(category);

                                }
                            }

                            // x counts every element, skipped ones included, so after a full loop
                            // it equals the array length and the adapter is installed. For
                            // example, 5 elements with 2 skipped give x = 5 and a 3-row grid.
                            if (x == jsonArray.length()) {
                                adapter = new FilterListActivity.FilterAdapter(FilterListActivity.this, picsList, titleList, sizeList, rateList, packageList, catList);
                                gridView.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request the animation is stopped, the loading image hidden
                        // and a long toast shown; no grid is set.
                        Log.i("e==>", " --error-- ");
                        progressAnimation.stop();
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(FilterListActivity.this, "Oops!! The apps could not be loaded...", Toast.LENGTH_LONG).show();
                    }
                }
        );
        // DefaultRetryPolicy(timeout ms, retries, backoff): the first attempt may wait 500000 ms
        // and one retry is allowed. With multiplier 1.0, the retry's timeout grows by its own size
        // to 1000000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // newRequestQueue creates and starts a new queue on every call.
        Volley.newRequestQueue(getApplicationContext()).add(jsonObjectRequest);
    }


    /**
     * Adapter over six parallel lists that must have equal length. getCount uses imageUrls, and
     * getView indexes all six lists with the same position.
     */
    public class FilterAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> imageUrls, titles, sizes, rates, packageNames, categories;
        LayoutInflater inflater;

        public FilterAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> titles,
                             ArrayList<String> sizes, ArrayList<String> rates, ArrayList<String> packageNames,
                             ArrayList<String> categories) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.titles = titles;
            this.sizes = sizes;
            this.rates = rates;
            this.packageNames = packageNames;
            this.categories = categories;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View v = view;

            // A recycled view is reused as is. Every child is looked up again and overwritten
            // below, so nothing from its previous row stays visible.
            if (v == null) {
                v = inflater.inflate(R.layout.filter_list_item, null);
            }
            ImageView thumbnailImage = (ImageView) v.findViewById(R.id.img);
            ImageView specialImage = (ImageView) v.findViewById(R.id.img0);
            TextView titleText = (TextView) v.findViewById(R.id.title);
            TextView sizeText = (TextView) v.findViewById(R.id.size);
            TextView rateText = (TextView) v.findViewById(R.id.rate);
            Button button = (Button) v.findViewById(R.id.download);

            // The badge is chosen by case-insensitive category: new, hot, free and best get their
            // icons. Any other value clears the image, so a recycled row does not keep an old
            // badge.
            if (categories.get(position).equalsIgnoreCase("new")) {
                specialImage.setImageResource(R.drawable.ic_hot_word_new);
            } else if (categories.get(position).equalsIgnoreCase("hot")) {
                specialImage.setImageResource(R.drawable.ic_hot_word_hot);
            } else if (categories.get(position).equalsIgnoreCase("free")) {
                specialImage.setImageResource(R.drawable.ic_hot_word_free);
            } else if (categories.get(position).equalsIgnoreCase("best")) {
                specialImage.setImageResource(R.drawable.icon_best);
            } else {
                specialImage.setImageDrawable(null);
            }

            // Glide loads the thumbnail URL with DiskCacheStrategy.ALL, which caches source and
            // resized images on disk. It shows icon_package_broken while loading and cross-fades
            // the result in.
            Glide.with(context)
                    .load(imageUrls.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_package_broken).crossFade()
                    .into(thumbnailImage);

            titleText.setText(titles.get(position));

            sizeText.setText(sizes.get(position));

            rateText.setText(rates.get(position));

            // Binding any row calls start on the activity's animation and hides the loading image,
            // so the spinner disappears once the first row is drawn.
            FilterListActivity.this.progressAnimation.start();

            progressBar.setVisibility(View.GONE);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Installed apps are opened through their launch intent.
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // activity; that case is turned into NameNotFoundException, which the empty
                    // catch absorbs, so the tap does nothing.
                    if (isPackageInstalled(packageNames.get(position))) {
                        PackageManager pm = getPackageManager();
                        try {
                            Intent intent = pm.getLaunchIntentForPackage(packageNames.get(position));
                            if (intent == null) {
                                throw new PackageManager.NameNotFoundException();
                            }
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);

                            startActivity(intent);
                        } catch (PackageManager.NameNotFoundException err) {
                        }
                    } else {
                        // Otherwise the market-scheme details page opens, falling back to the
                        // https store page when no app handles market URIs.
                        String url = "market://details?id=" + packageNames.get(position);
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageNames.get(position))));
                        }
                    }
                }

            });
            return v;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the boxed position itself, not the row data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not on the device, which
     * maps to false. The GET_ACTIVITIES detail it requests is not used.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
