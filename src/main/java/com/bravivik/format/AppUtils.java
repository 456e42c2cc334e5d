/*
 * Static helpers for the UI layer that keep no state between calls. Some start other apps through
 * ACTION_VIEW intents, for a URL or for turn-by-turn navigation to a LatLng, and turn a failure
 * into a printed stack trace or a toast. Others turn numbers and dates into display text using the
 * default locale, read display metrics to pick thumbnail size parameters or a card height, or pull
 * a YouTube video ID out of a URL. formatDate relies on isSameDay, and getYoutubeVideoId falls
 * back to extractYoutubeId when the URL has no v parameter.
 */
package com.bravivik.format;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility methods for showing toasts, starting external intents, formatting
 * values and reading display metrics.
 */
public class AppUtils {

    public static void showToast(Context context, String message) {
        // Always uses Toast.LENGTH_SHORT; callers that need another duration go through
        // showToastWithDuration.
        showToastWithDuration(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context,
            String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Open Urls externally using a web browser or dedicated viewer application.
     * 
     * @param target
     *            the URL to open.
     */
    public static void openUrl(Context c, String target) {
        try {
            // Uri.parse does not validate the text, so a malformed target only fails here if no
            // activity accepts the view intent.
            c.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(target)));
        } catch (ActivityNotFoundException e) {
            // When no installed app can handle the URL, the stack trace is printed and the user
            // sees nothing.
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token; with nothing focused there is no token,
        // and the keyboard is left alone.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    public static void openNavigation(Context context, LatLng placemark) {
        // A null placemark does nothing.
        if (placemark != null) {
            try {
                // For a point at 50.85, 5.69 the URI becomes google.navigation:q=50.85,5.69. Any
                // exception while starting it, including no app handling the scheme, ends in a
                // short Please try later toast.
                String uri = "google.navigation:q=" + placemark.latitude + ","
                        + placemark.longitude;
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "Please try later", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }

    /**
     * Retrieves the YouTube video ID for a specified URL.
     * 
     * @param youTubeUrl
     *            the HTTP URL to query.
     */
    public static String getYoutubeVideoId(String youTubeUrl) {
        // Empty URL gives an empty ID.
        String videoId = youTubeUrl != null && youTubeUrl.length() > 0 ? Uri
                .parse(youTubeUrl).getQueryParameter("v") : "";

        // If no YouTube ID was found, see if it was a full Url.
        if (videoId == null) {
            // Reached when the URL has no v query parameter, as with a youtu.be short link, and
            // the result can still be null. Null or empty input yields an empty string instead and
            // never reaches this fallback.
            videoId = extractYoutubeId(youTubeUrl);
        }

        return videoId;
    }

    /**
     * Something like this:
     * http://www.youtube.com/watch?v=uUZJ_LMCoic&feature=plcp
     * http://youtu.be/uUZJ_LMCoic
     */
    public static String extractYoutubeId(String url) {
        // Only non-blank text that starts with http is matched; anything else returns null.
        if (url != null && url.trim().length() > 0 && url.startsWith("http")) {
            String expression = "^.*((youtu.be\\/)"
                    + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String videoId = matcher.group(7);
                // An 11-character capture is returned as is, and a 10-character one is returned
                // with a leading v; any other length falls through to null.
                if (videoId != null && videoId.length() == 11)
                    return videoId;
                if (videoId != null && videoId.length() == 10)
                    return "v" + videoId;
            }
        }
        return null;
    }

    /**
     * Formats an amount with the default locale's currency format, then removes that locale's
     * currency symbol by text replacement, leaving the number with its grouping and separator.
     */
    public static String formatCurrency(BigDecimal value) {
        // get the current locale. The symbol will be given according to this
        // locale.
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.getDefault());
        DecimalFormat df = (DecimalFormat) nf;

        df.getDecimalFormatSymbols().setCurrencySymbol("");

        // hides the decimal separator for whole numbers, at most 2 decimal digits
        df.setDecimalSeparatorAlwaysShown(false);
        df.setMaximumFractionDigits(2);

        String format = "";
        try {
            // Amounts of 10 or more are checked through the BigDecimal's text. For 12.00 the
            // fraction text 00 parses to 0, so the whole part 12 is formatted with no fraction
            // digits, while 12.50 keeps up to two.
            if (value.doubleValue() >= 10) {
                String valueText = String.valueOf(value);
                // Without a decimal point indexOf returns -1, so the whole text is read as the
                // fraction. The value 25 gives fraction 25, which is not zero, so the else branch
                // formats 25 directly.
                String fractionDigits = valueText.substring(valueText.indexOf(".") + 1);
                double doubleValue = value.doubleValue();
                if (Integer.valueOf(fractionDigits) == 0) {
                    double wholePart = Double.valueOf(valueText.substring(0,
                            valueText.indexOf(".")));
                    df.setMaximumFractionDigits(0);
                    format = df.format(wholePart);
                    Currency currency = NumberFormat.getCurrencyInstance(
                            Locale.getDefault()).getCurrency();
                    // strip the currency symbol
                    format = format.replace(currency.getSymbol(), "");

                } else {
                    format = df.format(doubleValue);
                    Currency currency = NumberFormat.getCurrencyInstance(
                            Locale.getDefault()).getCurrency();
                    // strip the currency symbol
                    format = format.replace(currency.getSymbol(), "");
                }
            } else {
                // Below 10 the value is first rounded to at most two decimals with a #.## pattern,
                // for example 3.14159 to 3.14 in a locale with a dot separator. That text is
                // parsed back to a double before the currency format is applied.
                String pattern = "#.##";
                DecimalFormat myFormatter = new DecimalFormat(pattern);
                String output = myFormatter.format(value);
                double rounded = Double.valueOf(output);
                format = df.format(rounded);

                Currency currency = NumberFormat.getCurrencyInstance(
                        Locale.getDefault()).getCurrency();
                // strip the currency symbol
                format = format.replace(currency.getSymbol(), "");

            }
        } catch (Exception e) {
            // Any exception above lands here, for example Integer.valueOf failing on a fraction
            // text too long for an int. The original BigDecimal is then formatted with df as
            // configured so far.
            format = df.format(value);
            Currency currency = NumberFormat.getCurrencyInstance(
                    Locale.getDefault()).getCurrency();
            // strip the currency symbol
            format = format.replace(currency.getSymbol(), "");
        }

        return format;
    }

    /**
     * A date on the current day becomes its 24-hour hour followed by h, so 14:35 today gives 14 h.
     * Any other date is formatted with pattern in the default locale and followed by one trailing
     * space.
     */
    public static String formatDate(final Date date, final String pattern) {
        String result = "";
        if (isSameDay(new Date(System.currentTimeMillis()), date)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String sHour;
            if (hour < 10)
                sHour = hour + " h";
            else
                sHour = hour + " h";

            result = sHour;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern,
                    Locale.getDefault());
            result = sdf.format(date) + " ";
        }
        return result;
    }

    /**
     * Uses the default locale's number format, keeping its grouping and fraction limits, so a
     * whole value such as 3.0 prints with no decimal separator.
     */
    public static String formatDecimal(final double decimal) {
        final DecimalFormat formatter = (DecimalFormat) DecimalFormat
                .getInstance(Locale.getDefault());
        formatter.setDecimalSeparatorAlwaysShown(false);
        return formatter.format(decimal);
    }

    /**
     * Returns a query fragment that starts with &, so it can follow a URL that already has a
     * query. 120 and 160 dpi share 62, and any density not listed falls back to the same 96 as 240
     * dpi.
     */
    public static String getThumbnailSizeParams(Activity activity) {

        // The thumbnail size needed depends on the density of the screen.
        String params;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // different thumbnail sizes used by different densities
        if (metrics.densityDpi == 240) {
            params = "&w=96&h=96";
        } else if (metrics.densityDpi == 160) {
            params = "&w=62&h=62";
        } else if (metrics.densityDpi == 120) {
            params = "&w=62&h=62";
        } else if (metrics.densityDpi == 320) {
            params = "&w=120&h=120";
        } else if (metrics.densityDpi == 480) {
            params = "&w=166&h=166";
        } else {
            params = "&w=96&h=96";
        }

        return params;
    }

    public static int getCardHeight(Activity activity) {

        // The card height follows the screen width.
        int cardHeight;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The screen width is divided by 1.77 and truncated, so a screen 1080 pixels wide gives
        // 610.
        cardHeight = (int) (metrics.widthPixels / 1.77);

        return cardHeight;
    }

    /**
     * Both dates are placed in Calendar.getInstance's default time zone, and they count as the
     * same day only if year, month and day of year all match.
     */
    public static boolean isSameDay(final Date date1, final Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(date1);
        calendar2.setTime(date2);

        return ((calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2
                        .get(Calendar.MONTH)) && calendar1
                .get(Calendar.DAY_OF_YEAR) == calendar2
                .get(Calendar.DAY_OF_YEAR));
    }

}
