/*
 * Shows a full-screen popup, opened at the bottom of a parent view, where the user picks one of
 * three routes (cycle, updown, poly) or cancels, and reports each pick to a TakeRouteViewCallBack.
 * initView inflates the landscape layout, wires all four buttons to this class and paints the
 * icons for the current choiceNum. showAtLocation(View, CHOICE_TYPE) stores the incoming choice
 * and rebuilds the content so the icons match it. After that, onClick keeps choiceNum and the
 * three icons in step with each tap.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import pnv.pnv2.client.R;
import pnv.pnv2.mk.cameraplay.view.TakeRouteView.CHOICE_TYPE;

public class TakeRouteDialog extends PopupWindow implements View.OnClickListener {

    private Context ctxt;
    private TakeRouteViewCallBack mCallBack;

    /**
     * The constructor's initView reads this before any showAtLocation call, so the first content
     * built marks cycle as chosen.
     */
    private CHOICE_TYPE choiceNum = CHOICE_TYPE.cycle;
    private ImageView tv_cycle, tv_updown, tv_poly;

    /**
     * Builds the content first, then sizes the popup to fill its parent; focusable with outside
     * touches off keeps input inside the popup.
     */
    public TakeRouteDialog(Context ctxt) {
        super();
        setContentView(initView(ctxt));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();
        // Dismissing the popup reports nothing; only the cancel button sends CHOICE_TYPE.no to the
        // callback.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });
        setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * The view is inflated before the callback is stored, which does not matter because initView
     * never reads mCallBack.
     */
    public TakeRouteDialog(Context ctxt, TakeRouteViewCallBack mCallBack) {
        this(ctxt);
        this.mCallBack = mCallBack;
    }

    /**
     * Also stores ctxt, which showAtLocation needs to inflate again. The _down drawable marks the
     * selected route and the _up drawables the others; for no, all three show _up.
     */
    View initView(Context ctxt) {
        this.ctxt = ctxt;
        View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_route_view_land, null);
        tv_cycle = (ImageView) view.findViewById(R.id.tv_cycle);
        tv_updown = (ImageView) view.findViewById(R.id.tv_updown);
        tv_poly = (ImageView) view.findViewById(R.id.tv_poly);
        tv_cycle.setOnClickListener(this);
        tv_updown.setOnClickListener(this);
        tv_poly.setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);

        if (choiceNum == CHOICE_TYPE.updown) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
            tv_updown.setImageResource(R.drawable.route_updown_down_land);
            tv_poly.setImageResource(R.drawable.route_poly_up_land);
        } else if (choiceNum == CHOICE_TYPE.poly) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
            tv_updown.setImageResource(R.drawable.route_updown_up_land);
            tv_poly.setImageResource(R.drawable.route_poly_down_land);
        } else if (choiceNum == CHOICE_TYPE.cycle) {
            tv_cycle.setImageResource(R.drawable.route_cycle_down_land);
            tv_updown.setImageResource(R.drawable.route_updown_up_land);
            tv_poly.setImageResource(R.drawable.route_poly_up_land);
        } else {
            tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
            tv_updown.setImageResource(R.drawable.route_updown_up_land);
            tv_poly.setImageResource(R.drawable.route_poly_up_land);
        }
        return view;
    }

    /**
     * 设置选择路线的回调
     */
    public void setmTakePanDialogCallBackCallBackCallBack(TakeRouteViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Example: called with poly, initView paints tv_poly with route_poly_down_land and the other
     * two with _up, then the popup opens at the bottom edge with no offset. The content is
     * replaced on each call, so the old views and listeners are dropped.
     */
    public void showAtLocation(View parent, CHOICE_TYPE choiceNum) {
        this.choiceNum = choiceNum;
        setContentView(initView(ctxt));
        update();
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // With mCallBack null the whole switch is skipped, so even cancel leaves the popup open.
        if (mCallBack != null)
            switch (view.getId()) {
                case R.id.cancel_btn:
                    // Cancel dismisses and reports no but leaves choiceNum as it was; the next
                    // showAtLocation overwrites it.
                    dismiss();
                    if (mCallBack != null) {
                        mCallBack.backRoute(CHOICE_TYPE.no);
                    }
                    break;
                case R.id.tv_cycle:
                    // Tapping the route already chosen clears it. With choiceNum cycle, a tap sets
                    // no, resets every icon to _up and reports no; from any other state, cycle
                    // becomes the choice. The updown and poly cases toggle the same way.
                    if (choiceNum != CHOICE_TYPE.cycle) {
                        choiceNum = CHOICE_TYPE.cycle;
                        tv_cycle.setImageResource(R.drawable.route_cycle_down_land);
                        tv_updown.setImageResource(R.drawable.route_updown_up_land);
                        tv_poly.setImageResource(R.drawable.route_poly_up_land);
                    } else {
                        choiceNum = CHOICE_TYPE.no;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                        tv_updown.setImageResource(R.drawable.route_updown_up_land);
                        tv_poly.setImageResource(R.drawable.route_poly_up_land);
                    }
                    // The callback hears the new state after every tap, a route or no, and the
                    // popup stays open.
                    if (mCallBack != null) {
                        mCallBack.backRoute(choiceNum);
                    }
                    break;
                case R.id.tv_updown:
                    if (choiceNum != CHOICE_TYPE.updown) {
                        choiceNum = CHOICE_TYPE.updown;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                        tv_updown.setImageResource(R.drawable.route_updown_down_land);
                        tv_poly.setImageResource(R.drawable.route_poly_up_land);
                    } else {
                        choiceNum = CHOICE_TYPE.no;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                        tv_updown.setImageResource(R.drawable.route_updown_up_land);
                        tv_poly.setImageResource(R.drawable.route_poly_up_land);
                    }
                    if (mCallBack != null) {
                        mCallBack.backRoute(choiceNum);
                    }
                    break;
                case R.id.tv_poly:
                    if (choiceNum != CHOICE_TYPE.poly) {
                        choiceNum = CHOICE_TYPE.poly;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                        tv_updown.setImageResource(R.drawable.route_updown_up_land);
                        tv_poly.setImageResource(R.drawable.route_poly_down_land);
                    } else {
                        choiceNum = CHOICE_TYPE.no;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up_land);
                        tv_updown.setImageResource(R.drawable.route_updown_up_land);
                        tv_poly.setImageResource(R.drawable.route_poly_up_land);
                    }
                    if (mCallBack != null) {
                        mCallBack.backRoute(choiceNum);
                    }
                    break;

            }
    }


}
