/*
 * Downloads, caches and parses the promoted list, and tracks which links have been opened, all in
 * the default SharedPreferences. loadData runs on a worker thread: it compares a cached version
 * number with one fetched from the network and downloads the JSON again only when needed. It then
 * parses the JSON into AppBean objects, swaps the list in AppsData and calls the listener on the
 * UI thread. mAppType, set by initAppType or initGameType, chooses which pair of endpoints is
 * used, so it should be set before loadData runs. Clicked links are kept as one semicolon-joined
 * string, which checkIfclicked and getUnclickCount read.
 */
package com.britelor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.britelor.ImageLoader;
import com.britelor.bean.AppBean;
import com.welnero.utils.TopUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopAppsUtils {
    private static final String JSON_LINK_APP = "https://apps.example/topapps/topapps";

    private static final String JSON_LINK_GAME = "https://games.example/topapps/topapps";

    private static final String JSON_LINK_APP_VERSION = "https://apps.example/topapps/v";

    private static final String JSON_LINK_GAME_VERSION = "https://games.example/topapps/v";

    // SharedPreference
    private static final String LAST_JSON_DATA = "last_promapp_date_pref";

    private static final String LAST_CLICKED_KEY = "PromAppsClickedSring";

    /**
     * Static and shared by all callers; the app endpoints are used when neither init method has
     * run.
     */
    private static int mAppType = 1;

    private static final int TYPE_APP = 1;

    private static final int TYPE_GAME = 2;

    private static void setAppType(Context context, int type) {
        mAppType = type;
        // Stores the host's own package name as clicked, guarded by TopUtils.isFirstInThisPage, so
        // an entry whose link is that package name is treated as already opened.
        if (TopUtils.isFirstInThisPage(context, "setAppTypegetPackageName")) {
            saveClickedLinks(context, context.getPackageName());
        }
    }

    public static void initAppType(Context context) {
        setAppType(context, TYPE_APP);
    }

    public static void initGameType(Context context) {
        setAppType(context, TYPE_GAME);
    }

    static String getJsonLink() {
        String link = JSON_LINK_APP;
        if (mAppType == TYPE_GAME) {
            link = JSON_LINK_GAME;
        }
        return link;
    }

    static String getVersionLink() {
        String link = JSON_LINK_APP_VERSION;
        if (mAppType == TYPE_GAME) {
            link = JSON_LINK_GAME_VERSION;
        }
        return link;
    }

    public static void loadData(final Activity activity, final ParserListener l) {
        // Obtained on the caller's thread and then used inside the worker thread.
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = sp.getString(LAST_JSON_DATA, "");
                String versionlink = getVersionLink();
                // The cached version is keyed by the version URL itself, so the app and game types
                // keep separate numbers while sharing the single cached JSON slot.
                int localVersion = sp.getInt(versionlink, 0);
                int netVersion = 0;
                try {
                    String v = TopUtils.getStringFromNet(getVersionLink());
                    // A response that is not a number leaves netVersion at 0. For example, a local
                    // 3 and a server reply of "4" trigger a download, while an unparsable reply
                    // downloads only when the cache is empty.
                    netVersion = Integer.valueOf(v);
                } catch (NumberFormatException e1) {

                }
                // Download the list again when nothing is cached or the server version is newer
                if (TextUtils.isEmpty(json) || localVersion < netVersion) {
                    // The server version is saved with the JSON, so later runs skip the download
                    // until that number grows.
                    json = TopUtils.getStringFromNet(getJsonLink());
                    sp.edit()
                            .putString(LAST_JSON_DATA, json)
                            .putInt(versionlink, netVersion)
                            .commit();
                }
                try {
                    JSONArray arr = new JSONArray(json);
                    // An empty array keeps the old list and never calls the listener.
                    if (arr != null && arr.length() > 0) {
                        int len = arr.length();
                        ArrayList<AppBean> appbeans = new ArrayList<AppBean>();
                        for (int i = 0; i < len; i++) {
                            JSONObject temp = (JSONObject) arr.get(i);
                            if (TextUtils.isEmpty(temp.toString()))
                                continue;
                            // An entry with a missing or mistyped field is dropped on its own, and
                            // the remaining entries still load.
                            try {
                                appbeans.add(new AppBean(temp.getString("name"),
                                        temp.getString("applink"),
                                        temp.getString("iconlink"),
                                        temp.getInt("applinktype")));
                            } catch (Exception normal) {
                            }

                        }
                        // Assigned as a whole new list from the worker thread; the grid shows it
                        // only after the listener triggers a refresh.
                        AppsData.mAppBeans = appbeans;
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                l.parserFinish();
                            }
                        });
                    }
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Passes every icon link to a new ImageLoader with a throwaway ImageView that is never shown.
     */
    public static void loadImage(Activity mActivity) {
        if (AppsData.mAppBeans != null) {
            ImageLoader loader = new ImageLoader(mActivity);
            for (AppBean b : AppsData.mAppBeans) {
                loader.DisplayImage(b.mIconLink, new ImageView(mActivity));
            }

        }
    }

    /**
     * Matches whole entries of the stored list, ignoring case: with "a;B" stored, the link "b"
     * counts as clicked.
     */
    public static boolean checkIfclicked(Activity activity, String link) {
        // An empty link counts as clicked
        boolean flag = true;
        if (!TextUtils.isEmpty(link)) {
            flag = false;
            String s = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                    LAST_CLICKED_KEY, null);
            if (!TextUtils.isEmpty(s)) {
                String[] clicked = s.split(";");
                for (int i = 0; i < clicked.length; i++) {
                    if (link.equalsIgnoreCase(clicked[i])) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Appends the link only if it is not already present (ignoring case), so each link is stored
     * once. For example, nothing stored plus "x" gives "x", then "y" gives "x;y", and "X" leaves
     * it unchanged. Empty links are ignored.
     */
    public static void saveClickedLinks(Context context, String link) {

        if (!TextUtils.isEmpty(link)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String s = sp.getString(LAST_CLICKED_KEY, null);
            if (s != null) {
                String[] clicked = s.split(";");
                for (int i = 0; i < clicked.length; i++) {
                    if (link.equalsIgnoreCase(clicked[i])) {
                        return;
                    }
                }
                s += ";" + link;
            } else {
                s = link;
            }
            sp.edit().putString(LAST_CLICKED_KEY, s).commit();
        }
    }

    /**
     * Counts the entries not yet clicked; entries with empty links count as clicked and are left
     * out.
     */
    public static int getUnclickCount(Activity activity) {
        int i = 0;
        if (AppsData.mAppBeans != null && AppsData.mAppBeans.size() > 0) {
            for (AppBean b : AppsData.mAppBeans) {
                if (!checkIfclicked(activity, b.mAppLink))
                    i++;
            }
        }
        return i;
    }

    /**
     * Called by loadData on the UI thread, and only when the downloaded array had at least one
     * element.
     */
    public static interface ParserListener {
        public void parserFinish();
    }
}
