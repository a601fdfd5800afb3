/*
 * Exposes an Activity through one getter; AudioPlayActivity returns itself.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play;

import android.app.Activity;

public interface ActivityProvider {

    Activity getActivity();

}
