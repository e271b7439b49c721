// Stand-in for flexbox's JustifyContent (com.google.android:flexbox).
package com.google.android.flexbox;

public @interface JustifyContent {
    int FLEX_START = 0;
}
