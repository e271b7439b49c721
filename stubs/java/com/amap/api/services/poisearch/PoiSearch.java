// Stand-in for AMap search's (com.amap.api:search) poisearch.PoiSearch: answers, on the main thread, a
// page of points built from the query: the first at the centre of the search bound (without a bound:
// the query city's centre, known for the seeded hot cities, else Xiamen), the rest spread out within its
// radius, named after the keyword, in the query city or the known city nearest the bound's centre. A search
// without keyword around a point it answered before gives that place first (a reverse lookup).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(query, items());
        main.post(() -> {
            if (listener != null) listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private ArrayList<PoiItem> items() {
        int k = 0;
        for (int i = 1; i < CITIES.length; i++) {
            if (bound == null ? query.city != null && query.city.startsWith(CITIES[i]) : far(bound.center, i) < far(bound.center, k)) k = i;
        }
        LatLonPoint c = bound != null ? bound.center : new LatLonPoint(CENTRES[k][0], CENTRES[k][1]);
        int radius = bound != null ? bound.radius : 3000;
        String name = query.query == null || query.query.isEmpty() ? "地点" : query.query;
        String city = query.city == null || query.city.isEmpty() ? CITIES[k] + "市" : query.city.endsWith("市") ? query.city : query.city + "市";
        ArrayList<PoiItem> items = new ArrayList<>();
        PoiItem here = bound != null && name.equals("地点") ? SEEN.get(c.getLatitude() + "," + c.getLongitude()) : null;
        if (here != null) items.add(here);
        for (int i = items.size(); i < query.pageSize; i++) {
            int n = (Math.max(query.pageNum, 1) - 1) * query.pageSize + i;
            double d = radius * Math.sqrt(n / (n + 10.0)), a = n * 2.39996;
            PoiItem item = new PoiItem(new LatLonPoint(c.getLatitude() + d * Math.cos(a) / 111320,
                    c.getLongitude() + d * Math.sin(a) / (111320 * Math.cos(Math.toRadians(c.getLatitude())))),
                    name + (n + 1), name + "路" + (n + 1) + "号");
            item.setCityName(city);
            SEEN.put(item.getLatLonPoint().getLatitude() + "," + item.getLatLonPoint().getLongitude(), item);
            items.add(item);
        }
        return items;
    }

    private static final Map<String, PoiItem> SEEN = new HashMap<>();
    private static final String[] CITIES = {"厦门", "福州", "泉州", "北京", "上海"};
    private static final double[][] CENTRES = {{24.4798, 118.0894}, {26.0745, 119.2965}, {24.8741, 118.6757}, {39.9042, 116.4074}, {31.2304, 121.4737}};

    private static double far(LatLonPoint p, int i) {
        return Math.hypot(p.getLatitude() - CENTRES[i][0], p.getLongitude() - CENTRES[i][1]);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
