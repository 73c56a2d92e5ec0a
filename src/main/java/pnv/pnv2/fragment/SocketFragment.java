/*
 * Lets the user pick one action, open or close, for a socket device inside a scene being built.
 * The two check boxes uncheck each other, and the choice is stored only when the host screen's add
 * action calls OnClick. OnClick writes one scene row through SceneDao. Scene name, MAC and device
 * name arrive as fragment arguments.
 */
package pnv.pnv2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.example.smartlife.dao.SceneDao;
import com.example.smartlife.dao.SceneNameDao;
import com.example.smartlife.util.SharedPreference;

import pnv.pnv2.bean.SceneBean;
import pnv.pnv2.client.R;
import pnv.pnv2.smart.AddSceneActivity;

public class SocketFragment extends Fragment implements AddSceneActivity.OnAddClickCallback {
	private static final String TAG = "SocketFragment";
	/**
	 * 打开开关
	 */
	private CheckBox openSocket;
	/**
	 * 关闭开关
	 */
	private CheckBox closeSocket;
	private String sceneName;
	private String mac ;
	private String devname;
	
	public String delayTime;
	public int delayState = 0;
	public int timingState = 0;
	public int State = 0;
	private SceneDao dao;
	private SceneNameDao daoName;
	private SharedPreference shared;
	
	public SocketFragment() {
	}

	/**
	 * Packs the values into the argument bundle, where onCreate reads them back.
	 */
	public SocketFragment(String sceneName, String mac, String devname) {
		super();
		Bundle args = new Bundle();
		args.putString("sceneName", sceneName);
		args.putString("mac", mac);
		args.putString("devname", devname);
		setArguments(args);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The values travel as arguments, so a fragment that the framework rebuilds keeps them.
		sceneName = getArguments().getString("sceneName");
		mac = getArguments().getString("mac");
		devname = getArguments().getString("devname");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.socket_fragment,
				container, false);
		openSocket = (CheckBox) view
				.findViewById(R.id.checkbox_open_socket);
	
		closeSocket = (CheckBox) view
				.findViewById(R.id.checkbox_delay_socket);
		// The host must be AddSceneActivity: the next line casts to it and registers this
		// fragment, so its add action calls OnClick.
		daoName = new SceneNameDao(getActivity());
		((AddSceneActivity) getActivity()).setOnAddClickCallback(this);
		openSocket.setOnClickListener(new onClick());
		closeSocket.setOnClickListener(new onClick());
		return view;
	}
	  /**
	   * Checking either box unchecks the other; unchecking one leaves both unchecked.
	   */
	  class onClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			 case R.id.checkbox_open_socket:
				 closeSocket.setChecked(false);
				 break;
			 case R.id.checkbox_delay_socket:
				 openSocket.setChecked(false);
				 break;
	
			}
		}
		}
	@Override
	public void OnClick() {
		dao = new SceneDao(getActivity());
		// A missing scene name falls back to "demo".
		if (sceneName==null) {
			sceneName = "demo";
		}
		if (openSocket.isChecked()) {
			// The row's order index is the scene's current row count, so the first action stored
			// gets 0. Open wins if both are checked, and nothing is stored if neither is.
			dao.insertData(new SceneBean("socket", sceneName, "open", dao.queryScene(sceneName).size(),mac,devname));	
		}else if (closeSocket.isChecked()) {
			dao.insertData(new SceneBean("socket", sceneName, "close", dao.queryScene(sceneName).size(),mac,devname));	
		}
	}

}
