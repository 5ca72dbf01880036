/*
 * Robolectric tests of the top-apps screen, each run against a fresh promo server serving a
 * temporary folder that the test fills with serve. The server is reached through the JVM's HTTPS
 * proxy properties. Before each test the shared AppsData list is emptied and the app type
 * selected; afterwards the server stops and any proxy settings found earlier are put back.
 * openWithList builds the activity and idles the main looper until the list is filled, and cell
 * builds grid cells through the adapter so their views can be checked.
 */
package com.britelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelor.bean.AppBean;
import com.britelor.utils.AppsData;
import com.britelor.utils.TopAppsUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class TopAppsActivityTest {
    /**
     * A real icon, copied into the served folder where a test needs downloads to succeed; its
     * decoded width is 32.
     */
    private static final String ICON = "stubs/server/data/apps.example/topapps/icons/player.png";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private PromoServer server;

    private String oldProxyHost;

    private String oldProxyPort;

    @Before
    public void startPromoServer() throws Exception {
        server = PromoServer.start(data.getRoot());
        // setProperty returns the previous value, kept so stopPromoServer can restore it, or clear
        // the key when it was unset.
        oldProxyHost = System.setProperty("https.proxyHost", "127.0.0.1");
        oldProxyPort = System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        // The list is static and outlives each test, so it is reset before anything reads it.
        AppsData.mAppBeans = new ArrayList<AppBean>();
        TopAppsUtils.initAppType(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopPromoServer() throws IOException {
        server.stop();
        restore("https.proxyHost", oldProxyHost);
        restore("https.proxyPort", oldProxyPort);
    }

    private static void restore(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    private void serve(String host, int version, String... apps) throws IOException {
        File dir = new File(data.getRoot(), host + "/topapps");
        dir.mkdirs();
        Files.write(new File(dir, "v").toPath(), String.valueOf(version).getBytes());
        Files.write(new File(dir, "topapps").toPath(), ("[" + String.join(",", apps) + "]").getBytes());
    }

    /**
     * One list entry whose icon link is apps.example/topapps/<name>.png, so copying a file to that
     * path makes its icon download succeed.
     */
    private static String app(String name, String link, int type) {
        return "{\"name\":\"" + name + "\",\"applink\":\"" + link + "\",\"iconlink\":\"https://apps.example/topapps/"
                + name + ".png\",\"applinktype\":" + type + "}";
    }

    private static void waitUntil(BooleanSupplier done) {
        // Polls for up to ten seconds, idling the main looper so posted work runs, then idles once
        // more and fails the test if the condition still does not hold.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static TopAppsActivity openWithList() {
        // Cleared so the wait only ends once this activity has loaded a list, not on one left by
        // an earlier open.
        AppsData.mAppBeans = new ArrayList<AppBean>();
        TopAppsActivity activity = Robolectric.buildActivity(TopAppsActivity.class).setup().get();
        waitUntil(() -> !AppsData.mAppBeans.isEmpty());
        return activity;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<String>();
        for (AppBean bean : AppsData.mAppBeans) {
            names.add(bean.mName);
        }
        return names;
    }

    private static View cell(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.topapps_girdview);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void opensInNextThemeColourAndBackCloses() {
        TopAppsActivity first = Robolectric.buildActivity(TopAppsActivity.class).setup().get();
        // In a fresh test the first open gets 0xFF009688 and the second 0xFFF44336, so the colour
        // advances with each activity opened.
        assertEquals(0xFF009688, ((ColorDrawable) first.findViewById(R.id.topapps_toolbar).getBackground()).getColor());
        TopAppsActivity second = Robolectric.buildActivity(TopAppsActivity.class).setup().get();
        assertEquals(0xFFF44336, ((ColorDrawable) second.findViewById(R.id.topapps_toolbar).getBackground()).getColor());
        // The tip bar takes the same colour as the toolbar.
        assertEquals(0xFFF44336, ((ColorDrawable) second.findViewById(R.id.topapps_tip_tv).getBackground()).getColor());

        assertFalse(second.isFinishing());
        // The back button finishes the activity.
        second.findViewById(R.id.topapps_back_btn).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void showsOneCellPerServedAppAndSkipsIncompleteEntries() throws IOException {
        // The Broken entry has no iconlink and is dropped, so only two cells appear and Notes
        // moves to position 1.
        serve("apps.example", 1, app("Player", "com.example.player", 0),
                "{\"name\":\"Broken\",\"applink\":\"com.example.broken\",\"applinktype\":0}",
                app("Notes", "https://notes.example/", 1));
        TopAppsActivity activity = openWithList();

        assertEquals(2, ((GridView) activity.findViewById(R.id.topapps_girdview)).getAdapter().getCount());
        TextView name = cell(activity, 1).findViewById(R.id.topapps_girdview_textview);
        assertEquals("Notes", name.getText().toString());
        // The cell text takes the colour of this test's first open.
        assertEquals(0xFF009688, name.getCurrentTextColor());
    }

    @Test
    public void clickOpensAppByLinkTypeAndClearsItsBadge() throws IOException {
        // Link types: 0 is a package turned into a market link, while 1 and 2 are links opened as
        // given.
        serve("apps.example", 1, app("Player", "com.example.player", 0), app("Notes", "https://notes.example/", 1),
                app("Weather", "market://details?id=com.example.weather", 2));
        TopAppsActivity activity = openWithList();
        GridView grid = activity.findViewById(R.id.topapps_girdview);
        assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.topapps_gird_item_new).getVisibility());

        String[] opened = new String[3];
        for (int i = 0; i < 3; i++) {
            // A null view at position i triggers the grid's item click listener; each started
            // intent is taken off Robolectric's queue before the next click.
            grid.performItemClick(null, i, 0);
            opened[i] = shadowOf(activity).getNextStartedActivity().getDataString();
        }
        assertEquals(Arrays.asList("market://details?id=com.example.player", "https://notes.example/",
                "market://details?id=com.example.weather"), Arrays.asList(opened));
        // A freshly built cell no longer shows the badge once its app has been clicked.
        assertEquals(View.GONE, cell(activity, 0).findViewById(R.id.topapps_gird_item_new).getVisibility());
    }

    @Test
    public void cellShowsDefaultIconUntilDownloadedAndLoadImageFetchesAhead() throws IOException {
        serve("apps.example", 1, app("Player", "com.example.player", 0), app("Notes", "https://notes.example/", 1));
        Files.copy(new File(ICON).toPath(), new File(data.getRoot(), "apps.example/topapps/Player.png").toPath());
        Files.copy(new File(ICON).toPath(), new File(data.getRoot(), "apps.example/topapps/Notes.png").toPath());
        TopAppsActivity activity = openWithList();

        ImageView icon = cell(activity, 0).findViewById(R.id.topapps_girdview_item_image);
        // The default icon is shown first, before the background download replaces it with the
        // 32-pixel bitmap.
        assertEquals(R.drawable.topapps_grid_default_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32);

        TopAppsUtils.loadImage(activity);
        // loadImage fills the cache for the whole list, so two topapps_<hash> files appear.
        waitUntil(() -> activity.getCacheDir().list((dir, file) -> file.startsWith("topapps_")).length == 2);
        // With Notes.png gone from the server, cell 1's icon can only come from the cache filled
        // ahead.
        new File(data.getRoot(), "apps.example/topapps/Notes.png").delete();
        ImageView prefetched = cell(activity, 1).findViewById(R.id.topapps_girdview_item_image);
        waitUntil(() -> prefetched.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void gameTypeUsesGamesLinksAndOwnPackageCountsAsClicked() throws IOException {
        serve("apps.example", 1, app("Player", "com.example.player", 0));
        // Both hosts are served, so getting Chess alone shows that the game type reads
        // games.example.
        serve("games.example", 1, app("Chess", "com.example.chess", 0));
        TopAppsUtils.initGameType(RuntimeEnvironment.getApplication());
        Activity activity = openWithList();

        assertEquals(Arrays.asList("Chess"), names());
        // The app's own package counts as clicked.
        assertTrue(TopAppsUtils.checkIfclicked(activity, activity.getPackageName()));
    }

    @Test
    public void countsUnclickedAppsAndEmptyLinkCountsAsClicked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppsData.mAppBeans.add(new AppBean("Player", "com.example.player", "", 0));
        AppsData.mAppBeans.add(new AppBean("Empty", "", "", 1));
        AppsData.mAppBeans.add(new AppBean("Weather", "com.example.weather", "", 0));
        // The empty link counts as clicked, so two of the three are unclicked; saving Player's
        // link leaves one.
        assertEquals(2, TopAppsUtils.getUnclickCount(activity));

        TopAppsUtils.saveClickedLinks(activity, "com.example.player");
        assertEquals(1, TopAppsUtils.getUnclickCount(activity));
        assertTrue(TopAppsUtils.checkIfclicked(activity, ""));
    }

    @Test
    public void cachedListIsUsedWhenServerCannotBeReached() throws IOException {
        serve("apps.example", 1, app("Player", "com.example.player", 0));
        openWithList();
        // Port 1 makes the next fetch fail, so the second open has to fall back to the list stored
        // by the first.
        System.setProperty("https.proxyPort", "1");

        openWithList();
        assertEquals(Arrays.asList("Player"), names());
    }

    @Test
    public void newerServerVersionDownloadsListAgainAndSameVersionDoesNot() throws IOException {
        serve("apps.example", 1, app("Player", "com.example.player", 0));
        openWithList();
        serve("apps.example", 1, app("Notes", "https://notes.example/", 1));
        // With the same version 1, the stored Player list is kept and the new list is not fetched.
        openWithList();
        assertEquals(Arrays.asList("Player"), names());

        // Raising v from 1 to 2 makes the next open download the list again.
        serve("apps.example", 2, app("Notes", "https://notes.example/", 1));
        openWithList();
        assertEquals(Arrays.asList("Notes"), names());
    }
}
