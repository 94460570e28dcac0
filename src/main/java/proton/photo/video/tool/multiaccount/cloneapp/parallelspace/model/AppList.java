/*
 * A plain bean for one promo entry; all three fields stay null until their setters run, and the
 * getters return them as stored.
 */
package proton.photo.video.tool.multiaccount.cloneapp.parallelspace.model;

/**
 * One promoted app: its name, the link that opens it and the address of its icon.
 */
public class AppList {
    private String appName;
    private String appUrl;
    private String appImage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }
}
