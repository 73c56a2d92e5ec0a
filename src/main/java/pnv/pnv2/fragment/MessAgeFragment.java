/*
 * Lists the stored alarm messages as one text row each, and keeps a parallel list of MsgInfo so
 * that a row's position finds its message. A receiver registered in onCreateView and removed in
 * onDestroyView reloads both lists from MsgDbHelper whenever one of three actions arrives. One of
 * those actions is the broadcast that VstCamMsgHelper.refrashMsg sends.
 */
package pnv.pnv2.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.data.LocalCameraData;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.utils.MsgItemClickUtils;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.client.R;

/**
 * 消息页 (home tab 0): the alarm messages of the cameras, newest first; read again whenever the
 * message centre or a push says they changed. A tap goes to MsgItemClickUtils.
 */
public class MessAgeFragment extends Fragment {
    /**
     * One of the three actions that trigger a reload.
     */
    public static final String REDPOINT_RECIVER_ACTION = "pnv.pnv2.message.redpoint";

    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    /**
     * rows backs the adapter; infos holds the same messages in the same order.
     */
    private final List<String> rows = new ArrayList<>();
    private final List<MsgInfo> infos = new ArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadMessages();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        listView = (ListView) view.findViewById(R.id.msg_list);
        emptyView = (TextView) view.findViewById(R.id.msg_empty);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // a tap opens the message's recording or the camera, as the message centre decides
                MsgItemClickUtils.setListenner(getContext(), row, infos.get(position), 0, position, 0);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        IntentFilter filter = new IntentFilter(REDPOINT_RECIVER_ACTION);
        filter.addAction(Constant.ADAPTER_RECIVER_ACTION);
        filter.addAction("com.message.add.items");
        // The three-argument registerReceiver exists from API 26. RECEIVER_EXPORTED lets
        // broadcasts from outside the app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        loadMessages();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. Unregistering without a matching
        // registration throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }

    private void loadMessages() {
        // Broadcasts that arrive before the view exists are ignored.
        if (getActivity() == null || adapter == null) {
            return;
        }
        rows.clear();
        infos.clear();
        for (MsgInfo info : new MsgDbHelper(getActivity()).msg_queryAll()) {
            infos.add(info);
            // Each row is the camera name, a colon and the alert, with the date on a second line.
            rows.add(LocalCameraData.getCameraName(info.getUid()) + ": " + info.getAlert() + "\n" + info.getDate());
        }
        adapter.notifyDataSetChanged();
    }
}
