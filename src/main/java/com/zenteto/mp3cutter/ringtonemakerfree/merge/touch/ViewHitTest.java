/*
 * Tests whether a point falls inside a view's layout bounds moved by its current translation, in
 * the parent's coordinates.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.merge.touch;

import android.view.View;

public class ViewHitTest {

    public static boolean isPointInView(View view, int x, int y) {

        // Translation rounded to the nearest pixel
        int translationX = Math.round(view.getTranslationX());
        int translationY = Math.round(view.getTranslationY());

        int startX = view.getLeft() + translationX;
        int endX = view.getRight() + translationX;

        int startY = view.getTop() + translationY;
        int endY = view.getBottom() + translationY;

        // Both edges count as inside: with left 0 and right 100, x 100 is a hit.
        return x >= startX && x <= endX && y >= startY && y <= endY;
    }
}
