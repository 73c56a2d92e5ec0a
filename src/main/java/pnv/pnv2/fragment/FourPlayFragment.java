/*
 * Shows four camera feeds in a two-by-two grid, with each slot tied to one device ID given at
 * construction. onCreate registers the fragment with IFourPlayActivity under the index current,
 * and video then arrives through refreshStatus. The views are built in onCreateView via
 * initOpenGL, so frames that arrive before then find null surfaces and are skipped. refreshStatus
 * matches the device ID against each surface's tag and either feeds raw frames to that slot's
 * GLFrameRenderer or hands compressed image bytes to jepgDataHandler, which decodes them and sets
 * them as the surface background. Status codes go through UpdataCameraStatus to statusHandler,
 * which shows or hides the slot's progress bar, and tapping a slot opens the single-camera player.
 */
package pnv.pnv2.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.data.LocalCameraData;
import com.meldelix.decode.GLFrameRenderer;
import com.meldelix.decode.GLFrameSurface;

import pnv.pnv2.activity.IFourPlayActivity;
import pnv.pnv2.client.R;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.utilss.DisplayStatusUtil;

import vstc2.net.okhttp.FinalConstants;

public class FourPlayFragment extends Fragment implements IFourPlayActivity.RefreshVideoInterface {
	private GLFrameSurface videoSurfaceView0 = null;
	private GLFrameRenderer mGLFRenderer0;
	/**
	 * Device ID for slot 0 (top left). It becomes the tag of videoSurfaceView0 and par0, and those
	 * tags are what incoming frames are matched against.
	 */
	private String did0;
	private TextView tvname0;
	private TextView tvState0;
	private ProgressBar par0;

	private GLFrameSurface videoSurfaceView1 = null;
	private GLFrameRenderer mGLFRenderer1;
	private GLFrameSurface videoSurfaceView2 = null;
	private GLFrameRenderer mGLFRenderer2;
	private GLFrameSurface videoSurfaceView3 = null;
	private GLFrameRenderer mGLFRenderer3;

	private String did1;
	private String did2;
	private String did3;

	private TextView tvname1;
	private TextView tvname2;
	private TextView tvname3;

	private TextView tvState1;
	private TextView tvState2;
	private TextView tvState3;

	private ProgressBar par1;
	private ProgressBar par2;
	private ProgressBar par3;

	private FrameLayout topLeftFrame;
	private FrameLayout topRightFrame;
	private FrameLayout bottomLeftFrame;
	private FrameLayout bottomRightFrame;

	/**
	 * Last frame size pushed to mGLFRenderer0. The numbering is offset by one:
	 * mVideoWidth1/Height1 belong to slot 0, and mVideoWidth4/Height4 belong to slot 3. Both start
	 * at 0, so the first raw frame of any real size always triggers a renderer resize.
	 */
	private int mVideoWidth1 = 0;
	private int mVideoHeight1 = 0;

	private int mVideoWidth2 = 0;
	private int mVideoHeight2 = 0;
	/**
	 * Hold the most recent decoded still image for slots 0 to 3. Each is overwritten by the next
	 * decode.
	 */
	private Bitmap bmp1;
	private Bitmap bmp2;
	private Bitmap bmp3;
	private Bitmap bmp4;

	/**
	 * Cleared while slot 1 decodes and scales an image, and set again when it finishes or the
	 * decode fails. A message that arrives while it is false is dropped. Slots 2 and 3 have
	 * matching flags; slot 0 has none.
	 */
	private boolean bDisplayFinished2 = true;

	private int mVideoWidth3 = 0;
	private int mVideoHeight3 = 0;

	private boolean bDisplayFinished3 = true;

	private int mVideoWidth4 = 0;
	private int mVideoHeight4 = 0;

	private boolean bDisplayFinished4 = true;

	/**
	 * Index passed to IFourPlayActivity.setRefreshVideoInterface, so the activity can address this
	 * page among others. It stays 0 when the no-argument constructor is used.
	 */
	private int current = 0;

	public FourPlayFragment() {
	}

	public FourPlayFragment(String did0, String did1, String did2, String did3, int i) {
		current = i;
		this.did0 = did0;
		this.did1 = did1;
		this.did2 = did2;
		this.did3 = did3;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Registration happens before any view exists, so refreshStatus must tolerate null
		// surfaces until onCreateView has run.
		IFourPlayActivity.setRefreshVideoInterface(this, current);
	}

	public void onPause() {
		LogTools.print("fourfragment --onPause");
		super.onPause();
	}

	public void onStop() {
		LogTools.print("fourfragment---onStop");
		super.onStop();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.playfourpage, null);
		// Builds all four slots and posts an initial status for each before the view is returned.
		initOpenGL(view);
		return view;
	}

	private void initOpenGL(View v) {
		videoSurfaceView0 = (GLFrameSurface) v.findViewById(R.id.showimage0);
		// The surface tag is the key refreshStatus compares against the incoming device ID, so it
		// must equal did0.
		videoSurfaceView0.setTag(did0);
		videoSurfaceView0.setEGLContextClientVersion(2);
		mGLFRenderer0 = new GLFrameRenderer(videoSurfaceView0);
		videoSurfaceView0.setRenderer(mGLFRenderer0);
		videoSurfaceView1 = (GLFrameSurface) v.findViewById(R.id.showimage1);
		videoSurfaceView1.setTag(did1);
		videoSurfaceView1.setEGLContextClientVersion(2);
		mGLFRenderer1 = new GLFrameRenderer(videoSurfaceView1);
		videoSurfaceView1.setRenderer(mGLFRenderer1);
		videoSurfaceView2 = (GLFrameSurface) v.findViewById(R.id.showimage2);
		videoSurfaceView2.setTag(did2);
		videoSurfaceView2.setEGLContextClientVersion(2);
		mGLFRenderer2 = new GLFrameRenderer(videoSurfaceView2);
		videoSurfaceView2.setRenderer(mGLFRenderer2);
		videoSurfaceView3 = (GLFrameSurface) v.findViewById(R.id.showimage3);
		videoSurfaceView3.setTag(did3);
		videoSurfaceView3.setEGLContextClientVersion(2);
		mGLFRenderer3 = new GLFrameRenderer(videoSurfaceView3);
		videoSurfaceView3.setRenderer(mGLFRenderer3);
		// set progress bar tag is did
		par0 = (ProgressBar) v.findViewById(R.id.showpp);
		par0.setTag(did0);
		tvname0 = (TextView) v.findViewById(R.id.showname);
		// A stored name equal to "Camera" leaves the label blank and hides the progress bar. Any
		// other name is shown, and the bar starts visible until the first frame or a status update
		// hides it.
		if (LocalCameraData.getCameraName(did0).equals("Camera"))
		{
			tvname0.setText(" ");
			par0.setVisibility(View.GONE);
		}
		else
		{
			tvname0.setText(LocalCameraData.getCameraName(did0));
			par0.setVisibility(View.VISIBLE);
		}

		tvState0 = (TextView) v.findViewById(R.id.showstate);
		// Posts the cached status through statusHandler rather than applying it directly, so it
		// takes effect after this method returns, once the view has been handed back.
		UpdataCameraStatus(did0, LocalCameraData.getCameraStatus(did0));
		// set progress bar tag is did
		par1 = (ProgressBar) v.findViewById(R.id.showpp1);
		par1.setTag(did1);
		tvname1 = (TextView) v.findViewById(R.id.showname1);
		if (LocalCameraData.getCameraName(did1).equals("Camera"))
		{
			tvname1.setText(" ");
			par1.setVisibility(View.GONE);
		}
		else
		{
			tvname1.setText(LocalCameraData.getCameraName(did1));
			par1.setVisibility(View.VISIBLE);
		}

		tvState1 = (TextView) v.findViewById(R.id.showstate1);
		UpdataCameraStatus(did1, LocalCameraData.getCameraStatus(did1));

		// set progress bar tag is did
		par2 = (ProgressBar) v.findViewById(R.id.showpp2);
		par2.setTag(did2);
		tvname2 = (TextView) v.findViewById(R.id.showname2);
		if (LocalCameraData.getCameraName(did2).equals("Camera"))
		{
			tvname2.setText(" ");
			par2.setVisibility(View.GONE);
		}
		else
		{
			tvname2.setText(LocalCameraData.getCameraName(did2));
			par2.setVisibility(View.VISIBLE);
		}

		tvState2 = (TextView) v.findViewById(R.id.showstate2);
		UpdataCameraStatus(did2, LocalCameraData.getCameraStatus(did2));

		// set progress bar tag is did
		par3 = (ProgressBar) v.findViewById(R.id.showpp3);
		par3.setTag(did3);
		tvname3 = (TextView) v.findViewById(R.id.showname3);
		if (LocalCameraData.getCameraName(did3).equals("Camera"))
		{
			tvname3.setText(" ");
			par3.setVisibility(View.GONE);
		}
		else
		{
			tvname3.setText(LocalCameraData.getCameraName(did3));
			par3.setVisibility(View.VISIBLE);
		}

		tvState3 = (TextView) v.findViewById(R.id.showstate3);
		UpdataCameraStatus(did3, LocalCameraData.getCameraStatus(did3));

		// Each quadrant frame gets its own listener bound to that slot's device ID.
		topLeftFrame = (FrameLayout) v.findViewById(R.id.topLeftFrame);
		topLeftFrame.setOnClickListener(new FrameClicklistener(did0));

		topRightFrame = (FrameLayout) v.findViewById(R.id.topRightFrame);
		topRightFrame.setOnClickListener(new FrameClicklistener(did1));

		bottomLeftFrame = (FrameLayout) v.findViewById(R.id.bottomLeftFrame);
		bottomLeftFrame.setOnClickListener(new FrameClicklistener(did2));

		bottomRightFrame = (FrameLayout) v.findViewById(R.id.bottomRightFrame);
		bottomRightFrame.setOnClickListener(new FrameClicklistener(did3));

	}

	/**
	 * Carries the device ID of one quadrant, so a tap opens playback for exactly that camera.
	 */
	class FrameClicklistener implements View.OnClickListener {
		private String uid;

		public FrameClicklistener(String did) {
			uid = did;
		}

		@Override
		public void onClick(View view) {
			// The flag is cleared before the ID check, so a uid of "0" still resets it but opens
			// nothing.
			FinalConstants.doSdFlag = false;
			if(uid.equals("0"))
				return;
			IFourPlayActivity.goPlayActivity(uid, true, true);
		}
	}

	/**
	 * Maps a device ID to a slot number in arg2 and posts the state code in arg1 to statusHandler.
	 */
	public void UpdataCameraStatus(String did, int state) {
		Message msg = statusHandler.obtainMessage();
		msg.arg1 = state;
		msg.obj = did;
		// obtainMessage hands back a message with arg2 at 0. A null ID, did0, or an ID matching no
		// slot therefore all land on slot 0. For example, an ID equal to did2 sets arg2 to 2,
		// while an unknown ID is applied to slot 0.
		if (did != null && !did.equals(did0)) {
			if (did.equals(did1))
				msg.arg2 = 1;
			else if (did.equals(did2))
				msg.arg2 = 2;
			else if (did.equals(did3))
				msg.arg2 = 3;
		}
		msg.sendToTarget();
	}

	private Handler statusHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.arg1;
			String did = (String) msg.obj;
			int camID = msg.arg2;
			// State 0 is the only code that asks for the progress bar to be shown. States 1 and 2
			// leave the bar as it is, and every other code, including the default branch, hides
			// it. Every branch passes the text from DisplayStatusUtil on to stateChange.
			switch (state) {
			case 0:
				displayProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 1:
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 2:
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 3:
				disableProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 4:
				disableProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 5:
				disableProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 6:
				disableProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 7:
				disableProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			case 9:
				disableProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;

			default:
				disableProgressBar(did, camID);
				stateChange(did, DisplayStatusUtil.displayStatus(state, getActivity()), camID);
				break;
			}
		}
	};

	/**
	 * Hides the bar of the given slot only if it is currently on screen. The did argument is not
	 * consulted; only camID selects the slot.
	 */
	private void disableProgressBar(String did, int camID) {
		if (camID == 0 && par0.isShown())
			par0.setVisibility(View.GONE);
		if (camID == 1 && par1.isShown())
			par1.setVisibility(View.GONE);
		if (camID == 2 && par2.isShown())
			par2.setVisibility(View.GONE);
		if (camID == 3 && par3.isShown())
			par3.setVisibility(View.GONE);
	}

	/**
	 * Shows the bar of the given slot when that bar is enabled, whatever its current visibility.
	 */
	private void displayProgressBar(String did, int camID) {
		if (camID == 0 && par0.isEnabled())
			par0.setVisibility(View.VISIBLE);
		if (camID == 1 && par1.isEnabled())
			par1.setVisibility(View.VISIBLE);
		if (camID == 2 && par2.isEnabled())
			par2.setVisibility(View.VISIBLE);
		if (camID == 3 && par3.isEnabled())
			par3.setVisibility(View.VISIBLE);
	}

	/**
	 * Routes one frame to the slot whose surface tag equals did. The tests run in order 0 to 3 and
	 * stop at the first match, so if two slots share an ID, only the earlier slot receives the
	 * frame.
	 */
	@Override
	public void refreshStatus(String did, byte[] videobuf, int objectID, int len, int width, int height, int test) {

		LogTools.e("video***refreshStatus***", did);
		LogTools.e("videoSurfaceView0.getTag()***", "" + (videoSurfaceView0 == null ? null : videoSurfaceView0.getTag()));
		LogTools.e("videoSurfaceView1.getTag()***", "" + (videoSurfaceView1 == null ? null : videoSurfaceView1.getTag()));
		LogTools.e("videoSurfaceView2.getTag()***", "" + (videoSurfaceView2 == null ? null : videoSurfaceView2.getTag()));
		LogTools.e("videoSurfaceView3.getTag()***", "" + (videoSurfaceView3 == null ? null : videoSurfaceView3.getTag()));

		if (videoSurfaceView0 != null && did.equals(videoSurfaceView0.getTag())) {
			// The first frame for a slot whose bar is still showing posts a hide request through
			// parHandler. That handler runs on the looper of the thread that built the fragment,
			// not on the caller's thread.
			if (par0.getTag().equals(did) && par0.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
			}
			// An objectID of 1 means a raw frame for the GL renderer; any other value is treated
			// as compressed image bytes.
			if (objectID == 1) {
				// size1 is the pixel count passed along with the buffer. For example, a 1280×720
				// frame gives 921600.
				int size1 = width * height;
				// The renderer is resized only when the size differs from the last frame. For
				// example, a stream switching from 640×480 to 1280×720 triggers one setViewSize
				// and update(width, height), and then the new size is remembered.
				if (mVideoWidth1 != width || mVideoHeight1 != height) {
					mGLFRenderer0.setViewSize(width, height);
					mGLFRenderer0.update(width, height);
					mVideoWidth1 = width;
					mVideoHeight1 = height;
				}
				if (videobuf == null){
					LogTools.e("vst","videobuf == null" + did0);
				}
				if (mGLFRenderer0 == null){
					LogTools.e("vst","mGLFRenderer0 == null" + did0);
				}
				mGLFRenderer0.update(videobuf, size1);
			} else {
				// For image data, arg1 carries the slot index and arg2 carries the byte count,
				// because jepgDataHandler decodes only the first len bytes of the buffer.
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 0;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
		} else if (videoSurfaceView1 != null && did.equals(videoSurfaceView1.getTag())) {
			if (par1.getTag().equals(did) && par1.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			}
			if (objectID == 1) {
				int size1 = width * height;
				if (mVideoWidth2 != width || mVideoHeight2 != height) {
					mGLFRenderer1.setViewSize(width, height);
					mGLFRenderer1.update(width, height);
					mVideoWidth2 = width;
					mVideoHeight2 = height;
				}
				mGLFRenderer1.update(videobuf, size1);
			} else {
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 1;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
		} else if (videoSurfaceView2 != null && did.equals(videoSurfaceView2.getTag())) {
			if (par2.getTag().equals(did) && par2.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = 2;
				msg.sendToTarget();
			}
			if (objectID == 1) {
				int size1 = width * height;
				if (mVideoWidth3 != width || mVideoHeight3 != height) {
					mGLFRenderer2.setViewSize(width, height);
					mGLFRenderer2.update(width, height);
					mVideoWidth3 = width;
					mVideoHeight3 = height;
				}
				mGLFRenderer2.update(videobuf, size1);
			} else {
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 2;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
		} else if (videoSurfaceView3 != null && did.equals(videoSurfaceView3.getTag())) {
			if (par3.getTag().equals(did) && par3.isShown()) {
				Message msg = parHandler.obtainMessage();
				msg.what = 3;
				msg.sendToTarget();
			}
			if (objectID == 1) {
				int size1 = width * height;
				if (mVideoWidth4 != width || mVideoHeight4 != height) {
					mGLFRenderer3.setViewSize(width, height);
					mGLFRenderer3.update(width, height);
					mVideoWidth4 = width;
					mVideoHeight4 = height;
				}
				mGLFRenderer3.update(videobuf, size1);
			} else {
				Message msg = new Message();
				msg.obj = videobuf;
				msg.arg1 = 3;
				msg.arg2 = len;
				jepgDataHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Hides the progress bar of the slot named in msg.what. Values outside 0 to 3 are ignored.
	 */
	private Handler parHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				par0.setVisibility(View.GONE);
				break;
			case 1:
				par1.setVisibility(View.GONE);
				break;
			case 2:
				par2.setVisibility(View.GONE);
				break;
			case 3:
				par3.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Decodes the image bytes for the slot in arg1, scales the result to half the display's width
	 * and height, and sets it as that surface's background. For example, a 1080×1920 display gives
	 * a 540×960 bitmap, whatever the source size. A decode that returns null ends handling for
	 * that message, and any exception is caught and printed.
	 */
	private Handler jepgDataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				int obj = msg.arg1;
				byte[] videobuf = (byte[]) msg.obj;
				int length = msg.arg2;
				switch (obj) {
				case 0:
					LogTools.e("info", "000");
					LogTools.e("info", "1111");
					bmp1 = BitmapFactory.decodeByteArray(videobuf, 0, length);
					if (bmp1 == null) {
						LogTools.d("info", "bmp can't be decode...");
						return;
					}
					LogTools.e("info", "222");
					// getActivity() is called here, so a message handled after the fragment has
					// left its activity throws, and the exception is caught below.
					int width = getActivity().getWindowManager().getDefaultDisplay()
							.getWidth() / 2;
					int height = getActivity().getWindowManager().getDefaultDisplay()
							.getHeight() / 2;
					Bitmap changedSizeBmp = Bitmap.createScaledBitmap(bmp1, width, height, true);
					BitmapDrawable bbb = new BitmapDrawable(changedSizeBmp);
					videoSurfaceView0.setBackgroundDrawable(bbb);
					LogTools.e("info", "3333");
					break;
				case 1:
					// Skips this image if the previous one for slot 1 has not finished, so the
					// flag must be reset on every exit path.
					if (!bDisplayFinished2)
						return;
					bDisplayFinished2 = false;
					bmp2 = BitmapFactory.decodeByteArray(videobuf, 0, length);
					if (bmp2 == null) {
						LogTools.d("info", "bmp can't be decode...");
						bDisplayFinished2 = true;
						return;
					}
					int width2 = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
					int height2 = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
					Bitmap changedSizeBmp2 = Bitmap.createScaledBitmap(bmp2, width2, height2, true);
					BitmapDrawable bbb2 = new BitmapDrawable(changedSizeBmp2);
					videoSurfaceView1.setBackgroundDrawable(bbb2);
					bDisplayFinished2 = true;
					break;
				case 2:
					if (!bDisplayFinished3)
						return;
					bDisplayFinished3 = false;
					bmp3 = BitmapFactory.decodeByteArray(videobuf, 0, length);
					if (bmp3 == null) {
						LogTools.d("info", "bmp can't be decode...");
						bDisplayFinished3 = true;
						return;
					}
					int width3 = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
					int height3 = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;
					Bitmap changedSizeBmp3 = Bitmap.createScaledBitmap(bmp3, width3, height3, true);
					BitmapDrawable bbb3 = new BitmapDrawable(changedSizeBmp3);
					videoSurfaceView2.setBackgroundDrawable(bbb3);
					bDisplayFinished3 = true;
					break;
				case 3:
					if (!bDisplayFinished4)
						return;
					bDisplayFinished4 = false;
					bmp4 = BitmapFactory.decodeByteArray(videobuf, 0, length);
					if (bmp4 == null) {
						LogTools.d("info", "bmp can't be decode...");
						bDisplayFinished4 = true;
						return;
					}
					int width4 = getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2;
					int height4 = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 2;

					Bitmap changedSizeBmp4 = Bitmap.createScaledBitmap(bmp4, width4, height4, true);
					BitmapDrawable bbb4 = new BitmapDrawable(changedSizeBmp4);
					videoSurfaceView3.setBackgroundDrawable(bbb4);
					bDisplayFinished4 = true;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public void stateChange(String did, String str, int camID) {
	}

	/**
	 * Only delegates to the superclass. The registration made in onCreate is not undone here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
