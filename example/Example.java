// The start: plays the embedding app against the promo server stand-in, under Robolectric.
// Run: mvn -q test -Dtest=Example

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.britelor.R;
import com.britelor.TopAppsActivity;
import com.britelor.utils.TopAppsUtils;
import com.welnero.rate.TopRate;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        // Serves the files under stubs/server/data. The proxy properties route the app's HTTPS
        // calls through the server's port and are cleared in finally.
        PromoServer server = PromoServer.start(new File("stubs/server/data"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        try {
            // Run before the activity is built, as the tests also do; initGameType would pick the
            // games host instead.
            TopAppsUtils.initAppType(RuntimeEnvironment.getApplication());
            TopAppsActivity activity = Robolectric.buildActivity(TopAppsActivity.class).setup().get();
            GridView grid = activity.findViewById(R.id.topapps_girdview);
            // The list arrives in the background, so the main looper is idled every 50 ms until
            // the grid has cells or ten seconds pass.
            for (long end = System.currentTimeMillis() + 10000; grid.getAdapter().getCount() == 0
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Each cell is built through the adapter with no view to reuse; [new] marks a
                // visible badge, which the tests show clears once the app is clicked.
                View cell = grid.getAdapter().getView(i, null, grid);
                System.out.println(((TextView) cell.findViewById(R.id.topapps_girdview_textview)).getText()
                        + (cell.findViewById(R.id.topapps_gird_item_new).getVisibility() == View.VISIBLE ? "  [new]" : ""));
            }
            // Robolectric records the intent the click starts instead of launching it; for a type
            // 0 app it is a market link.
            grid.performItemClick(null, 0, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Clicked the first cell: " + started.getAction() + " " + started.getData());

            // ShadowDialog returns the last dialog shown, here the rating dialog titled with the
            // given name.
            TopRate.showRate(activity, "Example Player");
            System.out.println("Rate dialog: " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText());
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            server.stop();
        }
    }
}
