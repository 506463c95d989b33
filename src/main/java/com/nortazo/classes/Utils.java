package com.nortazo.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;

import com.nortazo.util.PrefKey;
import com.nortazo.util.PrefManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * parse needs only a leading match and ignores trailing text. For example, "2026-12-12
     * 10:30:00" fits the second form.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "dd-MM-yyyy"};
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:watch\\?v=|youtu\\.be/|embed/)([\\w-]+)");

    /**
     * "5 minutes ago", "2 days ago" and so on, counted from now.
     */
    public static String convertDateIntoRelativeTimeString(Date date, Date now) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Reads a date in one of the other forms the server has used and shows it as "12 Dec 2026";
     * anything else is shown as it came.
     */
    public static String checkAndConvertDateString(String date, String type) {
        if (date == null)
            return "";
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // Non-lenient, so "2026-13-40" fails here instead of rolling over into a later date.
            format.setLenient(false);
            try {
                // The first form that parses wins; a ParseException moves on to the next.
                return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(format.parse(date));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return date;
    }

    /**
     * Counts as 999, 1.2K, 3.4M; null is 0.
     */
    public static String format(Long count) {
        if (count == null)
            return "0";
        if (count < 1000)
            return String.valueOf(count);
        // Integer division truncates and never rounds. For example, 1,299 → 12 / 10.0 → "1.2K",
        // 999,999 → "999.9K" and 1,000 → "1.0K". Negative counts take the branch above and print
        // as they are.
        if (count < 1000000)
            return (count / 100) / 10.0 + "K";
        // 1,250,000 → 12 / 10.0 → "1.2M"; 1,000,000 → "1.0M".
        return (count / 100000) / 10.0 + "M";
    }

    public static Spanned fromHtml(String html) {
        // Null becomes empty text. Legacy mode leaves blank lines after block elements.
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Drops the blank lines that HTML paragraphs leave at the end, keeping the styling.
     */
    public static CharSequence removeTrailingWhiteLines(CharSequence text) {
        int end = text.length();
        // This walks back over any whitespace, spaces as well as newlines. Text that is all blank
        // gives an empty sequence.
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1)))
            end--;
        // subSequence of a Spanned keeps the spans inside the range.
        return text.subSequence(0, end);
    }

    /**
     * The video id of a watch?v=, youtu.be/ or embed/ link; null for any other url.
     */
    public static String extractYoutubeId(Context context, String url) {
        // find, not matches, so the id may sit anywhere in the link. The id stops at the first
        // character outside letters, digits, _ and -, so "watch?v=abc&t=5" gives "abc".
        Matcher matcher = YOUTUBE_ID.matcher(url);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Sign-in stores whether this user may open posts; false until it says so.
     */
    public static boolean isAccessAllowed(Context context) {
        // The returned instance is not kept; the call is made before the static read below.
        PrefManager.getInstance(context);
        return PrefManager.getBoolean(PrefKey.ACCESS_ALLOWED, false);
    }

    public static void showAlertDialogForAccess(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static boolean canResolveIntent(Activity activity, Intent intent) {
        // True when at least one activity can take the intent, so startActivity has a target.
        return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected network counts; no active network gives false.
        return info != null && info.isConnected();
    }

    public static void showAlertDialog(Context context, String title, String message, boolean cancelable) {
        // The OK button has no listener and only dismisses. When cancelable is false, back and
        // outside taps do nothing.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
