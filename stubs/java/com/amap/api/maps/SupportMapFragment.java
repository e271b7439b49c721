// Stand-in for AMap 3D map's SupportMapFragment: an open support Fragment (subclasses supply the view).
package com.amap.api.maps;

import android.support.v4.app.Fragment;

public class SupportMapFragment extends Fragment {
}
