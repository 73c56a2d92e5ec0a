/*
 * Download button that swaps a status icon for a round progress bar. canDown holds whether a
 * download may start: tapping the icon while it is true hides the icon, shows the progress bar and
 * calls onDownload on the listener. updateStatus and downFinishOrCannotDown both go back to the
 * icon, with an enabled or disabled background, and setProgress is ignored while canDown is false.
 * Only the attribute-set constructor inflates the layout and finds the child views, and the
 * methods here rely on those views.
 */
package pnv.pnv2.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pnv.pnv2.client.R;

public class DownProgressBar extends RelativeLayout {
    private ImageView iv_status;
    private RoundProgressBar imib_progress;
    private Context mContext;
    private onClickListennner listen;
    /**
     * Starts true, but the inflating constructor calls updateStatus(false), so a download can
     * start only after updateStatus(true).
     */
    private boolean canDown= true;

    public DownProgressBar(Context context) {
        super(context);
        mContext = context;
    }

    public DownProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_video_down_view, this, true);
        imib_progress = (RoundProgressBar) findViewById(R.id.imib_progress);
        imib_progress.setProgress(0);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        // Begins disabled, with the icon shown and the progress bar hidden.
        updateStatus(false);
        initListenner();
    }


    private void initListenner() {
        iv_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while disabled does nothing; the listener is optional.
                if (canDown){
                    iv_status.setVisibility(GONE);
                    imib_progress.setVisibility(VISIBLE);
                    if (listen != null)listen.onDownload();
                }
            }
        });
    }


    /**
     * Always hides the progress bar and shows the icon, so a call during a download returns to the
     * icon state.
     */
    public void updateStatus(boolean  cando){
        if (cando){
            canDown = true;
            iv_status.setBackgroundResource(R.drawable.video_down_able);
        }else {
            canDown = false;
            iv_status.setBackgroundResource(R.drawable.video_down_unable);
        }
        iv_status.setVisibility(VISIBLE);
        imib_progress.setVisibility(GONE);
    }

    public void setProgress(int progress) {
        // Updates are dropped once downFinishOrCannotDown or updateStatus(false) has cleared
        // canDown.
        if (canDown){
            imib_progress.setProgress(progress);
        }
    }

    public void downFinishOrCannotDown(){
            canDown = false;
            iv_status.setBackgroundResource(R.drawable.video_down_unable);
            iv_status.setVisibility(VISIBLE);
            imib_progress.setVisibility(GONE);
    }

    public void setCallBack(onClickListennner listen) {
        this.listen = listen;
    }


    public interface onClickListennner{
        void onDownload();
    }
}
