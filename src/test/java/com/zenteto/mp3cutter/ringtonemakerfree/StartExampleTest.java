/*
 * Draws the launcher activity into a bitmap and writes it out as a PNG, showing that the app
 * starts and renders. NATIVE graphics mode makes Canvas drawing produce real pixels, and the
 * qualifiers fix a 360x640 dp screen at xhdpi's 2x density, 720x1280 pixels.
 */
package com.zenteto.mp3cutter.ringtonemakerfree;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenteto.mp3cutter.ringtonemakerfree.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example: Robolectric creates ZenteToApplication from the manifest, launches the
 * launcher activity and saves a picture of its screen as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExampleTest {

    @Test
    public void startsHomeScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory. The assert needs the file to be non-empty
        // and ZenteToApplication to have been created.
        File picture = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(ZenteToApplication.getInstance() != null && picture.length() > 0);
    }
}
