/*
 * Renders the kit screen once and saves it as a picture: Robolectric builds and resumes the
 * activity, posted work is drained, and the window's decor view is drawn into an ARGB bitmap that
 * is written as a PNG and its path printed. After the test, Parse is reset through DrumKitTest so
 * another test class can start the app again.
 */
package com.dalbetec.real.drumset;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric creates the app from the manifest, shows the kit screen and draws it to
 * target/drumkit.png. Run it with mvn -B test -Dtest=DrumKitExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrumKitExample {

    @After
    public void resetParse() throws Exception {
        DrumKitTest.resetParse();
    }

    @Test
    public void drawKit() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup so the layout is done before the size is read; a zero
        // width or height would make createBitmap throw.
        shadowOf(getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/drumkit.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png.getAbsolutePath());
    }
}
