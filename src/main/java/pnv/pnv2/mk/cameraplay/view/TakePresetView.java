/*
 * Shows saved presets passed as maps, each with a "filePath" picture path and an Integer "index",
 * and forwards taps to a TakePresetViewCallBack by that index. show and update copy the list and
 * rebuild the panel through initView: one entry gets a single large image, any other count a
 * PreserAdapter grid with a cruise button. The edit text toggles isEdit, which switches taps from
 * selecting a preset to deleting it. firstPreset tells onClick whether the single-image or grid
 * layout is showing.
 */
package pnv.pnv2.mk.cameraplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pnv.pnv2.client.R;
import pnv.pnv2.utilss.MyGridView;

import pnv.pnv2.utils.ScreenUtils;

public class TakePresetView extends RelativeLayout implements View.OnClickListener,AdapterView.OnItemClickListener {
	private List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
	private View showView;
	private Button bt_preset_cruise;
	private ImageView img_first,delete_first;
	private FrameLayout fl_first;
	private MyGridView prete_list;
	private Context ctxt;
	private TakePresetViewCallBack mCallBack;
	private int itemWidth;
	private int firstPreset=-1;
	private TextView tv_edit;
	private boolean isEdit=false;
	private PreserAdapter mOtherCameraAdapter;

	public TakePresetView(Context context) {
		super(context);
	}

	public TakePresetView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TakePresetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	View initView(Context ctxt) {
		this.ctxt = ctxt;
		View view = LayoutInflater.from(ctxt).inflate(R.layout.cameraplay_preset_view, null);
		tv_edit=(TextView)view.findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(this);
		bt_preset_cruise=(Button)view.findViewById(R.id.bt_preset_cruise);
		fl_first=(FrameLayout)view.findViewById(R.id.fl_first);
		img_first=(ImageView)view.findViewById(R.id.img_first);
		delete_first=(ImageView)view.findViewById(R.id.delete_first);
		img_first.setOnClickListener(this);
		prete_list = (MyGridView) view.findViewById(R.id.prete_list);
		view.findViewById(R.id.cancel_btn).setOnClickListener(this);
		prete_list.setOnItemClickListener(this);
		tv_edit.setOnClickListener(this);
		bt_preset_cruise.setOnClickListener(this);
		isEdit=false;
		if(data.size()==1){
			fl_first.setVisibility(View.VISIBLE);
			prete_list.setVisibility(View.GONE);
			bt_preset_cruise.setVisibility(View.GONE);
			String filePath=(String) data.get(0).get("filePath");
			firstPreset=(Integer) data.get(0).get("index");
			try {
				ImageLoader.getInstance().displayImage("file://" + filePath, img_first);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dropping the adapter while firstPreset is set makes the edit toggle use delete_first
			// instead of the grid.
			if(mOtherCameraAdapter!=null){
				mOtherCameraAdapter=null;
			}
		}else{
			// -1 marks grid mode for onClick.
			firstPreset=-1;
			int len;
			// Three columns for 3, 5 or more entries, two for 0, 2 or 4; e.g. itemWidth 900 with 5
			// entries gives cells of 300px minus 10dp.
			if(data.size()>2&&data.size()!=4){
				len=3;
			}else{
				len=2;
			}
			fl_first.setVisibility(View.GONE);
			prete_list.setVisibility(View.VISIBLE);
			bt_preset_cruise.setVisibility(View.VISIBLE);
			mOtherCameraAdapter = new PreserAdapter(ctxt, data,itemWidth/len-ScreenUtils.dipConvertPx(ctxt, 10.0F));
			prete_list.setAdapter(mOtherCameraAdapter);
			prete_list.setNumColumns(len);
		}
		return view;
	}

	public void setmTakePresetViewCallBack(TakePresetViewCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}
	
	public void clearView() {
		if (showView != null) {
			removeView(showView);
		}
	}

	/**
	 * Copies entry references into its own list, so later changes to the caller's list do not
	 * affect it; unlike update, it does not remove an earlier panel first.
	 */
	public void show(List<Map<String, Object>> data,int itemWidth) {
		this.itemWidth=itemWidth;
		if(this.data==null){
			this.data=new ArrayList<Map<String,Object>>();
		}
		this.data.clear();
		this.data.addAll(data);
		showView = initView(getContext());
		addView(showView);
		setVisibility(View.VISIBLE);
	}
	public void update(List<Map<String, Object>> data,int itemWidth) {
		this.itemWidth=itemWidth;
		if(this.data==null){
			this.data=new ArrayList<Map<String,Object>>();
		}
		this.data.clear();
		this.data.addAll(data);
		removeView(showView);
		showView = initView(getContext());
		addView(showView);
		setVisibility(View.VISIBLE);
	}
	
	public void dismiss() {
		if (showView != null) {
			removeView(showView);
		}
	}
	
	@Override
	public void onClick(View v) {
		// With no callback set, every click is ignored.
		if (mCallBack != null) {
			switch (v.getId()) {
			case R.id.cancel_btn:
				dismiss();
				setVisibility(View.GONE);
				if(mCallBack!=null){
					mCallBack.cancelPreset();
				}
				break;
			case R.id.tv_edit:
				if(isEdit){
					isEdit=false;
					tv_edit.setText(com.common.R.string.main_edit);
					if(firstPreset!=-1){
						delete_first.setVisibility(View.GONE);
					}else if(mOtherCameraAdapter!=null){
						mOtherCameraAdapter.notifyDataSetChanged(isEdit);
					}
				}else{
					isEdit=true;
					tv_edit.setText(com.common.R.string.sensor_add_done);
					if(firstPreset!=-1){
						delete_first.setVisibility(View.VISIBLE);
					}else if(mOtherCameraAdapter!=null){
						mOtherCameraAdapter.notifyDataSetChanged(isEdit);
					}
				}
				break;
			case R.id.img_first:
				// In edit mode a tap deletes the single preset, then closes the panel and reports
				// cancel; otherwise it selects that preset.
				if(isEdit){
					if(mCallBack!=null){
						mCallBack.presetDeletResetCruise(firstPreset);
					}
					dismiss();
					setVisibility(View.GONE);
					if(mCallBack!=null){
						mCallBack.cancelPreset();
					}
					break;
				}
				if(mCallBack!=null){
					mCallBack.presetSetResetCruise(firstPreset);
				}
				break;
			case R.id.bt_preset_cruise:
				if(mCallBack!=null){
					mCallBack.presetRresetCruise(true);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position indexes data directly, matching the list the grid adapter was built from; a
		// missing or non-Integer "index" throws inside the try and is only printed.
		if(isEdit){
			try {
				if (mCallBack != null) {
					int index=(Integer) data.get(position).get("index");
					mCallBack.presetDeletResetCruise(index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				if (mCallBack != null) {
					int index=(Integer) data.get(position).get("index");
					mCallBack.presetSetResetCruise(index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
