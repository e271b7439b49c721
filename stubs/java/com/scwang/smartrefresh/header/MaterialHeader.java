// Stand-in for SmartRefreshHeader 1.x's header.MaterialHeader: the material spinner itself is drawn
// by the SmartRefreshLayout stand-in (SwipeRefreshLayout).
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends View implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
    }
}
