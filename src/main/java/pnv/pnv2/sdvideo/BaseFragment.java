package pnv.pnv2.sdvideo;

import androidx.fragment.app.Fragment;

/** Base of the SD-card playback screen's fragments (PlayVideoFragment). */
public abstract class BaseFragment extends Fragment {
}
