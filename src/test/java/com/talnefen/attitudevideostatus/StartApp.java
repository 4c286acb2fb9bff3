/*
 * Builds the app's launcher activity against a server serving stubs/server/data.json and reports
 * what that screen shows. The activity class comes from the package manager's launch intent and is
 * loaded by name, so the run follows whatever the manifest marks as the launcher. api.base.url is
 * set before the activity is built, and AppTest.settle() is called before reading the screen, so
 * loaded content appears in both the printed texts and the picture. Native graphics mode lets
 * draw() paint real pixels into the bitmap.
 */
package com.talnefen.attitudevideostatus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import server.StubServer;

/**
 * The start, not a test: runs the stand-in server on its data, opens the app's launcher under
 * Robolectric (the app's host here), prints the texts that the screen shows and writes a picture
 * of it to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer("stubs/server/data.json");
        // This is set before the activity is built, so its requests go to this server's port.
        System.setProperty("api.base.url", server.url());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        AppTest.settle();

        View window = activity.getWindow().getDecorView();
        System.out.println("Screen " + screen.getSimpleName() + ", backend " + server.url());
        printTexts(window);
        // The picture matches the decor view's size after layout; a zero width or height would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist,
        // since FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/launcher.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // A view that is not on screen is skipped along with all its children, so only visible
        // texts are printed.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
