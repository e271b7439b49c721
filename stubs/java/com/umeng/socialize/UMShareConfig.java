// Stand-in for Umeng share's UMShareConfig (the stand-in profile needs no authorisation step).
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
