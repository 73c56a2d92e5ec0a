/*
 * Shows a pan-tilt control panel over the camera view: a five-cell preset grid plus cruise,
 * privacy and laser controls, whose actions go to a TakePanViewCallBack. Each show() reads the
 * device's saved watch and preset values, then builds a fresh panel through initView. The inner
 * FinePresetAdapter asks the callback for each preset's picture and records which cells have one.
 * Shared fields (privatePosition, positionList, isEditAble, showDelete, p1..p5) link the grid, its
 * click handlers and the watch dialog. The callback should be set before show, since button clicks
 * and picture lookups do nothing without it.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;

import pnv.pnv2.able.ExitLoginCallBack;
import pnv.pnv2.client.R;
import pnv.pnv2.mk.utils.PictureUtils;
import pnv.pnv2.utils.LogTools;
import pnv.pnv2.widgets.common.ExitLoginDialog;

public class TakePanView extends RelativeLayout implements View.OnClickListener {

	private View showView;
	private GridView preserView;
	private Context ctxt;
	private boolean isVerticalCruise=false;
	private boolean isHorizontalCruise=false;
	private boolean isPrivacy=false;
	private boolean isEditAble=false;
	private boolean showDelete=false;
	private View editBtn;
	private TakePanViewCallBack mCallBack;
	private FinePresetAdapter mFinePresetAdapter;
	private ToggleButton laserTb;
	private boolean isShowLaserView=false;
	private boolean isOpenLaser=false;
	private ImageView privacyIv;
	/**
	 * 0-based grid cell marked as the watch position; show() and a saved watch value both set it,
	 * and -1 is treated as unset.
	 */
	private int privatePosition=0;
	/**
	 * Cells whose preset has a picture, rebuilt on each bind pass of the adapter; long-press only
	 * acts on these.
	 */
	private ArrayList<Integer> positionList=new ArrayList<Integer>();
	private ExitLoginDialog mExitLoginDialog;
	/**
	 * Cell picked by long-press, committed to privatePosition only when the dialog reports code 2.
	 */
	private int tempPrivatePosition=0;
	/**
	 * Saved 1-based watch preset and preset bitmask for the current device, -1 when not saved.
	 */
	int watch = -1, preset = -1;
	/**
	 * Per-preset flags, where "1" lets that preset's picture be drawn; they stay "-1" when no mask
	 * is saved.
	 */
	String p1 = "-1", p2 = "-1", p3 = "-1", p4 = "-1", p5 = "-1";

	public TakePanView(Context context) {
		super(context);
	}

	public TakePanView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TakePanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Inflates a fresh panel each time show() calls it. A device value never saved reads as -1.
	 */
	View initView(final Context ctxt,String devid) {
		this.ctxt = ctxt;
		View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_pan_presetview, null);
		editBtn=view.findViewById(R.id.edit_delete);

		String watch_temp,preset_temp;
		watch_temp = MySharedPreferenceUtil.getDeviceInformation(ctxt, devid, "watch_preset");
		watch = watch_temp.isEmpty() ? -1 : Integer.parseInt(watch_temp);
		// Stored 1-based, so a saved watch of 3 marks cell 2 and turns privacy on.
		if (watch != -1) {
			privatePosition = watch - 1;
			isPrivacy = true;
		}
		preset_temp = MySharedPreferenceUtil.getDeviceInformation(ctxt, devid, "preset_value");
		preset = preset_temp.isEmpty() ? -1 : Integer.parseInt(preset_temp);
		LogTools.debug("preset watch","watch" + watch);
		LogTools.debug("preset preset","preset" +preset);
		if (preset != -1) {
			// Pads to at least 16 binary digits; e.g. 40960 gives 1010000000000000, so p1 and p3
			// become "1" and the others "0".
			String binaryValue = String.format("%16s", Integer.toBinaryString( preset)).replace(' ', '0');
			char[] bits = binaryValue.toCharArray();
			LogTools.debug("preset","hardwareTestFuncList=" + String.valueOf(bits) + "len" + bits.length);
			// Bits 15..11 of preset_value flag presets 1..5
			if (bits.length >= 16) {
				p1 = String.valueOf(bits[bits.length-16]);
				p2 = String.valueOf(bits[bits.length-15]);
				p3 = String.valueOf(bits[bits.length - 14]);
				p4 = String.valueOf(bits[bits.length - 13]);
				p5 = String.valueOf(bits[bits.length-12]);
				LogTools.debug("preset","p1=" + p1);
				LogTools.debug("preset","p2" + p2);
				LogTools.debug("preset","p3" + p3);
				LogTools.debug("preset","p4" + p4);
				LogTools.debug("preset","p5" + p5);
			}
		}
		// isEditAble here is whatever the last bind pass left; the adapter's cell 4 later sets the
		// button's visibility again.
		if(isEditAble){
			editBtn.setVisibility(VISIBLE);
		}else{
			editBtn.setVisibility(GONE);
		}
		editBtn.setOnClickListener(this);
		preserView = (GridView) view.findViewById(R.id.preset_view);
		mFinePresetAdapter=new FinePresetAdapter(ctxt,devid);
		preserView.setAdapter(mFinePresetAdapter);
		// Five columns match the adapter's fixed count, so the presets form a single row.
		preserView.setNumColumns(5);
		preserView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				LogTools.debug("preset","onItemClick position"+position+"showDelete"+showDelete);
				// Grid cells are 0-based but presets are numbered from 1 for the callback.
				int index=position+1;

				// The tapped preset's flag is set to "1" in either mode, so its picture is drawn
				// on the next bind.
				if (index == 1)
				{
					p1 = "1";
				}
				if (index == 2 )
				{
					p2 = "1";
				}
				if (index == 3 )
				{
					p3 = "1";
				}
				if (index == 4)
				{
					p4 = "1";
				}
				if (index == 5 )
				{
					p5 = "1";
				}

				if (mCallBack != null) {
					// showDelete, toggled by the edit button, decides whether a tap deletes or
					// sets the preset; with no callback the tap only updates the flag.
					if(showDelete){

						mCallBack.panDeletResetCruise(index);
					}else{

						mCallBack.panSetResetCruise(index);
					}

					notifyDataSetChanged();
				}
			}
		});

		mExitLoginDialog =new ExitLoginDialog(TakePanView.super.getContext());
		mExitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int i, int position) {
				// Only code 2 commits the cell chosen by long-press as the watch position and
				// reports it; other codes leave it unchanged.
				switch (i) {
					case 2:
						privatePosition=tempPrivatePosition;
						notifyDataSetChanged();
						if(mCallBack!=null){
							mCallBack.setWatchPosition(privatePosition);
						}
						break;
				}
			}
		});

		preserView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View itemView,int position, long id) {
				LogTools.debug("preset","setOnItemLongClickListener isPrivacy"+position+"showDelete"+showDelete);
				// Long-press works only with privacy on and on a cell that has a picture, and the
				// dialog gets the 1-based preset number. Returning true consumes the press so the
				// item click does not also fire.
				if(isPrivacy&&positionList.contains(position)){
					tempPrivatePosition=position;
					mExitLoginDialog.showDialog(11,position+1);
				}
				return true;
			}
		});
		view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		view.findViewById(R.id.vertical_frame).setOnClickListener(this);
		view.findViewById(R.id.horizontal_frame).setOnClickListener(this);
		view.findViewById(R.id.cruise_frame).setOnClickListener(this);
		view.findViewById(R.id.privacy_frame).setOnClickListener(this);
		laserTb=(ToggleButton) view.findViewById(R.id.laser_tb);
		laserTb.setOnClickListener(this);
		laserTb.setChecked(isOpenLaser);
		// The laser row is always hidden here; laserTb is still wired and synced with isOpenLaser.
		view.findViewById(R.id.laser_rl).setVisibility(GONE);
		privacyIv=(ImageView) view.findViewById(R.id.privacy_iv);
		// Privacy stays off only when neither show()'s flag, the guard setting nor a saved watch
		// turned it on.
		if(!isPrivacy){
			view.findViewById(R.id.privacy_frame).setVisibility(GONE);
		}
		return view;
	}
	
	public void setmTakePanDialogCallBackCallBackCallBack(TakePanViewCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
	
	/**
	 * Fields are set before initView because it reads isPrivacy, isOpenLaser and privatePosition,
	 * and a saved watch value there overrides the privatePosition given here. Each call adds a
	 * newly inflated panel; dismiss removes only the one from the latest call.
	 */
	public void show(boolean isPrivateCaer,int privatePosition,boolean isOpenPrivate,boolean isShowLaser,boolean isOpenLaser,final String devid) {
		this.privatePosition=privatePosition;
		isPrivacy=isPrivateCaer;

		String ptz = MySharedPreferenceUtil.getDeviceInformation(getContext(), devid, "support_ptz_guard");
		LogTools.debug("preset","ptx =="+ptz);
		// Any stored guard value other than "-1" turns privacy on even when isPrivateCaer is
		// false.
		if (!ptz.equals("-1")){
			isPrivacy=true;
		}

		isShowLaserView=isShowLaser;
		this.isOpenLaser=isOpenLaser;
		showView = initView(getContext(),devid);
		addView(showView);
		setVisibility(View.VISIBLE);
		// privacyIv exists only after initView, so its selection is applied last.
		privacyIv.setSelected(isOpenPrivate);
	}
	
	public void dismiss() {
		if (showView != null) {
			removeView(showView);
		}
	}
	
	@Override
	public void onClick(View v) {
		// With no callback set, every button click is ignored.
		if (mCallBack != null) {
			switch (v.getId()) {
			case R.id.cancel_btn:
				dismiss();
				setVisibility(View.GONE);
				mCallBack.cancelDismiss();
				
				break;
			case R.id.vertical_frame:
				// Cruise states toggle local fields that start false, so the first tap on each
				// sends true.
				isVerticalCruise=!isVerticalCruise;
				mCallBack.panVerticalCruise(isVerticalCruise);
				break;
			case R.id.horizontal_frame:
				isHorizontalCruise=!isHorizontalCruise;
				mCallBack.panHorizontalCruise(isHorizontalCruise);
				break;
			case R.id.cruise_frame:
				mCallBack.panRresetCruise(true);
				break;
			case R.id.privacy_frame:
				privacyIv.setSelected(!privacyIv.isSelected());
				mCallBack.privacy(privacyIv.isSelected());
				break;
			case R.id.edit_delete:
				// Delete mode flips and the grid rebinds to show or hide delete icons on cells
				// with pictures.
				showDelete=!showDelete;
				mFinePresetAdapter.notifyDataSetChanged();
				break;
			case R.id.laser_tb:
				mCallBack.setLaserState(laserTb.isChecked());
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Before the first show laserTb is null, so neither the field nor the toggle changes; the
	 * value passed to show then applies.
	 */
	public void setOpenLaser(boolean isOpen){
		if(isOpenLaser!=isOpen&&laserTb!=null){
			this.isOpenLaser=isOpen;
			laserTb.setChecked(isOpenLaser);
		}
	}
	public void notifyDataSetChanged(){
		if(mFinePresetAdapter!=null){
			mFinePresetAdapter.notifyDataSetChanged();
		}
		// Reset after requesting a rebind; the next bind pass sets it back to true if any preset
		// has a picture.
		isEditAble=false;
	}
	public void notifyDataSetChanged(int privatePosition){
		this.privatePosition=privatePosition;
		notifyDataSetChanged();
	}

	/**
	 * Binds five fixed preset cells, asking the callback for each 1-based preset's picture path,
	 * where null means no picture. Besides drawing, each pass rebuilds positionList and
	 * isEditAble, starting at cell 0 and finishing at cell 4, where edit-button and default-watch
	 * logic run.
	 */
	public class FinePresetAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;
		String devid;

		public FinePresetAdapter(Context context,String devid) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			this.devid=devid;
		}

		public int getCount() {
			return 5;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.v_preset_item, parent, false);
				viewHolder.mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
				viewHolder.ic_delete=(ImageView)view.findViewById(R.id.ic_delete);
				viewHolder.ic_watch=(ImageView)view.findViewById(R.id.ic_watch);
				viewHolder.tv_text=(TextView)view.findViewById(R.id.tv_text);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Cell 0 is labelled as home only when no watch preset is saved.
			if ( position == 0 && watch == -1) {
				viewHolder.tv_text.setText(com.common.R.string.preset_home);
			} else {
				viewHolder.tv_text.setText( getResources().getString(com.common.R.string.cameraplay_team_preset) + " " + (position + 1) );
			}
			// Recycled views may still show the marker, so it is hidden before being decided
			// again.
			viewHolder.ic_watch.setVisibility(View.GONE);
			if(position==0){
				positionList.clear();
			}

			String filePath = null;
			if (mCallBack != null) {
				filePath = mCallBack.getPresetBitmapFilePath(position+1);
				if (filePath != null){
					positionList.add(position);
					isEditAble=true;
					LogTools.debug("preset","isPrivacy isPrivacy("+isPrivacy+"), privatePosition="+privatePosition+"position"+position);
					if(isPrivacy&&position==privatePosition){
						viewHolder.ic_watch.setVisibility(View.VISIBLE);
					}
				}
				// Without a saved mask every cell draws its path; with one, only cells whose flag
				// is "1" draw.
				if (preset == -1){
					viewHolder.mImg.setImageBitmap(PictureUtils.getScaledBitmap(filePath,100,100));
				}else {
					if (position + 1 == 1 && p1.equals("1")) {
						viewHolder.mImg.setImageBitmap(PictureUtils.getScaledBitmap(filePath,100,100));
					}
					if (position + 1 == 2 && p2.equals("1")) {
						viewHolder.mImg.setImageBitmap(PictureUtils.getScaledBitmap(filePath,100,100));
					}
					if (position + 1 == 3 && p3.equals("1")) {
						viewHolder.mImg.setImageBitmap(PictureUtils.getScaledBitmap(filePath,100,100));
					}
					if (position + 1 == 4 && p4.equals("1")) {
						viewHolder.mImg.setImageBitmap(PictureUtils.getScaledBitmap(filePath,100,100));
					}
					if (position + 1 == 5 && p5.equals("1")) {
						viewHolder.mImg.setImageBitmap(PictureUtils.getScaledBitmap(filePath,100,100));
					}
				}
			}
			if(position==4){
				// If preset 1 has a picture and the watch cell is unset or has none, after one
				// second the watch falls back to cell 0 when no watch is saved; e.g. pictures at
				// cells 0 and 2 with privatePosition 3 trigger it.
				if(positionList.contains(0)&&(privatePosition==-1||!(positionList.contains(privatePosition)))){
					TakePanView.this.postDelayed(new Runnable() {
						@Override
						public void run() {
							if(watch==-1&&mCallBack!=null){
								privatePosition=0;
								mCallBack.setWatchPosition(privatePosition);
							}
							if(mFinePresetAdapter!=null){
								mFinePresetAdapter.notifyDataSetChanged();
							}
						}
					},1000);
				}

				// The edit button shows only when some cell in this pass had a picture; otherwise
				// delete mode is also turned off.
				if (!isEditAble) {
					showDelete=false;
					if(editBtn!=null)
						editBtn.setVisibility(INVISIBLE);
				}else{
					if(editBtn!=null)
						editBtn.setVisibility(VISIBLE);
				}
			}
			if(showDelete&&filePath!=null){
				viewHolder.ic_delete.setVisibility(View.VISIBLE);
			}else{
				viewHolder.ic_delete.setVisibility(View.GONE);
			}
			return view;
		}

		private class ViewHolder {
			ImageView mImg,ic_delete,ic_watch;
			TextView tv_text;
		}
	}
}
