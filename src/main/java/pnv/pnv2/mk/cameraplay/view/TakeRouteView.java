/*
 * Embeds the same three-route picker as a child of this RelativeLayout instead of a popup, using
 * the portrait layout and drawables. The constructors inflate nothing: show stores the incoming
 * choice, inflates the picker with icons that match it and adds it as a child, and dismiss removes
 * it again. Taps toggle choiceNum and report it through TakeRouteViewCallBack; cancel also hides
 * this layout and calls cancelRoute. With no callback set, every tap is ignored.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pnv.pnv2.client.R;

public class TakeRouteView extends RelativeLayout implements View.OnClickListener {

    private Context ctxt;
    private TakeRouteViewCallBack mCallBack;
    /**
     * Shared by both pickers and by the callback; no means that no route is chosen, and it is also
     * the value a cancel reports.
     */
    public enum CHOICE_TYPE {
        cycle,
        updown,
        poly,
        no
    }
    /**
     * Starts at no, so no route is marked until show passes a choice.
     */
    private CHOICE_TYPE choiceNum = CHOICE_TYPE.no;
    private ImageView tv_cycle, tv_updown, tv_poly;
    /**
     * The picker added by the most recent show; dismiss removes only this one.
     */
    private View showView;

    public TakeRouteView(Context context) {
        super(context);
    }

    public TakeRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TakeRouteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Paints icons from choiceNum alone: _down on the chosen route, _up on the other two, and all
     * three _up for no.
     */
    View initView(Context ctxt) {
        this.ctxt = ctxt;
        View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_route_view, null);
        tv_cycle = (ImageView) view.findViewById(R.id.tv_cycle);
        tv_updown = (ImageView) view.findViewById(R.id.tv_updown);
        tv_poly = (ImageView) view.findViewById(R.id.tv_poly);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        tv_cycle.setOnClickListener(this);
        tv_updown.setOnClickListener(this);
        tv_poly.setOnClickListener(this);

        if (choiceNum == CHOICE_TYPE.updown) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up);
            tv_updown.setImageResource(R.drawable.route_updown_down);
            tv_poly.setImageResource(R.drawable.route_poly_up);
        } else if (choiceNum == CHOICE_TYPE.poly) {
            tv_cycle.setImageResource(R.drawable.route_cycle_up);
            tv_updown.setImageResource(R.drawable.route_updown_up);
            tv_poly.setImageResource(R.drawable.route_poly_down);
        } else if (choiceNum == CHOICE_TYPE.cycle) {
            tv_cycle.setImageResource(R.drawable.route_cycle_down);
            tv_updown.setImageResource(R.drawable.route_updown_up);
            tv_poly.setImageResource(R.drawable.route_poly_up);
        } else {
            tv_cycle.setImageResource(R.drawable.route_cycle_up);
            tv_updown.setImageResource(R.drawable.route_updown_up);
            tv_poly.setImageResource(R.drawable.route_poly_up);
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
     * Call dismiss before showing again, since each show inflates and adds another child. Example:
     * show(updown) marks tv_updown with route_updown_down and leaves the other two _up.
     */
    public void show(CHOICE_TYPE choiceNum) {
        this.choiceNum = choiceNum;
        showView = initView(getContext());
        addView(showView);
        setVisibility(View.VISIBLE);
    }

    /**
     * Removes the picker but leaves this layout's visibility as it is; the cancel path sets GONE
     * itself.
     */
    public void dismiss(){
        if(showView!=null){
            removeView(showView);
        }
    }

    @Override
    public void onClick(View view) {
        if (mCallBack != null) {
            switch (view.getId()) {
                case R.id.cancel_btn:
                    // Removes the picker and hides the layout first, then sends backRoute(no)
                    // before cancelRoute, so a listener sees the cleared choice before the cancel.
                    dismiss();
                    setVisibility(View.GONE);
                    if (mCallBack != null) {
                        mCallBack.backRoute(CHOICE_TYPE.no);
                        mCallBack.cancelRoute();
                    }
                    break;
                case R.id.tv_cycle:
                    // Tapping the chosen route sets no and clears every icon; tapping another
                    // route selects it. Either way the new choiceNum is reported and the picker
                    // stays shown.
                    if (choiceNum != CHOICE_TYPE.cycle) {
                        choiceNum = CHOICE_TYPE.cycle;
                        tv_cycle.setImageResource(R.drawable.route_cycle_down);
                        tv_updown.setImageResource(R.drawable.route_updown_up);
                        tv_poly.setImageResource(R.drawable.route_poly_up);
                    } else {
                        choiceNum = CHOICE_TYPE.no;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up);
                        tv_updown.setImageResource(R.drawable.route_updown_up);
                        tv_poly.setImageResource(R.drawable.route_poly_up);
                    }
                    if (mCallBack != null) {
                        mCallBack.backRoute(choiceNum);
                    }
                    break;
                case R.id.tv_updown:
                    if (choiceNum != CHOICE_TYPE.updown) {
                        choiceNum = CHOICE_TYPE.updown;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up);
                        tv_updown.setImageResource(R.drawable.route_updown_down);
                        tv_poly.setImageResource(R.drawable.route_poly_up);
                    } else {
                        choiceNum = CHOICE_TYPE.no;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up);
                        tv_updown.setImageResource(R.drawable.route_updown_up);
                        tv_poly.setImageResource(R.drawable.route_poly_up);
                    }
                    if (mCallBack != null) {
                        mCallBack.backRoute(choiceNum);
                    }
                    break;
                case R.id.tv_poly:
                    if (choiceNum != CHOICE_TYPE.poly) {
                        choiceNum = CHOICE_TYPE.poly;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up);
                        tv_updown.setImageResource(R.drawable.route_updown_up);
                        tv_poly.setImageResource(R.drawable.route_poly_down);
                    } else {
                        choiceNum = CHOICE_TYPE.no;
                        tv_cycle.setImageResource(R.drawable.route_cycle_up);
                        tv_updown.setImageResource(R.drawable.route_updown_up);
                        tv_poly.setImageResource(R.drawable.route_poly_up);
                    }
                    if (mCallBack != null) {
                        mCallBack.backRoute(choiceNum);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
