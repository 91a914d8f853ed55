/*
 * Exposure-value calculator in which seek bars select the aperture, shutter and ISO. Each slider
 * listener updates its label, stores the slider position and calls setEVState. setEVState computes
 * an EV from the three stored positions with calcEV, then moves the EV slider to match. On all
 * three inputs, a higher slider position means more exposure: a wider aperture, a longer shutter
 * or a higher ISO. The EV slider's own listener only updates its label and ev and does not call
 * back into setEVState, so the calculation does not loop.
 */
package org.vv.camera.pro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * 
 * @ClassName: EVCalcFragment
 * @Description: ev值计算器
 * 
 */
public class EVCalcFragment extends Fragment {
    LinearLayout llA, llK, llISO, llEV;
    RadioGroup rgNav;
    TextView tvA, tvK, tvISO, tvEV;
    SeekBar skbA, skbK, skbISO, skbEV;
    /** 光圈 **/
    String apertures[] = new String[] { "F1", "F1.4", "F2", "F2.8", "F4", "F5.6", "F8", "F11", "F16", "F22", "F32",
            "F45", "F60", "F90" };
    /** 快门 **/
    String shutters[] = new String[] { "1024分", "512分", "256分", "128分", "64分", "32分", "16分", "8分", "4分", "2分",
            "60秒", "30秒", "15秒", "8秒", "4秒", "2秒", "1秒", "1/2秒", "1/4秒", "1/8秒", "1/15秒", "1/30秒", "1/60秒",
            "1/125秒", "1/250秒", "1/500秒", "1/1000秒", "1/2000秒", "1/4000秒", "1/8000秒" };
    /** ISO **/
    String isos[] = new String[] { "ISO 6", "ISO 12", "ISO 25", "ISO 50", "ISO 100", "ISO 200", "ISO 400", "ISO 800",
            "ISO 1600", "ISO 3200", "ISO 6400", "ISO 12800" };
    /** EV **/
    String evs[] = new String[] { "-4", "-3", "-2", "-1", "0", "+1", "+2", "+3", "+4" };
    /** 对应光圈指数 **/
    int apertureIndex;
    /** 对应快门指数 **/
    int shutterIndex;
    /** 对应ISO **/
    int iso;
    /**
     * Besides being part of calcEV's sum, this value maps an EV to its slider index in setEVState:
     * index = ev - isoOffset, so -4 maps to 0 and +4 maps to 8.
     */
    int isoOffset = -4;
    /** 对应的EV值 **/
    int ev;
    int evOffset = -16;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ev, null);
        llA = view.findViewById(R.id.ll_a);
        llK = view.findViewById(R.id.ll_k);
        llISO = view.findViewById(R.id.ll_iso);
        llEV = view.findViewById(R.id.ll_ev);
        rgNav = view.findViewById(R.id.rg_nav);
        tvA = view.findViewById(R.id.tv_a);
        tvK = view.findViewById(R.id.tv_k);
        tvISO = view.findViewById(R.id.tv_iso);
        tvEV = view.findViewById(R.id.tv_ev);
        skbA = view.findViewById(R.id.skb_a);
        skbK = view.findViewById(R.id.skb_k);
        skbISO = view.findViewById(R.id.skb_iso);
        skbEV = view.findViewById(R.id.skb_ev);

        // The listener takes no action for any checked id.
        rgNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                default:
                    return;
                }
            }
        });

        // Each maximum is length minus one, so every slider position is a valid index into its
        // label array.
        skbA.setMax(apertures.length - 1);
        skbK.setMax(shutters.length - 1);
        skbISO.setMax(isos.length - 1);
        skbEV.setMax(evs.length - 1);

        skbA.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The aperture array is read in reverse, so position 13 shows "F1" and position 0
                // shows "F90"; apertureIndex stores the position, not the array index.
                tvA.setText(apertures[apertures.length - progress - 1]);
                apertureIndex = progress;
                setEVState();
            }
        });
        skbK.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The shutter array is also reversed: position 13 shows shutters[30 - 13 - 1] =
                // "1秒", and position 29 shows "1024分".
                tvK.setText(shutters[shutters.length - progress - 1]);
                shutterIndex = progress;
                setEVState();
            }
        });
        skbISO.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // ISO is read forward, so position 4 shows "ISO 100".
                tvISO.setText(isos[progress]);
                iso = progress;
                setEVState();
            }
        });
        skbEV.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // ev is set to the slider index (0..8), not the signed EV value, until setEVState
                // next runs.
                tvEV.setText(evs[progress]);
                ev = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listeners are attached before these calls, so moving from the default position 0
        // fires them and fills apertureIndex, shutterIndex and iso. This runs setEVState with the
        // starting values F1, 1秒 and ISO 100.
        skbA.setProgress(apertures.length - 1);
        tvA.setText(apertures[0]);
        // Position 13 matches the label shutters[16] = "1秒" set on the next line.
        skbK.setProgress(13);
        tvK.setText(shutters[16]);
        skbISO.setProgress(4);
        tvISO.setText(isos[4]);
        skbEV.setProgress(4);
        return view;
    }

    private int calcEV(int aper, int shut, int iso) {
        // The net offset is -30. With aperture 13, shutter 13 and ISO 4: 13 + 13 + 4 - 30 = 0.
        return evOffset + isoOffset + aper + shut + iso - 10;
    }

    /**
     * The label is set to the number first, then the EV slider is moved. The slider's listener
     * replaces the label with evs[progress], but only if the position actually changes. For
     * example, an EV of 7 clamps to position 8: the label reads "+4" if the slider moved there, or
     * stays "7" if it was already at 8.
     */
    private void setEVState() {
        this.ev = calcEV(this.apertureIndex, this.shutterIndex, this.iso);
        tvEV.setText(ev + "");
        // In range, the EV maps directly to a position. For example, moving the aperture from
        // position 13 to 12 (F1.4) gives 12 + 13 + 4 - 30 = -1, which becomes position 3, "-1".
        if (ev >= -4 && ev <= 4) {
            System.out.println(ev - isoOffset);
            skbEV.setProgress(ev - isoOffset);
        } else {
            // Out-of-range EVs are clamped to the ends of the slider, position 0 ("-4") or 8
            // ("+4").
            if (ev < -4) {
                System.out.println(0);
                skbEV.setProgress(0);
            } else {
                System.out.println(evs.length - 1);
                skbEV.setProgress(evs.length - 1);
            }
        }
    }
}
