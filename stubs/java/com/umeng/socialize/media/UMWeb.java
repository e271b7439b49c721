// Stand-in for Umeng share's media.UMWeb (a web page link).
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return super.toString() + " " + url;
    }
}
