/*
 * A vertical layout built in code. addBar adds a label and a 0..MAX_VOLUME SeekBar for each
 * channel, and one listener's captured horn flag chooses setHorn or setMico. setProgress moves the
 * bars without reporting anything, because only onStopTrackingTouch calls back.
 */
package pnv.pnv2.mk.widgts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Two sliders, the camera's speaker ("horn", output) and microphone (input) volume, 0..100. A
 * slider let go reports its value through SelectViewCallBack.
 */
public class MicoVolSelectView extends LinearLayout {

    /**
     * This is the SeekBar maximum, so reported volumes range from 0 to 100.
     */
    public static final int MAX_VOLUME = 100;

    public interface SelectViewCallBack {
        void setHorn(int outvolume);

        void setMico(int involume);
    }

    private final SeekBar hornBar;
    private final SeekBar micoBar;
    private SelectViewCallBack mCallBack;

    public MicoVolSelectView(Context context) {
        this(context, null);
    }

    public MicoVolSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        hornBar = addBar(context, "Speaker", true);
        micoBar = addBar(context, "Microphone", false);
    }

    private SeekBar addBar(Context context, String label, final boolean horn) {
        TextView tv = new TextView(context);
        tv.setText(label);
        addView(tv);
        SeekBar bar = new SeekBar(context);
        bar.setMax(MAX_VOLUME);
        // Only releasing the thumb reports, so one drag sends one value, not one per step.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A change made before a callback is set is dropped and never sent later.
                if (mCallBack == null) {
                    return;
                }
                if (horn) {
                    mCallBack.setHorn(seekBar.getProgress());
                } else {
                    mCallBack.setMico(seekBar.getProgress());
                }
            }
        });
        addView(bar);
        return bar;
    }

    public void setSelectViewCallBack(SelectViewCallBack callBack) {
        mCallBack = callBack;
    }

    /** The camera's present volumes: in = microphone, out = speaker. */
    public void setProgress(int involume, int outvolume) {
        // The arguments come in as input then output, the reverse of the bar order. SeekBar clamps
        // values to 0..100, so 150 shows as 100, and these calls trigger no callback.
        micoBar.setProgress(involume);
        hornBar.setProgress(outvolume);
    }
}
