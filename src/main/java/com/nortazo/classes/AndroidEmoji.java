package com.nortazo.classes;

import android.content.Context;

public class AndroidEmoji {

    /**
     * The platform's fonts draw emoji as they are, so the text is returned for the view to draw;
     * null reads as "".
     */
    public static CharSequence ensure(String text, Context context) {
        // Callers may pass the result straight to setText without a null check.
        return text == null ? "" : text;
    }
}
