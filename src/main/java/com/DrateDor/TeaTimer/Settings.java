/*
 * Inflates the settings XML resource into a preference screen through PreferenceActivity's
 * deprecated call, hence the suppressed warning. The preference framework stores each change
 * itself.
 */
package com.DrateDor.TeaTimer;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Vibration, ringtone and the amount's unit, kept in the default shared preferences.
 */
public class Settings extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
