/*
 * Binds one switch to the play-in-background pref. The switch opens with the stored value, or
 * false when none was saved.
 */
package com.minobex.meiwen;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.tataera.base.ETActivity;
import com.tataera.base.http.SuperDataMan;

/**
 * The play setting: whether playback goes on once the app is left.
 */
public class SettingActivity extends ETActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        CompoundButton playBackground = (CompoundButton) findViewById(R.id.playBackgroundSwitch);
        playBackground.setChecked(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));
        playBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every change, so leaving the screen needs no extra step.
                SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, isChecked);
            }
        });
    }
}
