// Stand-in for CityPicker 2.0.x (com.zaaach:citypicker): a dialog listing the located city and the hot
// cities. A tap on a city hands it to the OnPickListener; a tap on a located city that is not there
// yet (locating or failed) asks the listener to locate again, and locateComplete shows the answer.
package com.zaaach.citypicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private static final String TAG = "CityPicker";
    private static final CityPicker INSTANCE = new CityPicker();
    private FragmentManager fragmentManager;
    private LocatedCity locatedCity;
    private int locateState = LocateState.LOCATING;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    /** The dialog opens with the platform's dialog animation either way. */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        fragmentManager = fm;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity location) {
        locatedCity = location;
        locateState = location == null ? LocateState.LOCATING : LocateState.SUCCESS;
        return this;
    }

    public List<HotCity> getHotCities() {
        return hotCities;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        hotCities = data == null ? new ArrayList<HotCity>() : data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    public void show() {
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev instanceof DialogFragment) ((DialogFragment) prev).dismissAllowingStateLoss();
        new PickerDialog().show(fragmentManager, TAG);
    }

    public void locateComplete(LocatedCity location, int state) {
        locatedCity = location;
        locateState = state;
        Fragment dialog = fragmentManager == null ? null : fragmentManager.findFragmentByTag(TAG);
        if (dialog instanceof PickerDialog) ((PickerDialog) dialog).fill();
    }

    public static class PickerDialog extends DialogFragment {
        private LinearLayout list;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Theme 0 gives the platform dialog look; the library's themes, such as
            // DefaultCityPickerTheme, are not read.
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public void onStart() {
            super.onStart();
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ScrollView scroll = new ScrollView(inflater.getContext());
            list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
            fill();
            return scroll;
        }

        void fill() {
            if (list == null) return;
            final CityPicker picker = INSTANCE;
            list.removeAllViews();
            row("当前定位城市", false);
            LocatedCity located = picker.locatedCity;
            if (picker.locateState == LocateState.SUCCESS && located != null) {
                row(located.getName(), true).setOnClickListener(v -> pick(0, located));
            } else {
                row(picker.locateState == LocateState.LOCATING ? "正在定位…" : "定位失败，点击重新定位", true).setOnClickListener(v -> {
                    picker.locateState = LocateState.LOCATING;
                    fill();
                    if (picker.onPickListener != null) picker.onPickListener.onLocate();
                });
            }
            row("热门城市", false);
            for (int i = 0; i < picker.hotCities.size(); i++) {
                final int position = i;
                final HotCity city = picker.hotCities.get(i);
                row(city.getName(), true).setOnClickListener(v -> pick(position, city));
            }
        }

        private TextView row(String text, boolean city) {
            float dp = getResources().getDisplayMetrics().density;
            TextView tv = new TextView(list.getContext());
            tv.setText(text);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, city ? 16 : 13);
            tv.setTextColor(city ? 0xFF333333 : 0xFF999999);
            tv.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
            tv.setMinHeight((int) ((city ? 48 : 32) * dp));
            list.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return tv;
        }

        private void pick(int position, City city) {
            dismissAllowingStateLoss();
            if (INSTANCE.onPickListener != null) INSTANCE.onPickListener.onPick(position, city);
        }
    }
}
