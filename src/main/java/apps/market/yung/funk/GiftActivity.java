/*
 * Fills the inherited grid with the free apps from the catalogue that MainActivity keeps in its
 * static allResults array, and ignores the category argument. Each app that qualifies adds one
 * value to each of six parallel lists, which must stay the same length because FilterAdapter takes
 * them side by side. A JSONException ends the scan, and the grid then shows whatever was gathered
 * up to that point.
 */
package apps.market.yung.funk;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// the drawer's gift: the free apps of the catalogue that the main screen loaded
public class GiftActivity extends FilterListActivity {

    @Override
    void loadFilterList(String category) {
        toolbar.setTitle("Gift Apps");
        ArrayList<String> pics = new ArrayList<>(), titles = new ArrayList<>(), sizes = new ArrayList<>(),
                rates = new ArrayList<>(), packages = new ArrayList<>(), badges = new ArrayList<>();
        try {
            // If allResults is null, as before the main screen has loaded anything, the loop never
            // runs and the grid gets an empty adapter.
            for (int i = 0; MainActivity.allResults != null && i < MainActivity.allResults.length(); i++) {
                JSONObject app = MainActivity.allResults.getJSONObject(i);
                // An app counts only when its appcat is "free" in any letter case and its
                // packagenm is not empty; a missing key throws and stops the whole scan.
                if (app.getString("appcat").equalsIgnoreCase("free") && !app.getString("packagenm").equals("")) {
                    pics.add(app.getString("image"));
                    titles.add(app.getString("title"));
                    String size = app.getString("size");
                    // "Varies with device" becomes VWD, and "undefined" or "UND" in any letter
                    // case becomes UND; any other size is kept as given.
                    if (size.equals("Varies with device")) {
                        sizes.add("VWD");
                    } else if (size.equalsIgnoreCase("undefined") || size.equalsIgnoreCase("UND")) {
                        sizes.add("UND");
                    } else {
                        sizes.add(size);
                    }
                    rates.add(app.getString("rates"));
                    packages.add(app.getString("packagenm"));
                    badges.add(app.getString("appcat"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new FilterAdapter(this, pics, titles, sizes, rates, packages, badges);
        gridView.setAdapter(adapter);
    }
}
