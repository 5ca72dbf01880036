/*
 * Static holder for the parsed list shared by the grid screen and TopAppsUtils.
 */
package com.britelor.utils;

import com.britelor.bean.AppBean;

import java.util.ArrayList;

public class AppsData {

    public static String[] mButtonLinks = null;

    public static ArrayList<AppBean> mAppBeans = new ArrayList<AppBean>();
}
