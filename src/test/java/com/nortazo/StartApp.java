/*
 * Launches DashboardActivity for manual inspection. It first signs in the chosen user by copying
 * that user's id and hash from stubs/server/data.json into the "user" preferences, then waits for
 * the post list or a toast and gives the screen two more seconds. Finally it prints any toast and
 * every visible text, and renders the window into a PNG file.
 */
package com.nortazo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nortazo.dashboard.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.FileReader;

/**
 * Not a test: starts the app's launcher against the stand-in server, signed in as -Duser (1 by
 * default) of its data file, prints what the screen shows and saves it as target/dashboard.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user", "1");
        // Every entry is checked, so if several share the id the last one wins; if none match, the
        // preferences are left as they were.
        for (JsonElement entry : new JsonParser().parse(new FileReader("stubs/server/data.json")).getAsJsonObject().getAsJsonArray("users"))
            if (entry.getAsJsonObject().get("user_id").getAsString().equals(user))
                RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("user_id", user)
                        .putString("user_hash", entry.getAsJsonObject().get("user_hash").getAsString()).commit();
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view_post);
        // Either a bound adapter or a toast ends the wait; await throws after ten seconds if
        // neither appears.
        ServerSupport.await(() -> list.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        // A fixed two-second wait that keeps pumping the main looper, giving image loads and late
        // callbacks time to reach the screen before it is captured.
        long imagesLoaded = System.currentTimeMillis() + 2000;
        ServerSupport.await(() -> System.currentTimeMillis() > imagesLoaded);
        if (ShadowToast.getTextOfLatestToast() != null)
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Size comes from the laid-out decor view; Bitmap.createBitmap throws if either dimension
        // is zero. Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/dashboard.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/dashboard.png");
    }

    /**
     * Depth-first walk that skips invisible views together with their whole subtree, and prints
     * the text of every non-empty TextView, which includes buttons.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
