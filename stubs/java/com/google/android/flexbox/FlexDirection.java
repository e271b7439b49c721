// Stand-in for flexbox's FlexDirection (com.google.android:flexbox).
package com.google.android.flexbox;

public @interface FlexDirection {
    int ROW = 0;
}
