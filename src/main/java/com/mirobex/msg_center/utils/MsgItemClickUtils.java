/*
 * Routes taps on message-center list rows to the matching screen, and deletes a row after the
 * server confirms the delete. A tap is filtered by the message's dz and type codes. It then goes
 * one of four ways: to the picture viewer, to the push playback screen with no video, to the
 * playback screen with cloud video URLs fetched over HTTP, or to live view through normalClick.
 * Cloud storage messages go through an asynchronous chain: getLicenseKey, then getDownLoadKey,
 * then getPlayUrl, then the activity starts. That chain shares the static IP_AREA, which
 * getLicenseKey must set before the later steps build their URLs. Deletion posts to the server
 * first, and only a 200 response removes the row from the local database.
 */
package com.mirobex.msg_center.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.mirobex.msg_center.bean.AiFaceBean;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushBean;
import com.mirobex.msg_center.bean.PushFileidBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.itf.ActionCall2;
import com.mirobex.msg_center.loader.D1MemoryCache;

import pnv.pnv2.mvp.helper.CTimeHelper;
import pnv.pnv2.widgets.recordsliderview.TimeStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vstc.device.smart.able.RxOnFinishListenner;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.RqAreaShow;
import vstc2.net.okhttp.request_bean.RqpushFileid;

/**
 * Holds only static helpers, so the single piece of shared state is the IP_AREA field below.
 */
public class MsgItemClickUtils {

    /**
     * 所有推送消息点击
     *
     * @param mContext
     * @param view      需要设置监听的控件
     * @param msgInfo   消息数据
     */
    public static void setListenner(Context mContext, View view, MsgInfo msgInfo, int group_position, int child_position, int tag_position) {
        // The listener captures msgInfo and the three positions when it is bound, so it uses the
        // values from when the row was bound, not from when it is tapped.
        view.setOnClickListener(new View.OnClickListener() {


            // Read once when the listener object is built, so a later change to msgInfo's uid does
            // not show up in this field.
            private final String uid = msgInfo.getUid();

            @Override
            public void onClick(View v) {

                MsgLog.print("msgInfo======================" + msgInfo.toString());
                // Taps do nothing for these messages: type "10" with dz "23" or "24"; SmokeAlarm
                // with dz "2", "3", "10" or "11"; DoorBell with dz "2", "10" or "11"; and any type
                // with dz "25" or "32". For example, DoorBell with dz "0" passes every test and
                // reaches sendLinkageMachineMsg. getDz() and getType() must be non-null, or equals
                // throws.
                if ((!msgInfo.getDz().equals("23") && !msgInfo.getDz().equals("24")) || !msgInfo.getType().equals("10")) {
                    if (!(msgInfo.getType().equals("SmokeAlarm") && (msgInfo.getDz().equals("3") || msgInfo.getDz().equals("2") || msgInfo.getDz().equals("10") || msgInfo.getDz().equals("11")))) {
                        if (!(msgInfo.getType().equals("DoorBell") && (msgInfo.getDz().equals("2") || msgInfo.getDz().equals("10") || msgInfo.getDz().equals("11"))) && !msgInfo.getDz().equals("25") && !msgInfo.getDz().equals("32")) {
                            if (!msgInfo.getDz().equals("2") || !msgInfo.getType().equals("DoorBell")) {
                                sendLinkageMachineMsg(mContext, msgInfo, group_position, child_position, tag_position);
                            }
                        }
                    }
                }
            }

        });

    }


    /**
     * 带图片消息点击
     *
     * @param mContext
     * @param view      需要设置监听的控件
     * @param msgInfo   消息数据
     */
    public static void setPicListenner(Context mContext, View view, MsgInfo msgInfo, String pic, int group_position, int child_position, int tag_position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MsgLog.print("======================1111" + msgInfo.toString());
                // Taps do nothing for dz "104", or for dz "101" with the lowercase type
                // "doorbell". equals is case-sensitive, so "DoorBell" rows still pass this test.
                if (!msgInfo.getDz().equals("104") && !(msgInfo.getDz().equals("101") && msgInfo.getType().equals("doorbell"))) {
                    // Picture-style types open the viewer with this row's picture; the empty
                    // string and true are fixed arguments to startD1.
                    if (msgInfo.getType().equals("D1") || msgInfo.getType().equals("3") || msgInfo.getType().equals("SmokeAlarm")) {
                        MsgPushTools.startD1(mContext, msgInfo.getDate(), msgInfo.getDz(), pic, msgInfo.getType(), "", true);
                    } else if ((msgInfo.getDz().equals("0") || msgInfo.getDz().equals("1")) && msgInfo.getType().equals("DoorBell")) {
                        MsgPushTools.startD1(mContext, msgInfo.getDate(), msgInfo.getDz(), pic, msgInfo.getType(), "", true);
                    } else {
                        sendLinkageMachineMsg(mContext, msgInfo, group_position, child_position, tag_position);
                    }

                }
            }
        });

    }

    /**
     * 设置删除按钮点击事件及是否可侧滑
     *
     * @param mContext
     * @param msgInfo
     * @param rl_ItemTextBtn
     */
    public static void setDeleteListenner(Context mContext, MsgInfo msgInfo, RelativeLayout rl_ItemTextBtn, SwipeMenuLayout swipeMenuLayout, RxOnFinishListenner<String> finishListenner) {

        //判断是否可以侧滑删除
        boolean isCanSlide = MsgPermissionUtils.isCanSlide(msgInfo.getUid());
        // Swiping is enabled per device uid, so the delete button is reachable only where
        // MsgPermissionUtils allows it.
        swipeMenuLayout.setSwipeEnable(isCanSlide);
        rl_ItemTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local row is removed only inside the server callback. If the server fails or
                // answers with a code other than 200, the database and the list stay unchanged.
                onMessageDeleteCallback(mContext, msgInfo, new RxOnFinishListenner<Boolean>() {
                    @Override
                    public void onFinish(Boolean aBoolean) {
                        MsgDbHelper dbHelper = new MsgDbHelper(mContext);
                        dbHelper.msg_deleteSingle(msgInfo);
                        // The listener receives an empty string; the caller reacts only to the
                        // call itself.
                        finishListenner.onFinish("");
                    }
                });
            }
        });
    }

    //消息列表点击事件
    private static void sendLinkageMachineMsg(Context mContext, MsgInfo msgInfo, int group_position, int child_position, int tag_position) {
        MsgLog.print("msgInfo=============111=========" + msgInfo.toString());
        MsgLog.print("remove msg itemt sendLinkageMachineMsg group:" + group_position + "____child:" + child_position + "____tag:" + tag_position);
        MsgLog.print("msgInfo.getFileid()======================" + msgInfo.getFileid());
        MsgLog.print("msgInfo.getFileid().equals(\"0\")======================" + msgInfo.getFileid().equals("0"));
        MsgLog.print("UserInfo.getUserInfo().getUserid()======================" + UserInfo.getUserInfo().getUserid());
        // The auth key is logged only as "-1" or masked.
        MsgLog.print("LoginData.LOGIN_SUCESS_AUTHKEY_NEW======================" + (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") ? "-1" : "***"));
        D1MemoryCache.getInstance();
        // Status messages (offline or online in any case, lowPower, and SmokeAlarm with dz "2")
        // end here with no screen opened.
        if (!msgInfo.getDz().equalsIgnoreCase("offline") && !msgInfo.getDz().equalsIgnoreCase("online") && !msgInfo.getDz().equals("lowPower") && !(msgInfo.getType().equals("SmokeAlarm") && msgInfo.getDz().equals("2"))) {
            // dz "18" with type "10" (both case-insensitive), or dz "39", "45" or "41", open
            // playback at once with an empty URL array, and no request is made.
            if ((msgInfo.getDz().equalsIgnoreCase("18") && msgInfo.getType().equalsIgnoreCase("10")) || msgInfo.getDz().equals("39") || msgInfo.getDz().equals("45") || msgInfo.getDz().equals("41")) {
                PushBean pushBean = new PushBean(msgInfo.getDate(), msgInfo.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfo.getDz(), msgInfo.getType()), msgInfo.getUid());
                Intent intent_push = new Intent();
                // The activity is named by a string, so renaming that class only fails at runtime,
                // when startActivity cannot resolve it.
                intent_push.setClassName(mContext, "pnv.pnv2.mk.cameraplay.PushPlayAcitvity");
                intent_push.putExtra("pushBean", pushBean);
                // The playback screen reads these extra keys, including the misspelled
                // "push_messsage_url", by name, so they must match exactly. The positions are
                // passed through unchanged.
                intent_push.putExtra("where_push", 3);
                intent_push.putExtra("push_dz", msgInfo.getDz());
                intent_push.putExtra("doorbell", msgInfo.getType());
                intent_push.putExtra("FROM_MSG_TYPE", true);
                intent_push.putExtra("push_messsage_url", new String[0]);
                intent_push.putExtra("group_position", group_position);
                intent_push.putExtra("child_position", child_position);
                intent_push.putExtra("tag_position", tag_position);
                mContext.startActivity(intent_push);
            } else if (!msgInfo.getDz().equalsIgnoreCase("5") && !msgInfo.getDz().equalsIgnoreCase("6")) {
                // dz "43" or "44" use the cloud storage chain. The callback passed here is empty,
                // because the chain itself starts the activity at its end.
                if (msgInfo.getDz().equals("43") || msgInfo.getDz().equals("44")) {
                    getLicenseKey(mContext, msgInfo, UserInfo.getUserInfo().getUserid(), UserInfo.getUserInfo().getAuthkey(), new ActionCall2<Boolean, String>() {

                        @Override
                        public void call(Boolean isSuccess, String url) {
                        }
                    }, group_position, child_position, tag_position);
                } else if (!msgInfo.getFileid().equals("0") && UserInfo.getUserInfo().getUserid() != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) { // 跳往d1云存储播放
                    Log.i("d009======================", "d009");

                    MsgLog.print("msgInfo.getFileid()======================" + msgInfo.getFileid());
                    MsgLog.print("跳往db1云存储播放界面:" + msgInfo.toString());
                    // A fileid with the "d009***" marker selects request type D009, and the marker
                    // is stripped. For example, "d009***abc" sends "abc" with D009, while "abc"
                    // sends "abc" with D005.
                    String msgdata = "D005";
                    String filedata = msgInfo.getFileid();
                    if (filedata.contains("d009***")) {
                        msgdata = "D009";
                        filedata = msgInfo.getFileid().replace("d009***", "");
                    }
                    RqpushFileid rqpushFileid = new RqpushFileid(UserInfo.getUserInfo().getUserid(), LoginData.LOGIN_SUCESS_AUTHKEY_NEW, filedata, msgdata);
                    String parm = new Gson().toJson(rqpushFileid);
                    // The request runs asynchronously, and the activity starts from the callback,
                    // not from this method.
                    VscamApi.L().runPost(HttpConstants.Dpush_fileid, parm, new ApiCallBack() {
                        @Override
                        public void onResponse(int code, String json) {
                            Log.i("json======================", json);
                            MsgLog.print("======================" + json);
                            // Responses with a code other than 200 start nothing. Only the failure
                            // callback below falls back to playback without URLs.
                            if (code == 200) {
                                ArrayList<String> urllist = new ArrayList<>();
                                List<PushFileidBean> pushFileidList = new Gson().fromJson(json, new TypeToken<List<PushFileidBean>>() {
                                }.getType());
                                // Only entries whose file type is "video" are kept, in the order
                                // the response lists them.
                                for (int i = 0; i < pushFileidList.size(); i++) {
                                    if (pushFileidList.get(i).getFile_Type().equals("video")) {
                                        String fileUrl = pushFileidList.get(i).getFile_name();
                                        MsgLog.print("下载地址：" + fileUrl);
                                        Log.i("fileUrl======================", fileUrl.toString());
                                        urllist.add(fileUrl);
                                    }
                                }
                                PushBean pushBean = new PushBean(msgInfo.getDate(), msgInfo.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfo.getDz(), msgInfo.getType()), msgInfo.getUid());
                                Intent intent_push = new Intent();
                                intent_push.setClassName(mContext, "pnv.pnv2.mk.cameraplay.PushPlayAcitvity");
                                intent_push.putExtra("pushBean", pushBean);
                                intent_push.putExtra("where_push", 3);
                                intent_push.putExtra("push_dz", msgInfo.getDz());
                                intent_push.putExtra("group_position", group_position);
                                intent_push.putExtra("child_position", child_position);
                                intent_push.putExtra("tag_position", tag_position);
                                intent_push.putExtra("doorbell", msgInfo.getType());
                                intent_push.putExtra("FROM_MSG_TYPE", true);
                                intent_push.putExtra("push_messsage_url", urllist.toArray(new String[0]));
                                mContext.startActivity(intent_push);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // On a network failure, the same playback screen still opens, with an
                            // empty URL array.
                            PushBean pushBean = new PushBean(msgInfo.getDate(), msgInfo.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfo.getDz(), msgInfo.getType()), msgInfo.getUid());
                            Intent intent_push = new Intent();
                            intent_push.setClassName(mContext, "pnv.pnv2.mk.cameraplay.PushPlayAcitvity");
                            intent_push.putExtra("pushBean", pushBean);
                            intent_push.putExtra("where_push", 3);
                            intent_push.putExtra("push_dz", msgInfo.getDz());
                            intent_push.putExtra("doorbell", msgInfo.getType());
                            intent_push.putExtra("push_messsage_url", new String[0]);
                            intent_push.putExtra("FROM_MSG_TYPE", true);
                            MsgLog.print("传递信息：" + pushBean.toString());
                            intent_push.putExtra("FROM_MSG_TYPE", true);
                            intent_push.putExtra("group_position", group_position);
                            intent_push.putExtra("child_position", child_position);
                            intent_push.putExtra("tag_position", tag_position);
                            mContext.startActivity(intent_push);
                        }
                    });

                } else { //跳往同sd卡回放
                    // Reached when fileid is "0", when no user id is set, or when the auth key is
                    // "-1". Playback opens with no URLs.
                    PushBean pushBean = new PushBean(msgInfo.getDate(), msgInfo.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfo.getDz(), msgInfo.getType()), msgInfo.getUid());
                    Intent intent = new Intent();
                    intent.setClassName(mContext, "pnv.pnv2.mk.cameraplay.PushPlayAcitvity");
                    intent.putExtra("pushBean", pushBean);
                    intent.putExtra("where_push", 3);
                    intent.putExtra("push_dz", msgInfo.getDz());
                    intent.putExtra("doorbell", msgInfo.getType());
                    intent.putExtra("push_messsage_url", new String[0]);
                    intent.putExtra("FROM_MSG_TYPE", true);
                    intent.putExtra("group_position", group_position);
                    intent.putExtra("child_position", child_position);
                    intent.putExtra("tag_position", tag_position);
                    MsgLog.print("没有视频地址传递信息：" + pushBean.toString());
                    mContext.startActivity(intent);
                }
            } else {//跳转到监控界面播放
                normalClick(mContext, msgInfo.getUid());
            }
        }
    }


    /**
     * Scans LocalCameraData.listItems linearly for maps whose "cameraid" equals uid. Each match
     * starts CameraPlayActivity, and no match does nothing. "pppp_status" must be an Integer
     * present in the map, or the unboxing throws.
     */
    private static void normalClick(Context context, String uid) {
        // 获取摄像头列表信息
        for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
            Map<String, Object> map = LocalCameraData.listItems.get(i);
            String cameraid = (String) map.get("cameraid");
            if (uid.equals(cameraid)) {
                int pppp_status = (Integer) map.get("pppp_status");
                String camera_name = (String) map.get("camera_name");
                String camera_user = (String) map.get("camera_user");
                String camera_pwd = (String) map.get("camera_pwd");
                String camera_type_link = (String) map.get("camera_type_link");
                Intent intent = new Intent();
                intent.setClassName(context, "pnv.pnv2.mk.cameraplay.CameraPlayActivity");
                intent.putExtra("camera_name", camera_name);
                intent.putExtra("pppp_status", pppp_status);
                intent.putExtra("cameraid", cameraid);
                intent.putExtra("camera_pwd", camera_pwd);
                intent.putExtra("camera_user", camera_user);
                // The shared list itself is passed as the "listobj" extra.
                intent.putExtra("listobj", LocalCameraData.listItems);
                // doSdFlag is cleared before the live view starts.
                FinalConstants.doSdFlag = false;
                context.startActivity(intent);
            }
        }
    }


    //删除单条消息服务器接口回调
    private static void onMessageDeleteCallback(Context context, MsgInfo msgInfo, RxOnFinishListenner<Boolean> onSuccessListenner) {

        String resultString = "";
        // The user id comes from shared preferences, with "" when it is missing, not from UserInfo
        // as in the click path.
        String userid = MySharedPreferenceUtil.getString(context, "userid", "");
        // SimpleDateFormat uses the device's default time zone, so "date" is the message's local
        // calendar day.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        // Integer division drops the milliseconds. For example, 1234567890 ms gives the mark
        // "1234567".
        String mark = TimeStringUtils.time2string(msgInfo.getDate()) / 1000 + "";
        String dateString = df.format(new Date(TimeStringUtils.time2string(msgInfo.getDate())));
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("userid", userid);
            resultJson.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            resultJson.put("uid", msgInfo.getUid());
            resultJson.put("date", dateString);
            JSONArray mJsonArray = new JSONArray();
            // The body carries a one-element "mark" array, so each call deletes a single message.
            mJsonArray.put(mark);
            resultJson.put("mark", mJsonArray);
            resultString = resultJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        MsgLog.print("delete msg resultString=" + resultString);
        VscamApi.L().runPost("https://api.cloud.example/push/log/delete", resultString, new ApiCallBack() {
            @Override
            public void onResponse(int responseCode, String json) {
                MsgLog.print("delete msg onResponse code=" + responseCode + ", json=" + json);
                // Only code 200 reports success. Other codes and failures are only logged.
                if (responseCode == 200) {
                    onSuccessListenner.onFinish(true);
                }
            }

            @Override
            public void onFailure(String error) {
                MsgLog.print("delete msg onFailure!!!!!!!!");
            }
        });
    }


    /**
     * 发送删除消息广播
     *
     * @param context
     */
    public static void sendDeleteBrocast(Context context, int tag_position, int group_position, int child_position) {
        // Sends type 4 to receivers of Constant.ADAPTER_RECIVER_ACTION. The parameter order is
        // tag, group, child, unlike the other methods here.
        Intent intent = new Intent().setAction(Constant.ADAPTER_RECIVER_ACTION);
        intent.putExtra("type", 4);
        intent.putExtra("group_position", group_position);
        intent.putExtra("child_position", child_position);
        intent.putExtra("tag_position", tag_position);
        context.sendBroadcast(intent);
    }


    // 云存储区域服务器地址
    private static String IP_AREA = "";

    // 获取云存储licenseKey及区域地址
    private static void getLicenseKey(Context mContext, MsgInfo msgInfo, String userid, String authkey, ActionCall2<Boolean, String> call, int group_position, int child_position, int tag_position) {
        String url = HttpConstants.CLOUD_CLOUD_AREA_SHOW;
        // Posts the authkey, device uid and user id. Only a 200 response whose text contains
        // "licenseKey" is parsed.
        RqAreaShow rqAreaShow = new RqAreaShow(authkey, msgInfo.getUid(), userid);
        String parm = new Gson().toJson(rqAreaShow);
        VscamApi.L().runPost(url, parm, new ApiCallBack() {
            @Override
            public void onResponse(int code, String json) {
                if (code == 200) {
                    if (json.contains("licenseKey")) {
                        try {
                            JSONObject objects = new JSONObject(json);
                            // Stored before getDownLoadKey is called, because that method and
                            // getPlayUrl build their URLs from IP_AREA.
                            IP_AREA = objects.getString("url");
                            getDownLoadKey(mContext, msgInfo, objects.getString("licenseKey"), group_position, child_position, tag_position);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private static void getDownLoadKey(Context mContext, MsgInfo msgInfo, String licenseKey, int group_position, int child_position, int tag_position) {
        // For example, an IP_AREA of "X" gives "X/D004/group/show".
        String url = IP_AREA + "/D004/group/show";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("licenseKey", licenseKey);
            // Sends the device's time zone id, so the server groups recordings by the same day
            // boundaries.
            jsonObject.put("timeZone", TimeZone.getDefault().getID());
            // Sends the text of getDate() before the first space.
            jsonObject.put("date", msgInfo.getDate().split(" ")[0]);// 视频检测日期
            jsonObject.put("uid", msgInfo.getUid());
            VscamApi.L().runPost(url, jsonObject.toString(), new ApiCallBack() {

                @Override
                public void onResponse(int code, String json) {
                    if (code == 200) {
                        // 获取视频录像路径
                        try {
                            // On this path, fileid holds JSON text with a "fileid" field. If it
                            // does not parse, the catch below runs and nothing starts.
                            JSONObject object = new JSONObject(msgInfo.getFileid());
                            String eventMark = object.getString("fileid");
                            MsgLog.print("eventMark=====:fileid:" + eventMark);
                            // The response is expected to be an array of groups, each with an
                            // "original" array of entries that carry "eventMark" and "key".
                            JSONArray jsonArray = new JSONArray(json);
                            List<String> list = new ArrayList<>();
                            List<String> list2 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object2 = jsonArray.getJSONObject(i);
                                JSONArray jsonArray2 = object2.getJSONArray("original");
                                for (int j = 0; j < jsonArray2.length(); j++) {
                                    JSONObject object3 = jsonArray2.getJSONObject(j);
                                    // Entries whose eventMark contains the message's mark go to
                                    // list. Other entries whose key time falls within 70 seconds
                                    // after the message go to list2.
                                    if (object3.getString("eventMark").contains(eventMark)) {
                                        MsgLog.print("eventMark=====:" + object3.getString("eventMark"));
                                        list.add(object3.getString("key"));
                                    } else if (getRealTime(object3.getString("key"), msgInfo.getDate())) {
                                        list2.add(object3.getString("key"));
                                        MsgLog.print("getRealTime=" + object3.getString("key") + "   2");
                                    }
                                }
                            }
                            // Exact mark matches win, and the time-window matches are used only
                            // when there are none. With no candidates at all, nothing opens.
                            if (list.size() > 0 || list2.size() > 0) {
                                if (list.size() == 0) {
                                    list.addAll(list2);
                                }
                                MsgLog.print("123456list.size()=   " + list.size());
                                getPlayUrl(mContext, msgInfo, licenseKey, list, group_position, child_position, tag_position);//最多只显示3个视频路径
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private static void getPlayUrl(Context mContext, MsgInfo msgInfo, String licenseKey, List<String> list, int group_position, int child_position, int tag_position) {

        // Built from IP_AREA, so it depends on getLicenseKey having run first.
        String address = IP_AREA + HttpConstants.CLOUD_STORAGE_GETADDRESS;
        JSONObject params = new JSONObject();
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            builder.append("\"");
            builder.append(list.get(i));
            builder.append("\"");
            if (i < list.size() - 1) {
                builder.append(",");
            }
            array.put(list.get(i));

        }
        builder.append("]");
        list.toArray(new String[list.size()]);
        try {
            // "time" holds the keys as a serialized JSON array string, not as a nested array.
            params.put("time", array.toString());
            params.put("licenseKey", licenseKey);
            params.put("uid", msgInfo.getUid());
            MsgLog.print("AiFaceBean result===" + address);
            MsgLog.print("AiFaceBean result===" + params.toString());
            VscamApi.L().runPostWithNoHeader(address, params.toString(), new ApiCallBack() {
                @Override
                public void onResponse(int responseCode, String json) {
                    if (responseCode == 200) {
                        MsgLog.print("AiFaceBean result===" + json);
                        ArrayList<String> urllist = new ArrayList<>();
                        List<AiFaceBean> pushFileidList = new Gson().fromJson(json, new TypeToken<List<AiFaceBean>>() {
                        }.getType());
                        // Keeps the first three non-empty URLs in response order. For example, if
                        // entry 2 of 5 has an empty URL, entries 1, 3 and 4 are kept.
                        for (int i = 0; i < pushFileidList.size(); i++) {
                            AiFaceBean aiFaceBean = pushFileidList.get(i);
                            if (aiFaceBean.getUrl() != null && !aiFaceBean.getUrl().equals("")) {
                                if (urllist.size() < 3) {
                                    String fileUrl = pushFileidList.get(i).getUrl();
                                    MsgLog.print("下载地址：" + fileUrl);
                                    urllist.add(fileUrl);
                                }
                            }

                        }
                        // Playback opens even when urllist is empty.
                        PushBean pushBean = new PushBean(msgInfo.getDate(), msgInfo.getTfcard(), MsgDzUtils.getDZ(mContext, msgInfo.getDz(), msgInfo.getType()), msgInfo.getUid());
                        Intent intent = new Intent();
                        intent.setClassName(mContext, "pnv.pnv2.mk.cameraplay.PushPlayAcitvity");
                        intent.putExtra("pushBean", pushBean);
                        intent.putExtra("where_push", 3);
                        intent.putExtra("push_dz", msgInfo.getDz());
                        intent.putExtra("group_position", group_position);
                        intent.putExtra("child_position", child_position);
                        intent.putExtra("tag_position", tag_position);
                        intent.putExtra("doorbell", msgInfo.getType());
                        intent.putExtra("FROM_MSG_TYPE", true);
                        intent.putExtra("push_messsage_url", urllist.toArray(new String[0]));
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onFailure(String error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param keyVlaue  视频检测id
     * @param stampTime 消息时间
     * @return true为最近推送的视频检测
     */
    public static boolean getRealTime(String keyVlaue, String stampTime) {
        // Refreshes the static GreemTime from GreemknTime() before adding it to the key's time
        // below.
        CTimeHelper.GreemTime = CTimeHelper.GreemknTime();
        // Expects keys shaped like "D:HH_mm_ss...". For example, "D:10_20_30_x" becomes "D
        // 10:20:30". A key without ":" or with fewer than three "_" parts throws
        // ArrayIndexOutOfBoundsException, which the JSONException catch in getDownLoadKey does not
        // catch.
        String[] video_date = keyVlaue.split(":");
        String[] video_date2 = video_date[1].split("_");
        String video_time = video_date[0] + " " + video_date2[0] + ":" + video_date2[1] + ":" + video_date2[2];

        long vMsg = TimeStringUtils.time2string(stampTime);
        long vParams = TimeStringUtils.time2string(video_time) + CTimeHelper.GreemTime;
        MsgLog.print("123456vMsg=" + vMsg + "   " + stampTime);
        MsgLog.print("123456vParams=" + vParams + "   " + video_time);

        // True only when the shifted video time is strictly later than the message and less than
        // 70000 ms later. For example, a message at 1000 with a video at 50000 gives 49000, so
        // true. A video at 80000 gives 79000, so false, and equal times give false.
        return vMsg < vParams && (vParams - vMsg) < 70000;
    }
}
