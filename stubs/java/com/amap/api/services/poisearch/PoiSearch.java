// Stand-in for AMap search's (com.amap.api:search) poisearch.PoiSearch: answers, on the main thread, a
// page of points built from the query: the first at the centre of the search bound (without a bound:
// the stand-in location, Xiamen), the rest spread out within its radius, named after the keyword.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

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
        LatLonPoint c = bound != null ? bound.center : new LatLonPoint(24.4798, 118.0894);
        int radius = bound != null ? bound.radius : 3000;
        String name = query.query == null || query.query.isEmpty() ? "地点" : query.query;
        String city = query.city == null || query.city.isEmpty() ? "厦门市" : query.city.endsWith("市") ? query.city : query.city + "市";
        ArrayList<PoiItem> items = new ArrayList<>();
        for (int i = 0; i < query.pageSize; i++) {
            int n = (Math.max(query.pageNum, 1) - 1) * query.pageSize + i;
            double d = radius * Math.sqrt(n / (n + 10.0)), a = n * 2.39996;
            PoiItem item = new PoiItem(new LatLonPoint(c.getLatitude() + d * Math.cos(a) / 111320,
                    c.getLongitude() + d * Math.sin(a) / (111320 * Math.cos(Math.toRadians(c.getLatitude())))),
                    name + (n + 1), name + "路" + (n + 1) + "号");
            item.setCityName(city);
            items.add(item);
        }
        return items;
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
