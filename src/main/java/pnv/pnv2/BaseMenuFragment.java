/*
 * Declares the two setup steps each settings tab must implement; this base class calls neither of
 * them itself.
 */
package pnv.pnv2;

import androidx.fragment.app.Fragment;

/**
 * Base of the camera settings tabs (SVideoFragment, SControlFragment): each tab reads its values
 * and then sets its listeners when its view is made.
 */
public abstract class BaseMenuFragment extends Fragment {

    public abstract void initValues();

    public abstract void initListener();
}
