/*
 * Static helpers for common view chores: showing toasts, hiding the soft keyboard, toggling
 * visibility, cross-fading two views, setting padding, text alignment and text appearance,
 * hit-testing touches, and building alert dialogs. The class holds only constants, so each method
 * reads the Context or View it is given and applies changes at once. Several choices depend on
 * what helpers such as p.aD, aw, as and aq return, each result picking between two branches. The
 * custom-font methods use Calligraphy only after a reflective check finds its context wrapper
 * class. applyCustomFont and readFontPathFromStyle log exceptions instead of throwing them.
 */
package com.freshchat.consumer.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.ui.c;
import com.freshchat.consumer.sdk.j.ah;
import com.freshchat.consumer.sdk.j.aq;
import com.freshchat.consumer.sdk.j.as;
import com.freshchat.consumer.sdk.j.aw;
import com.freshchat.consumer.sdk.j.p;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class ViewUtils {

  private static final String TAG = "FRESHCHAT_WARNING";
  private static final String CALLIGRAPHY_CLASS = "uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper";
  /**
   * Returned when no font path is found or reading the style fails; readFontPathFromStyle also
   * starts from this value.
   */
  private static final String DEFAULT_FONT_PATH = "";

  public static void showToastFromRes(@NonNull Context context, @StringRes int text) {
    // A resource id of 0 is treated as no message, so nothing is shown.
    if (context == null || text == 0) {
      return;
    }
    String message = context.getString(text);
    showToast(context, message);
  }

  public static void hideSoftInput(Context context, IBinder windowToken) {
    // Requires a non-null context; the flag 0 passes no extra hide options.
    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
  }

  public static void hideSoftInputForView(Context context, View view) {
    // Null views are ignored, so callers can pass a view that may be missing.
    if (view != null) {
      hideSoftInput(context, view.getWindowToken());
    }
  }

  public static void setHorizontalPadding(@NonNull Context context, @NonNull View view, int paddingStart, int paddingEnd) {
    if (view != null) {
      // Keeps the current top and bottom padding and replaces only the horizontal pair.
      setPaddingRtlAware(context, view, paddingStart, view.getPaddingTop(), paddingEnd, view.getPaddingBottom());
    }
  }

  public static void setPaddingRtlAware(@NonNull Context context, @NonNull View view, int start, int top, int end, int bottom) {
    if (view != null) {
      // Trace with start 8 and end 16: when p.aD(context) is false the values swap, so setPadding
      // gets left 8 and right 16. When it is true there is no swap, so setPadding gets left 16 and
      // right 8.
      if (!p.aD(context)) {
        int temp = start;
        start = end;
        end = temp;
      }

      // setPadding takes left, top, right, bottom, so end lands on the left side and start on the
      // right.
      view.setPadding(end, top, start, bottom);
    }
  }

  public static void show(View view) {
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public static void hide(View view) {
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  public static void crossFade(Context context, final View fadeOutView, final View fadeInView) {
    // On older platforms there is no animation; the views are switched at once.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {

      // With a null context on newer platforms, neither view changes.
      if (context != null) {
        // Make the incoming view visible but fully transparent before the animation.
        int shortAnimationDuration = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        fadeInView.setAlpha(0f);
        fadeInView.setVisibility(View.VISIBLE);

        // Animate the incoming view to 100% opacity.
        fadeInView.animate()
            .alpha(1f)
            .setDuration(shortAnimationDuration)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                fadeInView.setVisibility(View.VISIBLE);
              }
            });

        // Animate the outgoing view to 0% opacity and hide it once the animation ends.
        fadeOutView.animate()
            .alpha(0f)
            .setDuration(shortAnimationDuration)
            .setListener(new AnimatorListenerAdapter() {
              @Override
              public void onAnimationEnd(Animator animation) {
                // GONE rather than INVISIBLE, so the faded-out view stops taking layout space once
                // hidden.
                fadeOutView.setVisibility(View.GONE);
              }
            });
      }

    } else {
      fadeInView.setVisibility(View.VISIBLE);
      fadeOutView.setVisibility(View.GONE);
    }
  }

  public static void applyTextDirectionAndGravity(@NonNull Context context, @NonNull EditText editText) {
    // Nothing changes when aw.fH() returns true or the field is null.
    if (editText == null || aw.fH()) {
      return;
    }

    String text = editText.getText().toString();
    // The result of as.aI decides whether the text counts as present, and only then is gravity set
    // below.
    boolean hasText = as.aI(text);
    if (hasText) {
      editText.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);
      editText.setTextDirection(View.TEXT_DIRECTION_INHERIT);
    } else {
      // With no text, alignment follows the view start and direction comes from
      // ah.getTextDirection() instead of being inherited.
      editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
      editText.setTextDirection(ah.getTextDirection());
    }

    // Gravity is left untouched when there is no text. When p.aD(context) is true, both START and
    // END are set whatever as.c returns. Otherwise as.c(text, true) picks END when true and START
    // when false.
    if (hasText) {
      if (as.c(text, true)) {
        if (p.aD(context)) {
          editText.setGravity(Gravity.START | Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
          editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
      } else {
        if (p.aD(context)) {
          editText.setGravity(Gravity.START | Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
          editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  public static void setTextAppearanceFromAttr(@NonNull Context context, @NonNull TextView textView, @AttrRes int textAppearanceAttr) {
    if (context == null || textView == null || textAppearanceAttr == 0) {
      return;
    }
    // Only a positive style id from aq.j is applied, so an unresolved attribute leaves the text
    // view as is.
    int currentTextAppearance = aq.j(context, textAppearanceAttr);
    if (currentTextAppearance > 0) {
      // When aw.fa() is true, the single-argument setTextAppearance added in API 23 is used;
      // otherwise the older overload that takes a Context is used.
      if (aw.fa()) {
        textView.setTextAppearance(currentTextAppearance);
      } else {
        textView.setTextAppearance(context, currentTextAppearance);
      }
    }
  }

  public static void showToastObject(Context context, c toastDisplayObject) {
    if(context == null || toastDisplayObject == null) {
      return;
    }
    // The object's toString() supplies the shown text.
    Toast toast = Toast.makeText(context, toastDisplayObject.toString(), Toast.LENGTH_LONG);
    toast.show();
  }

  public static void showToast(@NonNull Context context, @NonNull String message) {
    // Skipped for a null context and whenever as.aH(message) returns true.
    if(context == null || as.aH(message)) {
      return;
    }
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    toast.show();
  }

  public static boolean isTouchInsideView(View view, MotionEvent motionEvent) {
    // Raw coordinates are screen-based, matching getLocationOnScreen below, so the test holds
    // whatever the view's parents are.
    float x = motionEvent.getRawX();
    float y = motionEvent.getRawY();

    int[] location = new int[2];
    view.getLocationOnScreen(location);

    int viewX = location[0];
    int viewY = location[1];

    // Coordinates are truncated to int, and Rect.contains excludes the right and bottom edges. A
    // view at (100, 200) sized 50 by 40 gives the rect 100..150 by 200..240, so x 149.9 becomes
    // 149 and counts as inside, while x 150 does not.
    return new Rect(viewX, viewY, viewX + view.getWidth(), viewY + view.getHeight()).contains((int) x, (int) y);
  }

  public static AlertDialog.Builder createDefaultAlertDialog(@NonNull Context context) {
    return createAlertDialog(context, 0);
  }

  public static AlertDialog.Builder createAlertDialog(@NonNull Context context, @AttrRes int alertDialogThemeAttr) {
    // An attribute of 0 falls back to R.attr.freshchatAlertDialog. The resolved theme reaches the
    // builder only when aw.eS() is true; otherwise the builder gets just the context.
    int alertDialogTheme = aq.j(context, alertDialogThemeAttr == 0 ? R.attr.freshchatAlertDialog : alertDialogThemeAttr);
    return aw.eS()
        ? new AlertDialog.Builder(context, alertDialogTheme)
        : new AlertDialog.Builder(context);
  }

  public static void requestFocusIfVisible(View view) {
    // Null, INVISIBLE and GONE views do not take focus.
    if (isVisible(view)) {
      view.requestFocus();
    }
  }

  public static boolean isVisible(View view) {
    return view != null && view.getVisibility() == View.VISIBLE;
  }

  public static void applyCustomFont(@NonNull Context context, @NonNull TextView textView, @Nullable String fontPath) {
    try {
      // Calligraphy classes are touched only after the reflective check. Any exception from
      // applying the font is logged, not thrown, and a null text view is logged with an empty id.
      if (isCalligraphyPresent()) {
        CalligraphyUtils.applyFontToTextView(context, textView, CalligraphyConfig.get(), fontPath);
      }
    } catch (Exception e) {
      Log.e(TAG, "Exception while attempting to apply custom font for the view " + (textView != null ? textView.getId() : ""), e);
    }
  }

  public static String getFontPathFromAttr(@NonNull Context context, @AttrRes int textAppearanceAttr) {
    // Without Calligraphy the path is the empty string, the same value as DEFAULT_FONT_PATH.
    return isCalligraphyPresent() ? resolveFontPathFromAttr(context, textAppearanceAttr) : "";
  }

  private static String resolveFontPathFromAttr(@NonNull Context context, @AttrRes int textAppearanceAttr) {
    // The style id from aq.j is then read for Calligraphy's font attribute.
    int defaultTextAppearanceStyle = aq.j(context, textAppearanceAttr);
    return readFontPathFromStyle(context, defaultTextAppearanceStyle);
  }

  private static String readFontPathFromStyle(@NonNull Context context, int textAppearanceStyle) {
    String fontPath = DEFAULT_FONT_PATH;
    // The presence check is repeated here. With no Calligraphy, or an attribute id of -1, the
    // method skips to the final return with DEFAULT_FONT_PATH.
    if (isCalligraphyPresent()) {
      int attrId = CalligraphyConfig.get().getAttrId();
      if (attrId != -1) {

        TypedArray vars = null;
        try {
          TypedValue value;
          // Only one attribute is requested, so the array has at most one slot.
          vars = context.getTheme().obtainStyledAttributes(textAppearanceStyle, new int[]{attrId});
          if (vars != null && vars.getIndexCount() != 0) {
            int indexId;
            // Three lookups run in turn: position 0, then the attribute's index from getIndex(0),
            // then the raw TypedValue. The first value that as.aI accepts is returned early.
            fontPath = vars.getString(0);
            if (as.aI(fontPath)) {
              return fontPath;
            }
            // Fall back to the attribute's actual index, then to a raw string asset value.
            indexId = vars.getIndex(0);
            fontPath = vars.getString(indexId);
            if (as.aI(fontPath)) {
              return fontPath;
            }

            value = new TypedValue();
            // This raw value is used only when both getString
            // lookups gave nothing that as.aI accepts.
            if (vars.getValue(indexId, value) && value.type == TypedValue.TYPE_STRING && value.assetCookie == 2) {
              fontPath = String.valueOf(value.string);
            }
          }

          // Reached when neither getString result was accepted. fontPath then holds the second
          // getString result, or the raw string if that check matched.
          return fontPath;
        } catch (Exception e) {
          // Any failure while reading the style is logged together with aq.l(context, style) and
          // falls back to DEFAULT_FONT_PATH.
          Log.e(TAG, "Exception while attempting to read font path from style(" + aq.l(context, textAppearanceStyle) + ")", e);
          return DEFAULT_FONT_PATH;
        } finally {
          // Recycling in finally releases the TypedArray on every path out of the try, including
          // the early returns and the exception path.
          if (vars != null) {
            vars.recycle();
          }
        }

      }
    }


    return fontPath;
  }

  private static boolean isCalligraphyPresent() {
    boolean presence;
    try {
      // Class.forName either returns a class or throws, so the null comparison is true whenever it
      // returns. The lookup runs on every call rather than being cached.
      presence = Class.forName(CALLIGRAPHY_CLASS) != null;
    } catch (ClassNotFoundException e) {
      presence = false;
    }

    return presence;
  }


}
