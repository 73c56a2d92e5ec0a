/*
 * Marker view contract adding no methods beyond those of BaseMvpView.
 */
package pnv.pnv2.mvp.view;

import pnv.pnv2.mvp.base.BaseMvpView;

public interface VertivalView extends BaseMvpView{
}
