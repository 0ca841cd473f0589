/*
 * Static helpers for the app's screens. They cover toasts and dp conversion through
 * CommonApplication.getAppContext(), and two modal dialogs built from inflated layouts. Other
 * helpers open locale-chosen asset pages, build share and settings intents, run short scale
 * animations, format times and strings, and do RectF geometry. The rest handle files and
 * permissions, lock-free RxJava request counters, and an EGL probe of the maximum texture size.
 * Methods share no state. Parameters named $this$... act as the receiver of the call.
 */
package app.view.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.CommonApplication;
import com.tallerex.kepai.activity.webview.Webviewctivity;
import com.tallerex.kepai.customviews.GhostMediaGuideView;
import com.tallerex.kepai.customviews.MediaGuideView;

import app.camera.capture.RecordActivity;
import ui.listeners.AgreeToUseToastListener;
import ui.listeners.DismissAndSetFlagListener;
import ui.listeners.FirstActionListener;
import ui.listeners.HideViewRunnable;
import ui.listeners.OpenAgreementListener;
import ui.listeners.OpenPolicyListener;
import ui.listeners.SecondActionListener;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtilsKt {
    /**
     * Shows a short toast on the application context, so it needs no Activity; the duration 0 is
     * Toast.LENGTH_SHORT.
     */
    public static final void showToast(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        Toast.makeText(CommonApplication.getAppContext(), string, 0).show();
    }

    /**
     * Skips the toast when the Activity is already finishing.
     */
    public static final void showToastIfActive(Activity $this$showToastIfActive, String msg) {
        Intrinsics.checkNotNullParameter($this$showToastIfActive, "<this>");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (!$this$showToastIfActive.isFinishing()) {
            Toast.makeText($this$showToastIfActive, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scales by the display density and adds 0.5 so the int cast rounds to nearest, e.g. 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static final int dpToPx(int value) {
        return (int) ((((float) value) * CommonApplication.getAppContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Bit 64 of mask marks cancelable as omitted, so it falls back to true; other mask bits are
     * ignored.
     */
    public static void showTwoActionDialog$default(Context context, String title, String action1Text, String action2Text, Function0 action1, Function0 action2, boolean cancelable, int mask) {
        if ((mask & 64) != 0) {
            cancelable = true;
        }
        showTwoActionDialog(context, title, action1Text, action2Text, action1, action2, cancelable);
    }

    /**
     * Builds a dialog with a title and two action buttons, sized from the screen width; throws
     * NullPointerException if the inflated layout lacks any of the three text views.
     */
    public static final void showTwoActionDialog(Context context, String title, String action1Text, String action2Text, Function0<Unit> action1, Function0<Unit> action2, boolean cancelable) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(action1Text, "action1Text");
        Intrinsics.checkNotNullParameter(action2Text, "action2Text");
        Intrinsics.checkNotNullParameter(action1, "action1");
        Intrinsics.checkNotNullParameter(action2, "action2");
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        View root = dialog.getLayoutInflater().inflate(R.layout.dialog_base, null, false);
        // missingId is advanced before each lookup, so the exception names the first view that was
        // not found.
        int missingId = R.id.tv_action1;
        TextView action1View = (TextView) root.findViewById(R.id.tv_action1);
        if (action1View != null) {
            missingId = R.id.tv_action2;
            TextView action2View = (TextView) root.findViewById(R.id.tv_action2);
            if (action2View != null) {
                missingId = R.id.tv_title;
                TextView titleTextView = (TextView) root.findViewById(R.id.tv_title);
                if (titleTextView != null) {
                    // The cast requires the layout root to be a ConstraintLayout, or a
                    // ClassCastException follows.
                    dialog.setContentView((ConstraintLayout) root);
                    Point mLimitPoint = new Point();
                    Window window = dialog.getWindow();
                    WindowManager manager = window == null ? null : window.getWindowManager();
                    if (manager != null) {
                        Display defaultDisplay = manager.getDefaultDisplay();
                        if (defaultDisplay != null) {
                            // If no window or display is available, mLimitPoint stays at 0,0 and
                            // the dialog is laid out with zero size.
                            defaultDisplay.getSize(mLimitPoint);
                        }
                    }
                    Window window2 = dialog.getWindow();
                    // Width is 78% of the screen and height 59% of that, e.g. 1080 px wide gives
                    // about 842 by 497 px.
                    float wx = ((float) mLimitPoint.x) * 0.78f;
                    if (window2 != null) {
                        window2.setLayout((int) wx, (int) (0.59d * ((double) wx)));
                    }
                    Window window3 = dialog.getWindow();
                    if (window3 != null) {
                        window3.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog);
                    }
                    dialog.setCancelable(cancelable);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.create();
                    dialog.show();
                    // Texts and click handlers are set after show(); each handler also receives
                    // the dialog along with its callback.
                    titleTextView.setText(title);
                    action1View.setText(action1Text);
                    action2View.setText(action2Text);
                    action1View.setOnClickListener(new FirstActionListener(action1, dialog));
                    action2View.setOnClickListener(new SecondActionListener(action2, dialog));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Does nothing unless the need_privacy_dialog boolean resource is true; otherwise shows a
     * non-cancelable terms dialog whose only way out is its buttons.
     */
    public static final void showPrivacyDialog(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!context.getResources().getBoolean(R.bool.need_privacy_dialog)) {
            return;
        }
        Dialog dialog = new Dialog(context, R.style.BaseDialog);
        View root = dialog.getLayoutInflater().inflate(R.layout.dialog_terms_and_privacy, null, false);
        // As in showTwoActionDialog, missingId tracks which of the four views the error message
        // should name.
        int missingId = R.id.tv_agree;
        TextView agreeView = (TextView) root.findViewById(R.id.tv_agree);
        if (agreeView != null) {
            missingId = R.id.tv_disagree;
            TextView notAgreeView = (TextView) root.findViewById(R.id.tv_disagree);
            if (notAgreeView != null) {
                missingId = R.id.tv_privacy_policy;
                TextView privacyPolicyView = (TextView) root.findViewById(R.id.tv_privacy_policy);
                if (privacyPolicyView != null) {
                    missingId = R.id.tv_service_agreement;
                    TextView serviceAgreementView = (TextView) root.findViewById(R.id.tv_service_agreement);
                    if (serviceAgreementView != null) {
                        dialog.setContentView((LinearLayout) root);
                        Point mLimitPoint = new Point();
                        Window window = dialog.getWindow();
                        WindowManager manager = window == null ? null : window.getWindowManager();
                        if (manager != null) {
                            Display defaultDisplay = manager.getDefaultDisplay();
                            if (defaultDisplay != null) {
                                defaultDisplay.getSize(mLimitPoint);
                            }
                        }
                        Window window2 = dialog.getWindow();
                        if (window2 != null) {
                            window2.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog);
                        }
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.create();
                        dialog.show();
                        privacyPolicyView.setOnClickListener(OpenAgreementListener.INSTANCE);
                        serviceAgreementView.setOnClickListener(OpenPolicyListener.INSTANCE);
                        notAgreeView.setOnClickListener(new AgreeToUseToastListener(context));
                        agreeView.setOnClickListener(new DismissAndSetFlagListener(dialog));
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public static final void openPrivacyPolicy(Context context) {
        String url;
        Intrinsics.checkNotNullParameter(context, "context");
        // Locale strings look like zh_CN or zh_CN_#Hans, and the checks are plain substring tests:
        // zh with Hans goes to the simplified page, zh with Hant to the traditional one, other zh
        // (e.g. zh_CN) to simplified, and anything without zh to the default page.
        String locale = Locale.getDefault().toString();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault().toString()");
        if (!locale.contains("zh") || !locale.contains("Hans")) {
            if (locale.contains("zh") && locale.contains("Hant")) {
                url = "file:///android_asset/html/PrivacyPolicy_cht.html";
            } else if (!locale.contains("zh")) {
                url = "file:///android_asset/html/PrivacyPolicy.html";
            } else {
                url = "file:///android_asset/html/PrivacyPolicy_chs.html";
            }
        } else {
            url = "file:///android_asset/html/PrivacyPolicy_chs.html";
        }
        Webviewctivity.start(context, url);
    }

    /**
     * Chooses the page with the same locale rules as openPrivacyPolicy.
     */
    public static final void openTermsOfUse(Context context) {
        String url;
        Intrinsics.checkNotNullParameter(context, "context");
        String locale = Locale.getDefault().toString();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault().toString()");
        if (!locale.contains("zh") || !locale.contains("Hans")) {
            if (locale.contains("zh") && locale.contains("Hant")) {
                url = "file:///android_asset/html/TermsOfUse_cht.html";
            } else if (!locale.contains("zh")) {
                url = "file:///android_asset/html/TermsofUse.html";
            } else {
                url = "file:///android_asset/html/TermsOfUse_chs.html";
            }
        } else {
            url = "file:///android_asset/html/TermsOfUse_chs.html";
        }
        Webviewctivity.start(context, url);
    }

    public static final void shareApp(Activity activity) {
        // Shares a line with the app's store link through the system chooser.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The share text resource is formatted with the app name and a market: link built from
        // this package name; the chooser has no title.
        intent.putExtra("android.intent.extra.TEXT", activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), "market://details?id=" + activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens the system details screen for this app, addressed by a package: URI.
     */
    public static final void openAppSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse(Intrinsics.stringPlus("package:", context.getPackageName())));
        context.startActivity(intent);
    }

    public static final void showWithScaleAnimation(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Only acts on views that are not VISIBLE (0); a visible view is left as is.
        if (view.getVisibility() != 0) {
            // Cancelling first stops a running hide, whose end action could otherwise hide the
            // view again after it is shown.
            view.animate().cancel();
            view.setVisibility(View.VISIBLE);
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
            // Both calls return the same ViewPropertyAnimator, so the two scales run together over
            // 100 ms from 0.8 to 1.
            view.animate().setDuration(100).scaleX(1.0f);
            view.animate().setDuration(100).scaleY(1.0f);
        }
    }

    /**
     * Shrinks the view to 0.8 over 100 ms, then runs HideViewRunnable with the view and action; it
     * does not check current visibility.
     */
    public static final void hideWithAnimation(View view, Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.animate().cancel();
        view.animate().setDuration(100).scaleX(0.8f);
        view.animate().setDuration(100).scaleY(0.8f).withEndAction(new HideViewRunnable(view, action));
    }

    /**
     * Pads only 0 to 9 with a leading zero, e.g. 7 gives 07; 10 or more and negatives are returned
     * unchanged, e.g. -3 gives -3.
     */
    public static final String twoDigits(int $this$twoDigits) {
        boolean z = false;
        if ($this$twoDigits >= 0 && $this$twoDigits <= 9) {
            z = true;
        }
        return z ? Intrinsics.stringPlus("0", Integer.valueOf($this$twoDigits)) : String.valueOf($this$twoDigits);
    }

    /**
     * Takes milliseconds; e.g. 125000 gives 2 minutes and 125 % 60 = 5 seconds, so 02:05; zero or
     * negative gives 00:00.
     */
    public static final String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int minutes = duration / 60000;
        if (minutes < 60) {
            return Intrinsics.stringPlus(Intrinsics.stringPlus(twoDigits(minutes), ":"), twoDigits(duration / 1000 % 60));
        }
        // Reaching here means minutes is at least 60, so hours is at least 1.
        int hours = minutes / 60;
        if (hours < 1) {
            return Intrinsics.stringPlus(Intrinsics.stringPlus(twoDigits(minutes % 60), ":"), twoDigits((int) ((((long) duration) - (((long) hours) * 3600)) - ((long) ((minutes % 60) * 60)))));
        }
        // Durations of an hour or more are capped.
        return "59:59";
    }

    /**
     * Looks the id up under the activity binding's root; throws if it is absent, and the unchecked
     * cast means a wrong view type fails only where the result is assigned.
     */
    public static final <VIEW extends View> VIEW findBindingView(RecordActivity $this$findBindingView, int idRes) {
        Intrinsics.checkNotNullParameter($this$findBindingView, "<this>");
        View findViewById = $this$findBindingView.getBinding().getRoot().findViewById(idRes);
        Intrinsics.checkNotNullExpressionValue(findViewById, "binding.root.findViewById(id)");
        return (VIEW) findViewById;
    }

    /**
     * Same lookup and cast rules as findBindingView, searched within the guide view.
     */
    public static final <T extends View> T findMediaView(MediaGuideView mediaGuideView, int id) {
        Intrinsics.checkNotNullParameter(mediaGuideView, "<this>");
        View findViewById = mediaGuideView.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(id)");
        return (T) findViewById;
    }

    public static final <T extends View> T findGhostView(GhostMediaGuideView ghostMediaGuideView, int id) {
        Intrinsics.checkNotNullParameter(ghostMediaGuideView, "<this>");
        View findViewById = ghostMediaGuideView.findViewById(id);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(id)");
        return (T) findViewById;
    }

    public static final void pulse(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Pivot is taken from the current size, so before layout (size 0) the pulse scales from
        // the top-left corner.
        view.setPivotX(((float) view.getWidth()) / 2.0f);
        view.setPivotY(((float) view.getHeight()) / 2.0f);
        // Both axes go 1 to 1.2 and back to 1 together, over 200 ms in total.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.0f, 1.2f, 1.0f});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, new float[]{1.0f, 1.2f, 1.0f});
        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(scaleX, scaleY);
        anim.setDuration(200);
        anim.start();
    }

    public static final int getColorCompat(Resources $this$colorCompat, int id) {
        Intrinsics.checkNotNullParameter($this$colorCompat, "<this>");
        // API 23 and later use the theme-aware overload with no theme; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            return $this$colorCompat.getColor(id, (Resources.Theme) null);
        }
        return $this$colorCompat.getColor(id);
    }

    public static boolean hasPermission(Context context, String permission) {
        try {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; any thrown error is logged and
            // counted as not granted.
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0) {
                return true;
            }
            return false;
        } catch (Throwable e) {
            Log.e("MID", "checkPermission error", e);
            return false;
        }
    }

    /**
     * Null maps to null; otherwise the input is Base64-decoded with default flags and passed
     * through f.b, and the result is read as UTF-8 with tabs and line breaks removed. On any
     * failure the input is returned unchanged.
     */
    public static String decodeText(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] gis = com.tencent.wxop.stat.common.f.b(Base64.decode(encoded.getBytes("UTF-8"), 0));
            String s = new String(gis, "UTF-8");
            return s.trim().replace("\t", "").replace("\n", "").replace("\r", "");
        } catch (Throwable e) {
            Log.e("MID", "decode error", e);
            return encoded;
        }
    }

    public static float[] centerOf(RectF $this$centerOf) {
        return new float[]{$this$centerOf.centerX(), $this$centerOf.centerY()};
    }

    /**
     * Lays out the corners as x,y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, the flat form used by Matrix.mapPoints.
     */
    public static float[] toCornerPoints(RectF $this$toCornerPoints) {
        float[] points = new float[8];
        points[0] = $this$toCornerPoints.left;
        points[1] = $this$toCornerPoints.top;
        points[2] = $this$toCornerPoints.right;
        points[3] = $this$toCornerPoints.top;
        points[4] = $this$toCornerPoints.right;
        points[5] = $this$toCornerPoints.bottom;
        points[6] = $this$toCornerPoints.left;
        points[7] = $this$toCornerPoints.bottom;
        return points;
    }

    /**
     * Reads x,y pairs and rounds each coordinate to one decimal before taking min and max, e.g.
     * 12.34 becomes 12.3. A trailing odd element is skipped. An empty array yields infinite
     * bounds, which sort() turns into left and top of negative infinity and right and bottom of
     * positive infinity.
     */
    public static RectF boundsOfPoints(float[] viewPoints) {
        float left = Float.POSITIVE_INFINITY;
        float top = Float.POSITIVE_INFINITY;
        float right = Float.NEGATIVE_INFINITY;
        float bottom = Float.NEGATIVE_INFINITY;
        int i = 1;
        int length = viewPoints.length;
        while (i < length) {
            int next = i + 2;
            float x = viewPoints[i - 1];
            float scale = 10.0f;
            x = ((float) Math.round(x * scale)) / scale;
            float y = ((float) Math.round(viewPoints[i] * scale)) / scale;
            if (x < left) {
                left = x;
            }
            if (y < top) {
                top = y;
            }
            if (x > right) {
                right = x;
            }
            if (y > bottom) {
                bottom = y;
            }
            i = next;
        }
        RectF rectF = new RectF(left, top, right, bottom);
        rectF.sort();
        return rectF;
    }

    /**
     * Creates missing ancestors first by recursion, then this directory; the mkdir result is
     * ignored, so the returned File may not exist.
     */
    public static File makeDirs(String parent) {
        File file = new File(parent);
        if (file.exists()) {
            return file;
        }
        if (!file.getParentFile().exists()) {
            makeDirs(file.getParentFile().getAbsolutePath());
        }
        file.mkdir();
        return file;
    }

    /**
     * Null counts as destroyed; isDestroyed needs API 17.
     */
    public static boolean isDestroyedOrFinishing(Activity $this$isDestroyedOrFinishing) {
        if ($this$isDestroyedOrFinishing == null) {
            return true;
        }
        if (!$this$isDestroyedOrFinishing.isFinishing() && !$this$isDestroyedOrFinishing.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Unwraps only one ContextWrapper level. Any context that is neither an Activity nor wraps one
     * directly counts as valid, and null counts as valid too.
     */
    public static boolean isContextValid(Context context) {
        if (context instanceof Activity) {
            return !isDestroyedOrFinishing((Activity) context);
        }
        if (!(context instanceof ContextWrapper) || !(((ContextWrapper) context).getBaseContext() instanceof Activity)) {
            return true;
        }
        return !isDestroyedOrFinishing((Activity) ((ContextWrapper) context).getBaseContext());
    }

    /**
     * trim() drops leading and trailing chars up to the space character, so whitespace-only
     * strings count as blank.
     */
    public static boolean isNotBlank(String $this$isNotBlank) {
        return $this$isNotBlank != null && $this$isNotBlank.trim().length() != 0;
    }

    /**
     * True when the trimmed text has at least 40 chars.
     */
    public static boolean isLongToken(String $this$isLongToken) {
        return $this$isLongToken != null && $this$isLongToken.trim().length() >= 40;
    }

    /**
     * Skips null or blank values; a kept value is stored untrimmed.
     */
    public static void putIfNotEmpty(JSONObject $this$putIfNotEmpty, String key, String value) throws JSONException {
        if (isNotBlank(value)) {
            $this$putIfNotEmpty.put(key, value);
        }
    }

    /**
     * Only the caller that finds wip at 0 emits, so the terminal event reaches the observer at
     * most once. terminate() takes the collected error, and with none the observer completes.
     */
    public static void emitResult(io.reactivex.Observer<?> childSubscriber, AtomicInteger wip, io.reactivex.internal.util.AtomicThrowable errors) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = errors.terminate();
            if (ex != null) {
                childSubscriber.onError(ex);
            } else {
                childSubscriber.onComplete();
            }
        }
    }

    /**
     * CAS loop that lowers a requested count and retries when another thread changed it.
     * Long.MAX_VALUE means unbounded and is never lowered. Going below zero is reported and stored
     * as 0, e.g. 5 minus 7 reports -2 and stores 0. Returns the new value.
     */
    public static long subtractRequestedClamped(AtomicLong $this$subtractRequestedClamped, long n) {
        while (true) {
            long current = $this$subtractRequestedClamped.get();
            if (current != Long.MAX_VALUE) {
                long update = current - n;
                if (update < 0) {
                    io.reactivex.plugins.RxJavaPlugins.onError(new IllegalStateException(Intrinsics.stringPlus("More produced than requested: ", Long.valueOf(update))));
                    update = 0;
                }
                if ($this$subtractRequestedClamped.compareAndSet(current, update)) {
                    return update;
                }
            } else {
                return Long.MAX_VALUE;
            }
        }
    }

    /**
     * CAS loop that returns the value before the add; overflow wraps negative and is clamped to
     * Long.MAX_VALUE, which then stays fixed.
     */
    public static long addRequestedClamped(AtomicLong $this$addRequestedClamped, long n) {
        while (true) {
            long current = $this$addRequestedClamped.get();
            if (current != Long.MAX_VALUE) {
                long update = current + n;
                if (update < 0) {
                    update = Long.MAX_VALUE;
                }
                if ($this$addRequestedClamped.compareAndSet(current, update)) {
                    return current;
                }
            } else {
                return Long.MAX_VALUE;
            }
        }
    }

    /**
     * Rounds up to a power of two, e.g. 5 gives 8 and 8 stays 8. For 0 and 1 the shift count is 32
     * or 0, and Java masks shifts to 5 bits, so both give 1. Inputs above 2^30 give
     * Integer.MIN_VALUE.
     */
    public static int nextPowerOfTwo(int v) {
        return 1 << (32 - Integer.numberOfLeadingZeros(v - 1));
    }

    /**
     * Rethrows only errors the JVM cannot recover from; any other throwable returns normally to
     * the caller.
     */
    public static void rethrowFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw ((VirtualMachineError) t);
        } else if (t instanceof ThreadDeath) {
            throw ((ThreadDeath) t);
        } else if (t instanceof LinkageError) {
            throw ((LinkageError) t);
        }
    }

    /**
     * Null is skipped because instanceof is false for it; only IOException is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable instanceof Closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * FileReader uses the platform default charset; each line is trimmed, and blank lines are kept
     * as empty strings.
     */
    public static List<String> readLines(File file) throws IOException {
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        List<String> lines = new ArrayList<>();
        while (true) {
            String readLine = bufferedReader.readLine();
            if (readLine == null) {
                fileReader.close();
                bufferedReader.close();
                return lines;
            }
            lines.add(readLine.trim());
        }
    }

    /**
     * Needs a current GLES2 context to ask for GL_MAX_TEXTURE_SIZE. It makes one with a 64x64
     * pbuffer, reads the value, then unbinds, destroys both and terminates the display. Returns 0
     * when no config matches.
     */
    @TargetApi(17)
    public static int queryMaxTextureSize() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The version array gets the EGL major number at index 0 and minor at index 1.
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attribList = {EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER, EGL14.EGL_LEVEL, 0, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length, numConfigs, 0);
        if (numConfigs[0] == 0) {
            return 0;
        }
        EGLConfig config = configs[0];
        EGLSurface context = EGL14.eglCreatePbufferSurface(display, config, new int[]{EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 64, EGL14.EGL_NONE}, 0);
        EGLContext ctx = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(display, context, context, ctx);
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, context);
        EGL14.eglDestroyContext(display, ctx);
        EGL14.eglTerminate(display);
        return maxSize[0];
    }

    /**
     * t is elapsed time, b the start, c the total change, d the duration. The first half
     * accelerates as a cubic and the second decelerates, e.g. t=0 gives b, t=d/2 gives b+c/2, t=d
     * gives b+c.
     */
    public static float easeInOutCubic(float t, float b, float c, float d) {
        float ts = t / (d / 2.0f);
        if (ts < 1.0f) {
            return ((c / 2.0f) * ts * ts * ts) + b;
        }
        float ts2 = ts - 2.0f;
        return b + ((2.0f + (ts2 * ts2 * ts2)) * (c / 2.0f));
    }
}
