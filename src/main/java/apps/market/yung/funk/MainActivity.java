/*
 * Runs the app store's home screen: a list of categories from a server, each with a horizontal row
 * of its apps, plus a search mode, a category filter popup and ads. onCreate hashes the signing
 * certificate into signatureHash, which decrypt uses as the key for the default server URLs, so it
 * must run before loadCategories. loadCategories stores the response's "result" array in
 * allResults and sends each new "catres" category to CategoryListAdapter, whose row views call
 * parseApps to fill their own app rows. searchApps posts a query and swaps the main list for
 * searchList. The back key leaves search states first, then shows an interstitial ad and the exit
 * dialog.
 */
package apps.market.yung.funk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v17.leanback.widget.HorizontalGridView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import unnamed.AesCrypto;
import unnamed.AdEventListener;
import unnamed.Keys;
import unnamed.Prefs;
import unnamed.AppInfo;
import unnamed.PushInstallation;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.AdRowAdapterWrapper;
import unnamed.MobileAdsInitializer;
import unnamed.AdRequestData;
import unnamed.FullScreenAd;

public class MainActivity extends AppCompatActivity {
    /**
     * Rebuilt by every parseApps call with the title of every entry in the full result array, not
     * only the matching category, and handed to the search view as suggestions.
     */
    String[] suggestions;
    MaterialSearchView searchView;
    SwipeRefreshLayout swipeRefresh;
    //all apps returned by the category request
    public static JSONArray allResults = null;

    /**
     * Indexed by the stored "selectedAvtar" preference (default 0), so that stored value must stay
     * within 0..8 or the toolbar setup in onCreate throws.
     */
    int[] mAvtar = {
            R.drawable.icon_avatar_1_menu,
            R.drawable.icon_avatar_2_menu,
            R.drawable.icon_avatar_3_menu,
            R.drawable.icon_avatar_4_menu,
            R.drawable.icon_avatar_5_menu,
            R.drawable.icon_avatar_6_menu,
            R.drawable.icon_avatar_7_menu,
            R.drawable.icon_avatar_8_menu,
            R.drawable.icon_avatar_9_menu

    };
    /**
     * An ImageView whose drawable is cast to AnimationDrawable in onCreate; the search and error
     * paths start, stop and hide it.
     */
    public ImageView progressBar;
    /**
     * Written once in onCreate before any request is built; decrypt reads it as its key, so it is
     * the empty string if hashing the certificate failed.
     */
    public static String signatureHash = null;

    /**
     * Replaced with a new list on each category response rather than cleared, so a filter dialog
     * already open keeps the list it was given.
     */
    ArrayList<String> categories = new ArrayList<String>();
    /**
     * Gets one "false" appended for each category that is new within a response; the shown code
     * only appends to it.
     */
    public static ArrayList<String> categoryLoadedFlags = new ArrayList<String>();
    /**
     * counter is reset per category response and counts every "catres" entry, duplicates included.
     */
    int counter = 0, pendingRequests = 0, resultCount = 0;
    //Toolbar
    Toolbar toolbar;

    /**
     * Replaced in onCreate by the screen width in dp, for example 1080 px at density 3.0 gives
     * 360; 298 holds only until then.
     */
    public static int screenWidthDp = 298;
    /**
     * Outer adapter with one row per category; mainAdapter wraps it so ad rows are mixed in.
     */
    MainActivity.CategoryListAdapter categoryAdapter;
    FilterCategoryAdapter filterAdapter;
    /**
     * Overwritten by each category row as it is built, so it refers to the most recently created
     * row's grid.
     */
    HorizontalGridView categoryGrid;
    /**
     * Reassigned in every category row's getView just before parseApps runs, so parseApps adds
     * apps to the row being built at that moment.
     */
    unnamed.CategoryListAdapter itemAdapter;
    ListView mainList, searchList;
    FullScreenAd interstitialAd;
    AdRowAdapterWrapper mainAdapter;
    DisplayMetrics displayMetrics;
    AnimationDrawable progressAnimation;

    Snackbar snackbar;
    TextView text;


    /**
     * Creates a fresh interstitial and starts loading it; onBackPressed calls this again after an
     * ad closes so that a new ad is loading for the next exit.
     */
    private void initAds() {
        interstitialAd = new FullScreenAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inst_placement));
        AdRequestData adRequest = new AdRequestData.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        displayMetrics = new DisplayMetrics();
        WindowManager wManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wManager.getDefaultDisplay().getMetrics(displayMetrics);


        // Pixels divided by density and rounded to whole dp.
        screenWidthDp = Math.round(displayMetrics.widthPixels / displayMetrics.density);

        initAds();
        MobileAdsInitializer.getInstance().initialize(getApplicationContext(), getString(R.string.test_admob_app_id), null);
        // Must come before loadCategories below, because the request URL default is produced by
        // decrypt, which uses this hash as its key.
        signatureHash = getSignatureHash();
        PushInstallation.register(this);
        // Sends the stored user name, or an empty string when none was saved.
        PushInstallation.saveUserName(Prefs.getString("userName", ""));


        //initializing toolbar
        toolbar = (Toolbar) findViewById(R.id.tooolbar);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        mainList = (ListView) findViewById(R.id.main_list);
        searchList = (ListView) findViewById(R.id.search_list);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);



        //setting Toolbartitle
        toolbar.setTitle(R.string.app_name);
        //setTitleTextColor
        toolbar.setTitleTextColor(Color.WHITE);

        // The navigation icon opens the drawer screen; this handler is replaced while search
        // results are shown.
        toolbar.setNavigationIcon(mAvtar[Prefs.getInt("selectedAvtar", 0)]);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DrawerActivity.class);
                // CLEAR_TOP brings an existing DrawerActivity forward and closes anything above it
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        /***********************************************************************
         *inflating menu
         ***********************************************************************/
        toolbar.inflateMenu(R.menu.search_menu);

        //implementing click presse on menu item of toolbar
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The search item opens the search view; the filter item opens the category popup.
                if(item.getItemId() == R.id.action_search) {
                    //search icon here
                    searchView.setMenuItem(item);
                    searchView.showSearch();
                    searchView.setVisibility(View.VISIBLE);
                } else if(item.getItemId() == R.id.action_filter) {
                    //filter here
                    showFilterDialog();
                }
                // Returning true marks the click as handled for either item.
                return true;
            }
        });


        /***********************************************************************
         *SwipeLayout stuff
         ***********************************************************************/
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A pull-to-refresh only stops the spinner; no data is reloaded here.
                swipeRefresh.setRefreshing(false);
            }
        });


        progressBar = (ImageView) findViewById(R.id.progress_bar);
        // The bar is optional in the layout; when it is missing, progressAnimation stays null.
        if(progressBar != null){
            progressBar.setVisibility(View.VISIBLE);
            progressAnimation = (AnimationDrawable) progressBar.getDrawable();
            // Registering the view as callback lets the frame animation redraw it; setVisible with
            // restart before start runs the frames from the first one.
            progressAnimation.setCallback(progressBar);
            progressAnimation.setVisible(true, true);
            progressAnimation.start();
        }



        /***********************************************************************
         *our main stuff
         ***********************************************************************/
        loadCategories();

        categoryAdapter = new CategoryListAdapter(this);

        // Device ids the ad wrapper treats as test devices: the configured test device and the
        // emulator.
        String[] deviceIds = {getString(R.string.testDeviceID), AdRequestData.DEVICE_ID_EMULATOR};

        mainAdapter = new AdRowAdapterWrapper(this, deviceIds);
        mainAdapter.setAdapter(categoryAdapter);
        mainAdapter.setLimitOfAds(100);
        mainAdapter.setRowsBetweenAds(3);
        mainAdapter.setFirstAdIndex(2);

        // The list shows the ad wrapper, which pulls category rows from categoryAdapter.
        mainList.setAdapter(mainAdapter);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                                              @Override
                                              public boolean onQueryTextSubmit(String query) {
                                                  // On submit the toolbar switches to search mode: its
                                                  // title changes and its icon becomes a back arrow
                                                  // whose click undoes that.
                                                  toolbar.setTitle("Search");
                                                  toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
                                                  toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Leaving search hides the empty-result message,
                                                          // restores the title, a menu icon and the drawer
                                                          // handler, then reloads categories. The restored
                                                          // icon is the fixed icon_avatar_menu drawable, not
                                                          // the avatar picked from mAvtar.
                                                          findViewById(R.id.noAppsFound).setVisibility(View.GONE);
                                                          toolbar.setTitle(R.string.app_name);
                                                          toolbar.setNavigationIcon(R.drawable.icon_avatar_menu);
                                                          toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                                              @Override
                                                              public void onClick(View v) {
                                                                  Intent intent = new Intent(MainActivity.this, DrawerActivity.class);
                                                                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                  startActivity(intent);
                                                              }
                                                          });
                                                          loadCategories();
                                                      }
                                                  });
                                                  searchApps(query);
                                                  // Returning false leaves the rest of the submit
                                                  // handling to the search view itself.
                                                  return false;
                                              }

                                              @Override
                                              public boolean onQueryTextChange(String newText) {
                                                  // Typing alone does nothing; only a submit triggers
                                                  // a search.
                                                  return false;
                                              }
                                          });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Visibility is kept in step with the search view's open state, because
                // onBackPressed decides what to close by checking it.
                searchView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSearchViewClosed() {
                searchView.setVisibility(View.GONE);
            }
        });
        // Only a warning: the category request started above is still sent.
        if(!isNetworkAvailable()){

            Toast.makeText(this, "No Internet Connection !", Toast.LENGTH_LONG).show();

        }
    }



    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Opens a full-screen translucent popup of category names from the current categories list.
     * Tapping a name opens the filtered list screen.
     */
    private void showFilterDialog() {
        //Create the Dialog here
        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;       //Centre the popup
        dialog.getWindow().setAttributes(wmlp);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); //Controlling width and height.
        // Slide animation for the popup window, taken from the TopToBottomDialogAnimation style.
        dialog.getWindow().getAttributes().windowAnimations = R.style.TopToBottomDialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.popup);
        dialog.setCancelable(true);
        dialog.show();

        final GridView catGrid = (GridView)dialog.findViewById(R.id.cat_grid);
        // Keeps the soft keyboard hidden while the popup is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.popup_MainLayout2);


        // The inner layout fades from alpha 0 to 0.60 over 2000 ms after the dialog appears.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mainLayout,
                "alpha",  0.0f, 0.60f);
        fadeIn.setDuration(2000);

        AnimatorSet mAnimationSet = new AnimatorSet();

        mAnimationSet.play(fadeIn);

        mAnimationSet.start();

        ImageView closeButton = (ImageView) dialog.findViewById(R.id.popup_closeImage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button fades the layout back to 0 over 100 ms and dismisses the dialog
                // in the same click.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mainLayout,
                        "alpha", 0.60f, 0.0f);
                fadeOut.setDuration(100);

                AnimatorSet mAnimationSet = new AnimatorSet();

                mAnimationSet.play(fadeOut);

                mAnimationSet.start();
                dialog.dismiss();
            }
        });

        // The adapter is given the list object current at the moment the dialog opens.
        filterAdapter = new FilterCategoryAdapter(MainActivity.this, categories);
        catGrid.setAdapter(filterAdapter);
    }

    /***********************************************************************
     * parsing JSON and preparing data for adding data in ListView
     ************************************************************************/
    private void loadCategories(){

        // Switches back to the category view: the main list and the refresh layout are shown and
        // the search list is hidden.
        swipeRefresh.setVisibility(View.VISIBLE);
        mainList.setVisibility(View.VISIBLE);
        searchList.setVisibility(View.GONE);
        // Called from the UI thread, so the runnable runs at once; the network call itself happens
        // on Volley's threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A saved "server" preference wins; otherwise decrypt(Keys.keyDelta) supplies the
                // URL. decrypt runs either way, because Java evaluates the default argument first.
                String url = Prefs.getString("server", decrypt(Keys.keyDelta));
                JsonObjectRequest jsObjRequest = new JsonObjectRequest
                        (Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                // Example: "catres" categories Games, Tools, Games give counter 3,
                                // categories [Games, Tools], two "false" flags and two addCategory
                                // calls.
                                counter = 0;
                                categories = new ArrayList<String>();
                                // allResults is set before any addCategory call, because each call
                                // refreshes the list and the row views read allResults in
                                // parseApps.
                                allResults = response.getJSONArray("result");
                                JSONArray jsonArray = response.getJSONArray("catres");

                                for(int i=0; i<jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String cat = jsonObject.getString("category");
                                    counter++;

                                    // Duplicates within one response are dropped here; addCategory
                                    // also skips names it already holds from earlier responses.
                                    if(categories.indexOf(cat) == -1) {
                                        categories.add(cat);
                                        categoryLoadedFlags.add("false");
                                        categoryAdapter.addCategory(cat);
                                    }

                                }


                            } catch (JSONException e) {
                                // A missing "result" or "catres" key or a malformed entry stops
                                // the loop; categories added before that point stay.
                                e.printStackTrace();
                            }

                        }
                }, new Response.ErrorListener() {
                    //all kind of errors handled here --->
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("e==>", " --error-- ");
                        // Any request failure stops and hides the loading animation and shows a
                        // message matched to the error type.
                        progressAnimation.stop();
                        progressBar.setVisibility(View.GONE);
                        showErrorSnackbar(error);
                    }

                });
                //setting timeout of reqest
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
                // A new request queue is made for each call. With the policy above, the first
                // attempt may wait 500000 ms; Volley then adds timeout × 1.0, so the single retry
                // may wait 1000000 ms.
                Volley.newRequestQueue(getApplicationContext()).add(jsObjRequest);
            }

        });



        /***********************************************************************
         *handeling scroll for Swiperefreshlayout enabling disabling stuff
         ***********************************************************************/
        mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Top offset of the first visible child, or 0 when the list has no children.
                int topRowVerticalPosition =
                        (mainList == null || mainList.getChildCount() == 0) ?
                                0 : mainList.getChildAt(0).getTop();
                // Pull-to-refresh is allowed only when the list is scrolled fully to the top:
                // first item visible and its top not above the list edge.
                swipeRefresh.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Walks the whole result array. Entries whose category matches the given name (ignoring case)
     * and whose title and package name are non-empty become AppInfo objects, which go into the
     * current itemAdapter and the returned list. A JSONException, for example a missing key, ends
     * the loop early and returns the items built so far. result must be non-null; it is called
     * only from rows that exist after allResults was set.
     */
    public ArrayList<AppInfo> parseApps(String ic_category_name, JSONArray result){
        ArrayList<AppInfo> items = new ArrayList<>();
        try {
            suggestions = new String[result.length()];
            for(int j=0; j<result.length(); j++){
                JSONObject jsonObject = result.getJSONObject(j);
                String cat = jsonObject.getString("category");

                AppInfo itemData = new AppInfo();
                suggestions[j] = jsonObject.getString("title");
                if(cat.equalsIgnoreCase(ic_category_name) && jsonObject.getString("title") != null && !jsonObject.getString("title").equals("") && jsonObject.getString("packagenm") != null && !jsonObject.getString("packagenm").equals("")) {
                    String image = jsonObject.getString("image");
                    String title = jsonObject.getString("title");
                    String size = jsonObject.getString("size");
                    String rate = jsonObject.getString("rates");
                    String packagenm = jsonObject.getString("packagenm");
                    String badge = jsonObject.getString("appcat");
                    String priority = jsonObject.getString("priority");

                    // Size text is shortened: exactly "Varies with device" becomes "VWD", and
                    // "undefined" or "UND" in any letter case becomes "UND"; anything else is kept
                    // as is.
                    if (size.equals("Varies with device"))
                        itemData.setSize("VWD");
                    else if (size.equalsIgnoreCase("undefined") || size.equalsIgnoreCase("UND"))
                        itemData.setSize("UND");
                    else
                        itemData.setSize(size);
                    itemData.setBadge(badge);
                    itemData.setIconUrl(image);
                    itemData.setRate(rate);
                    itemData.setTitle(title);
                    // The passed category name is stored rather than the entry's own spelling, so
                    // letter case follows the row's name.
                    itemData.setCategory(ic_category_name);
                    itemData.setPackageName(packagenm);
                    itemData.setPriority(priority);
                    // Adds to whichever row adapter was created last, which is the row currently
                    // being built in CategoryListAdapter.getView.
                    itemAdapter.addApp(itemData);
                    items.add(itemData);
                }
            }
            if(suggestions.length == result.length()){
                // Hands the search view the titles of every entry in the result array.
                searchView.setSuggestions(suggestions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Any package the package manager can look up counts as installed; a lookup failure means not
     * installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /***********************************************************************
     *Search App payload,url,parseing and data manageing
     ************************************************************************/

    private void searchApps(String s){
        // Shows the loading animation and the search list in place of the categories, then posts
        // the trimmed query as {"Search": query}. The results replace searchList's adapter, or the
        // "no apps found" view appears when the result array is empty.
        searchList.setVisibility(View.VISIBLE);
        mainList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressAnimation.start();
        swipeRefresh.setVisibility(View.GONE);
        JSONObject jsonObjectSearch = new JSONObject();
        try {
            jsonObjectSearch.put("Search", s.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same rule as for categories: a saved "server" preference wins, otherwise
        // decrypt(Keys.keyGamma) supplies the URL.
        String url = Prefs.getString("server", decrypt(Keys.keyGamma));
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, url, jsonObjectSearch, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Six parallel lists, one index per result entry; SearchResultAdapter
                            // reads them all by the same position, so they must grow together.
                            int count = 0;
                            ArrayList<String> images;
                            ArrayList<String> titles;
                            ArrayList<String> sizes;
                            ArrayList<String> rates;
                            ArrayList<String> packages;
                            ArrayList<String> badges;

                            titles = new ArrayList<>();
                            sizes = new ArrayList<>();
                            rates = new ArrayList<>();
                            packages = new ArrayList<>();
                            images = new ArrayList<>();
                            badges = new ArrayList<>();

                            JSONArray jsonArray = response.getJSONArray("result");
                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                count++;

                                String image = jsonObject.getString("image");
                                String title = jsonObject.getString("title");
                                String size = jsonObject.getString("size");
                                String rate = jsonObject.getString("rates");
                                String packagenm = jsonObject.getString("packagenm");
                                String badge = jsonObject.getString("appcat");

                                // Same size shortening as in parseApps: "Varies with device"
                                // becomes "VWD", and undefined or UND becomes "UND".
                                if (size.equals("Varies with device"))
                                    sizes.add("VWD");
                                else if (size.equalsIgnoreCase("undefined") || size.equalsIgnoreCase("UND"))
                                    sizes.add("UND");
                                else sizes.add(size);

                                images.add(image);
                                titles.add(title);
                                rates.add(rate);
                                packages.add(packagenm);
                                badges.add(badge);
                            }
                            // For a non-empty result the loading animation is stopped by the
                            // result adapter when it draws a row; only the empty branch stops it
                            // here.
                            if(jsonArray.length() > 0) {
                                if (count == jsonArray.length()) {
                                    SearchResultAdapter resultAdapter = new SearchResultAdapter(MainActivity.this, images, titles, sizes, rates, packages, badges);
                                    searchList.setAdapter(resultAdapter);
                                }
                                findViewById(R.id.noAppsFound).setVisibility(View.GONE);
                            }else{
                                mainList.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                                progressAnimation.stop();
                                findViewById(R.id.noAppsFound).setVisibility(View.VISIBLE);
                                searchList.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // A malformed response leaves the previous search list content and the
                            // loading animation unchanged.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            //all kind of errors handled here --->
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("e==>", " --error-- ");
                progressAnimation.stop();
                progressBar.setVisibility(View.GONE);
                showErrorSnackbar(error);
            }

        });
        //setting timeout of reqest
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        // Same queue and retry behaviour as the category request: up to 500000 ms, then one retry
        // of up to 1000000 ms.
        Volley.newRequestQueue(getApplicationContext()).add(jsObjRequest);

        /***********************************************************************
         *handeling scroll for Swiperefreshlayout enabling disabling stuff
         ***********************************************************************/
        mainList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int topRowVerticalPosition =
                        (mainList == null || mainList.getChildCount() == 0) ?
                                0 : mainList.getChildAt(0).getTop();
                swipeRefresh.setEnabled((firstVisibleItem == 0 && topRowVerticalPosition >= 0));
            }
        });
    }

    /**
     * Shows one search hit per row from the parallel lists built in searchApps; the row count is
     * the size of the image list.
     */
    public class SearchResultAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<String> images, titles, sizes, rates, packages, badges;
        LayoutInflater inflater;


        public SearchResultAdapter(Context context, ArrayList<String> images, ArrayList<String> titles, ArrayList<String> sizes, ArrayList<String> rates, ArrayList<String> packages, ArrayList<String> badges) {
            this.context = context;
            this.images = images;
            this.titles = titles;
            this.sizes = sizes;
            this.rates = rates;
            this.packages = packages;
            this.badges = badges;
            // Inflater used for every row this adapter creates.
            inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; every field below is set again so no data from an earlier
            // position remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_list_item, null);

            }

            ImageView img = (ImageView)convertView.findViewById(R.id.img);
            ImageView img0 = (ImageView)convertView.findViewById(R.id.img0);
            TextView title = (TextView)convertView.findViewById(R.id.title);
            TextView size = (TextView)convertView.findViewById(R.id.size);
            TextView rate = (TextView)convertView.findViewById(R.id.rate);
            Button install = (Button)convertView.findViewById(R.id.download);
            // Loads the icon from its URL with disk caching of all versions and shows the
            // broken-package image until it arrives.
            Glide.with(context).load(images.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_package_broken).crossFade().into(img);
            title.setText(titles.get(position));
            size.setText(sizes.get(position));
            rate.setText(rates.get(position));
            // Badge words match in any letter case; an unknown word clears the badge so a recycled
            // row does not keep an old one.
            if(badges.get(position).equalsIgnoreCase("new"))
                img0.setImageResource(R.drawable.ic_hot_word_new);
            else if(badges.get(position).equalsIgnoreCase("hot"))
                img0.setImageResource(R.drawable.ic_hot_word_hot);
            else if(badges.get(position).equalsIgnoreCase("free"))
                img0.setImageResource(R.drawable.ic_hot_word_free);
            else if(badges.get(position).equalsIgnoreCase("best"))
                img0.setImageResource(R.drawable.icon_best);
            else
                img0.setImageDrawable(null);

            // The loading animation is stopped when a result row is drawn.
            progressAnimation.stop();
            progressBar.setVisibility(View.GONE);

            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open the app if installed, else its store page
                    if(isPackageInstalled(packages.get(position))){
                        PackageManager manager = getPackageManager();
                        Intent launchIntent = null;
                        try {
                            launchIntent = manager.getLaunchIntentForPackage(packages.get(position));
                            if (launchIntent == null)
                                throw new PackageManager.NameNotFoundException();
                            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(launchIntent);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }else {
                        // For an app that is not installed, the market: URI opens the store app.
                        // If no activity handles it, the store's web page for the same package id
                        // opens instead.
                        String url = "market://details?id=" + packages.get(position);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            context.startActivity(installIntent);
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packages.get(position))));
                        }
                    }

                }
            });
            return convertView;

        }

        @Override
        public int getCount() {
            // The row count comes from the image list, so the other lists must be at least this
            // long.
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the category names are read straight from the list in
            // getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }

    /**
     * Grid adapter for the filter popup; each cell's name opens FilterListActivity with that name
     * in the "Category" extra.
     */
    public class FilterCategoryAdapter extends BaseAdapter{

        private Context context;
        private ArrayList<String> categories;
        LayoutInflater inflater;


        public FilterCategoryAdapter(Context context, ArrayList<String> categories) {
            this.context = context;
            this.categories = categories;
            // Inflater used for every cell this adapter creates.
            inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filter_category_list_item, null);

            }

            TextView name = (TextView)convertView.findViewById(R.id.category_name);
            // The name comes from the list passed in, read again on each draw.
            name.setText(categories.get(position));
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity.this, FilterListActivity.class);
                    // CLEAR_TOP closes any activities above an existing FilterListActivity instead
                    // of opening another copy on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Category", categories.get(position));
                    startActivity(intent);
                }
            });
            return convertView;

        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }




    /**
     * Outer list adapter: one row per category, each with a randomly coloured title bar, a
     * horizontal grid of that category's apps and a "more" button.
     */
    public class CategoryListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> category_name = new ArrayList<String>();
        LayoutInflater inflater;

        /**
         * colors and backgrounds are paired by the same random index, so both arrays must stay the
         * same length.
         */
        String[] colors = {"#3bc1eb", "#e74445","#ffba00"};
        int[] backgrounds = {
                R.drawable.card_bg_collection_title_bule_1,
                R.drawable.card_bg_collection_title_bule_2,
                R.drawable.card_bg_collection_title_bule_3
        };
        final LinearLayout[] titleBackgrounds = new LinearLayout[1];
        final LinearLayout[] moreLayouts = new LinearLayout[1];

        public CategoryListAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView, so scrolling
            // rebuilds the row, its item adapter and its parseApps pass.
            View view = inflater.inflate(R.layout.category_list_item, null);

            LinearLayout titleBackground = (LinearLayout) view.findViewById(R.id.mMainTitleBg);
            // min is reused as the random index: nextInt(2 - 0 + 1) + 0 gives 0, 1 or 2.
            int min = 0;
            int max = colors.length - 1;

            Random r = new Random();
            min = r.nextInt(max - min + 1) + min;
            // The same random index picks the title colour and, below, the matching bottom
            // background.
            titleBackground.setBackgroundColor(Color.parseColor(colors[min].toString()));

            TextView catName = (TextView) view.findViewById(R.id.category_name);
            categoryGrid = (HorizontalGridView) view.findViewById(R.id.category_list);
            RelativeLayout moreButton = (RelativeLayout) view.findViewById(R.id.morebtn);

            ImageView bottomImg = (ImageView) view.findViewById(R.id.bottomImg);
            bottomImg.setImageResource(backgrounds[min]);

            catName.setText(category_name.get(position));

            // Each row gets its own app adapter, stored in the itemAdapter field that parseApps
            // writes to.
            itemAdapter = new unnamed.CategoryListAdapter(MainActivity.this);

            categoryGrid.setAdapter(itemAdapter);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "more" button opens the full FilterListActivity for this row's category.
                    Intent intent = new Intent(MainActivity.this, FilterListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("Category", category_name.get(position));
                    startActivity(intent);
                }
            });

            // getView runs on the UI thread, so this runs at once, while itemAdapter still points
            // to this row's adapter.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    parseApps(category_name.get(position), allResults);
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            // One row per distinct category name.
            return category_name.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Adds a name only if it is not already present, but refreshes the list on every call.
         */
        public void addCategory(String category) {
            if(category_name.indexOf(category) == -1) category_name.add(category);
            notifyDataSetChanged();
        }
    }






    /**
     * Decrypts with the signing-certificate hash as key; returns the empty string if decryption
     * throws, so callers get "" rather than an exception.
     */
    public static String decrypt(String s) {
        String enc = "";
        try {
            enc = AesCrypto.decrypt(signatureHash, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

    // MD5 of the app signing certificate, Base64 encoded
    private String getSignatureHash() {
        // Hashes each signing certificate in turn, so with several signatures the last one's hash
        // is kept. Base64.DEFAULT ends the text with a newline, which trim removes. Any failure
        // leaves the empty string.
        String digistureHash = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                digistureHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            digistureHash = digistureHash.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digistureHash;
    }

    /**
     * Builds an indefinite snackbar with a custom icon-and-text view and an "Ok" button that
     * dismisses it. It is shown only for connection, network, auth, server, timeout or parse
     * errors; any other VolleyError builds it without showing it.
     */
    public void showErrorSnackbar(VolleyError error) {
        // Create snackbar
        snackbar = Snackbar.make(findViewById(R.id.root_view), "", Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbar.setActionTextColor(Color.WHITE);
        // hide the default snackbar text
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView snackText = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        // The built-in text is hidden, and the inflated view is added at index 0 so it sits before
        // the action button.
        snackText.setVisibility(View.INVISIBLE);

// Inflate our custom view
        View snackView = LayoutInflater.from(this).inflate(R.layout.my_snackbar, null);
        ImageView bookImage = (ImageView) snackView.findViewById(R.id.image);
        bookImage.setImageResource(R.drawable.info);
// Configure the view

        text = (TextView) snackView.findViewById(R.id.text);

        text.setTextColor(Color.WHITE);
        snackbarLayout.addView(snackView, 0);

        // NoConnectionError is tested first because Volley defines it as a subclass of
        // NetworkError; both lead to the same message.
        if (error instanceof NoConnectionError || error instanceof NetworkError)
        {
            text.setText("Oops!! Internet problem...");
            snackbar.show();
        }
        else if(error instanceof AuthFailureError){
            text.setText("Oops!! Authentication problem...");
            snackbar.show();
        }
        else if(error instanceof ServerError){
            text.setText("Oops!! Server Problem...");
            snackbar.show();
        }
        else if(error instanceof TimeoutError){
            text.setText("Oops!! Netrwork is very poor...");
            snackbar.show();


        }
        else if(error instanceof ParseError){
            text.setText("Oops!! Parser Problem...");
            snackbar.show();
        }

    }

    /**
     * Each press undoes one state in this order: search results, the "no apps found" view, the
     * open search view. Only then is a loaded interstitial shown, with the exit dialog after it
     * closes, or the exit dialog directly.
     */
    @Override
    public void onBackPressed() {
        if(searchList.getVisibility() == View.VISIBLE) {
            searchList.setVisibility(View.GONE);
            mainList.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
            toolbar.setTitle(R.string.app_name);
        }
        else if(findViewById(R.id.noAppsFound).getVisibility() == View.VISIBLE) {
            findViewById(R.id.noAppsFound).setVisibility(View.GONE);
            mainList.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
            toolbar.setTitle(R.string.app_name);
        }
        else if(searchView.getVisibility() == View.VISIBLE)
            searchView.setVisibility(View.GONE);
        else if (interstitialAd.isLoaded()) {
            // The listener is attached just before showing, so closing the ad both starts loading
            // a new one and opens the exit question.
            interstitialAd.setAdListener(new AdEventListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    super.onAdClosed();
                    initAds();
                        showExitDialog();
                }

            });
            interstitialAd.show();
        } else {
            showExitDialog();
        }

    }

    /**
     * Asks before closing the screen; "yes" finishes the activity and "no" only closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("Do you want to exit ?").setPositiveButton("yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Now create dialog
        builder.create();
        // to show the dialog
        builder.show();
    }
}
