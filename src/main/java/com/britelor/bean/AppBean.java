/*
 * Holds one grid entry parsed from the downloaded JSON; mAppLinkType is compared with the three
 * static constants to choose how the link opens.
 */
package com.britelor.bean;

public class AppBean {

    public String mName;

    public String mAppLink;

    public String mIconLink;

    public int mAppLinkType;

    public static int APP_LINK_TYPE_PACKAGE = 0;
    public static int APP_LINK_TYPE_WEBSITE = 1;
    public static int APP_LINK_TYPE_GP = 2;

    public AppBean(String name, String appLink, String iconLink, int appLinkType) {
        this.mName = name;
        this.mAppLink = appLink;
        this.mIconLink = iconLink;
        this.mAppLinkType = appLinkType;
    }
}
