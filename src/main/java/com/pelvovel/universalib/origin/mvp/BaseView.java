package com.pelvovel.universalib.origin.mvp;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/**
 * What a presenter may ask of its screen. Java, so that callers may use both the property form
 * ({@code mView.context}) and the accessor form ({@code mView.getContext()}).
 */
public interface BaseView {

    Context getContext();

    Context getAppDataContext();

    AppCompatActivity getCurrentActivity();

    ViewGroup getContentView();

    void toastSuccess(CharSequence message);

    void toastFail(CharSequence message);

    void showProgressBar();

    void showProgressBar(CharSequence message);

    void hideProgressBar();

    void showSnackBar(CharSequence message);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
