/*
 * Exposes an Activity through one getter; VideoPlayActivity returns itself.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.play;

import android.app.Activity;

public interface ActivityHolder {

    Activity getActivity();

}
