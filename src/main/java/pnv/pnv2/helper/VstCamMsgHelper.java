/*
 * Shared helper that changes the stored messages through MsgDbHelper and then broadcasts
 * ADAPTER_RECIVER_ACTION. MessAgeFragment listens for that broadcast and reloads its list.
 */
package pnv.pnv2.helper;

import android.content.Context;
import android.content.Intent;

import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.insertdb.MsgDbHelper;
import com.mirobex.msg_center.utils.MsgLog;

/**
 * 消息中心: refreshes the message tab, deletes one message, and clears the messages when the last
 * camera is gone.
 */
public class VstCamMsgHelper {
    private static final VstCamMsgHelper INSTANCE = new VstCamMsgHelper();

    public static VstCamMsgHelper l() {
        return INSTANCE;
    }

    /** Tells the message list to read its rows again. */
    public void refrashMsg(Context context) {
        context.sendBroadcast(new Intent(Constant.ADAPTER_RECIVER_ACTION));
    }

    public void logout(Context context) {
        // The rows are deleted before the broadcast, so the reload it triggers finds them gone.
        new MsgDbHelper(context).msg_deleteAll();
        refrashMsg(context);
    }

    public void msg_deleteSingle(Context context, MsgInfo msgInfo, int group, int child, int tag) {
        // group, child and tag are only logged.
        MsgLog.print("msg_deleteSingle " + msgInfo + " group:" + group + " child:" + child + " tag:" + tag);
        new MsgDbHelper(context).msg_deleteSingle(msgInfo);
        refrashMsg(context);
    }
}
