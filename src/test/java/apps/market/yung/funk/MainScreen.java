/*
 * Runs as a Robolectric test but acts as a printout of the main screen. It builds MainActivity,
 * waits until the catalogue list has rows, then writes to standard output the toolbar title, each
 * row's category name or [ad], and each app's title, size and rate. It makes no assertions, so
 * only an exception, such as a missing view, fails it.
 */
package apps.market.yung.funk;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// the start command (README): opens the main screen against the stand-in servers and prints what it shows
@RunWith(RobolectricTestRunner.class)
public class MainScreen {

    @Test
    public void show() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.main_list);
        Screens.waitFor(() -> list.getCount() > 0);
        System.out.println("== " + ((Toolbar) main.findViewById(R.id.tooolbar)).getTitle());
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.category_name);
            // A row without a category_name view is printed as an ad.
            System.out.println(name == null ? "  [ad]" : "  " + name.getText());
            ViewGroup apps = (ViewGroup) row.findViewById(R.id.category_list);
            if (apps != null) {
                // Laying out the strip at 4000 by 400 pixels makes the RecyclerView create its app
                // views; rows with no category_list print no apps.
                apps.measure(0, 0);
                apps.layout(0, 0, 4000, 400);
                for (int j = 0; j < apps.getChildCount(); j++) {
                    View app = apps.getChildAt(j);
                    System.out.println("    " + ((TextView) app.findViewById(R.id.title)).getText() + " | "
                            + ((TextView) app.findViewById(R.id.size)).getText() + " | "
                            + ((TextView) app.findViewById(R.id.rate)).getText());
                }
            }
        }
    }
}
