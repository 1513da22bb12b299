/*
 * A mutable holder for one listed app: an icon bitmap, a display name and a link string. The feed
 * parser fills it one field at a time through the setters.
 */
package com.simple.best.app.games.christmas.dual.photo.frame.effects;

import android.graphics.Bitmap;

public class AppEntry
{
    private Bitmap icon;
    private String name;
    private String url;

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
