// Stand-in for Umeng share's media.UMMin (a WeChat mini program page).
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
    private String path = "";
    private String userName = "";

    /**
     * Ignores url, which the SDK keeps as a fallback web page.
     */
    public UMMin(String url) {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return super.toString() + " " + userName + ":" + path;
    }
}
