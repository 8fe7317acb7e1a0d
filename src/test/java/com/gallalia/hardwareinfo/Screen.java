package com.gallalia.hardwareinfo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reads what a screen shows, and runs the main screen until its loading has finished. */
public final class Screen {
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of every TextView under view, in order. */
    public static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String text = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                text += (text.length() > 0 && child.length() > 0) ? " " + child : child;
            }
        }
        return text;
    }

    /** Each row of the activity's expandable list, as its title and subtitle read. */
    public static List<String> rows(Activity activity) {
        ExpandableListView list = find(activity.getWindow().getDecorView(), ExpandableListView.class);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            rows.add(text(list.getExpandableListAdapter().getGroupView(i, false, null, list)));
        }
        return rows;
    }

    /** Presses a dialog button and lets the main looper deliver the click. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and the loading threads until the main screen's spinner is gone. */
    public static void waitForLoad(Activity activity) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ProgressBar spinner = find(activity.getWindow().getDecorView(), ProgressBar.class);
            if (spinner != null && spinner.getVisibility() == View.GONE) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("loading did not finish");
    }
}
