package com.britelor.bean;

public class AppBean {

    public String mName;

    public String mAppLink;

    public String mIconLink;

    public int mAppLinkType;

    public static int APP_LINK_TYPE_0 = 0;
    public static int APP_LINK_TYPE_1 = 1;
    public static int APP_LINK_TYPE_2 = 2;

    public AppBean(String name, String mAppLink, String iconLink, int apLinkType) {
        this.mName = name;
        this.mAppLink = mAppLink;
        this.mIconLink = iconLink;
        this.mAppLinkType = apLinkType;
    }
}
