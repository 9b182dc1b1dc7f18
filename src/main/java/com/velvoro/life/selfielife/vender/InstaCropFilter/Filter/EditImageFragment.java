/*
 * Turns three slider positions into brightness, contrast and saturation values, and passes each
 * change, plus the start and end of every drag, to an EditImageFragmentListener. The sliders are
 * created in onCreateView, so resetControls only works after the view exists. setListener must be
 * called before the user touches a slider.
 */
package com.velvoro.life.selfielife.vender.InstaCropFilter.Filter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.velvoro.life.selfielife.R;

// "Edit" panel of MainFilterActivity: brightness -100..100, contrast 1..3 and saturation 0..3 sliders.
public class EditImageFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private EditImageFragmentListener listener;
    private SeekBar seekBarBrightness, seekBarContrast, seekBarSaturation;

    public interface EditImageFragmentListener {
        void onBrightnessChanged(int brightness);

        void onSaturationChanged(float saturation);

        void onContrastChanged(float contrast);

        void onEditStarted();

        void onEditCompleted();
    }

    public void setListener(EditImageFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_image, container, false);
        seekBarBrightness = view.findViewById(R.id.sb_edit_brightness);
        seekBarContrast = view.findViewById(R.id.sb_edit_contrast);
        seekBarSaturation = view.findViewById(R.id.sb_edit_saturation);
        // Integer ranges let a fixed step map onto each value: brightness runs 0..200, contrast
        // 0..20 and saturation 0..30.
        seekBarBrightness.setMax(200);
        seekBarContrast.setMax(20);
        seekBarSaturation.setMax(30);
        // Runs before the change listeners are attached, so the starting positions do not reach
        // the listener.
        resetControls();
        seekBarBrightness.setOnSeekBarChangeListener(this);
        seekBarContrast.setOnSeekBarChangeListener(this);
        seekBarSaturation.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moves made in code, such as a later resetControls, are ignored, so only drags report
        // values.
        if (!fromUser) {
            return;
        }
        if (seekBar == seekBarBrightness) {
            // Position 150 gives 50, and position 0 gives -100.
            listener.onBrightnessChanged(progress - 100);
        } else if (seekBar == seekBarContrast) {
            // Each step is 0.1: position 0 gives 1.0, position 5 gives 1.5 and position 20 gives
            // 3.0.
            listener.onContrastChanged(.10f * (progress + 10));
        } else {
            // Position 10 gives 1.0, the unchanged value, and position 0 gives 0.
            listener.onSaturationChanged(.10f * progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        listener.onEditStarted();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onEditCompleted();
    }

    // Back to no change (brightness 0, contrast 1, saturation 1)
    public void resetControls() {
        seekBarBrightness.setProgress(100);
        seekBarContrast.setProgress(0);
        seekBarSaturation.setProgress(10);
    }
}
