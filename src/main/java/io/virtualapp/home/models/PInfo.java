/*
 * Holds one launcher entry's label, package name and icon, filled by SplashActivity.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

/**
 * An installed app as HideAppAdapter lists it.
 */
public class PInfo {
    public String appname;
    public String pname;
    public Drawable icon;
}
