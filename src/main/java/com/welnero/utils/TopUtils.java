package com.welnero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TopUtils {

	/**
	 * @return true the first time it is asked for this key, false ever after.
	 */
	public static boolean isFirstInThisPage(Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key reads as true and is then stored as false; commit writes synchronously, so
		// a second call right after already sees false.
		boolean first = sp.getBoolean(key, true);
		if (first) {
			sp.edit().putBoolean(key, false).commit();
		}
		return first;
	}

	/**
	 * @return the body that the link serves, or null when it can't be read.
	 */
	public static String getStringFromNet(String link) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(link).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// An error status such as 404 throws IOException here, so it ends as null just like a
			// network failure.
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				// Decoded as UTF-8 whatever charset the response declares.
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static void goGPbyPackage(Activity activity, String packageName) {
		goGP(activity, "market://details?id=" + packageName);
	}

	public static void goWebsite(Activity activity, String link) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	public static void goGP(Activity activity, String link) {
		goWebsite(activity, link);
	}

	public static void goGP(Activity activity) {
		goGPbyPackage(activity, activity.getPackageName());
	}
}
