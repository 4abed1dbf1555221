/*
 * Helpers for the payment app whose package is ALIPAY_PACKAGE. Two checks read its PackageInfo.
 * One method launches the app through ALIPAY_SCHEME with a code, and another shows a dialog whose
 * button opens ALIPAY_DOWNLOAD_URL. Checking first matters because startActivity throws when no
 * installed app handles the URI.
 */
package com.drarazo.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Opens the Alipay app with a code (donation or red-packet code), or offers its download page.
 */
public class Launcher {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    // Installed versions below this versionCode are treated as too old to take a code.
    private static final int ALIPAY_MIN_VERSION_CODE = 73;
    private static final String ALIPAY_SCHEME = "alipays://platformapi/startapp?saId=10000007&qrcode=";
    private static final String ALIPAY_DOWNLOAD_URL = "https://d.alipay.com";

    //是否安装了支付宝
    public static boolean hasInstalledAlipayClient(Context context) {
        return getAlipayInfo(context) != null;
    }

    //支付宝版本是否够新
    public static boolean isVersionOk(Context context) {
        PackageInfo info = getAlipayInfo(context);
        // A missing app counts as too old, so false covers both cases.
        return info != null && info.versionCode >= ALIPAY_MIN_VERSION_CODE;
    }

    //打开支付宝并传入口令
    public static void startAlipayClient(Context context, String code) {
        String encoded;
        try {
            // The code becomes a query parameter value, so spaces or '&' in it are escaped.
            encoded = URLEncoder.encode(code, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch exists only to satisfy the checked
            // exception.
            encoded = code;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_SCHEME + encoded));
        context.startActivity(intent);
    }

    //提示下载或更新支付宝
    public static void showDownloadAlipayDialog(final Context context, String message, String button) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is the dialog's only button, so back or an outside tap closes the
                        // dialog without opening anything.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(ALIPAY_DOWNLOAD_URL)));
                    }
                })
                .show();
    }

    private static PackageInfo getAlipayInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package becomes null, which both public checks read as not installed.
            return null;
        }
    }
}
