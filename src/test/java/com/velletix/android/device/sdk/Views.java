package com.velletix.android.device.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/** Finds views in a screen built in code, as a user finds them by what they show. */
public final class Views {
    private Views() {
    }

    /**
     * Returns the first TextView whose text starts with start, or null. The match is on a prefix,
     * so a short start can also match a longer label.
     */
    public static TextView findText(View root, String start) {
        return (TextView) find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(start));
    }

    /**
     * Returns null when nothing matches, because type.cast(null) is null.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /**
     * Depth first: the view itself, then each child in index order. The first hit wins.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
