/*
 * Eagerly created singleton that forwards to the online support manager. init runs the startup
 * setup, and online_service opens support under the saved "userid", or an empty id when none is
 * stored.
 */
package pnv.pnv2.meiqia;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;
import com.user.VstcMeiqiaManager;

/**
 * 在线客服入口：启动时初始化，"联系客服"时以当前账号的 userid 进入在线客服。
 */
public class MeiqiaManager {

    private static final MeiqiaManager manager = new MeiqiaManager();

    public static MeiqiaManager l() {
        return manager;
    }

    public void init(Context context) {
        VstcMeiqiaManager.getInstance().init(context);
    }

    public void online_service(Context context) {
        VstcMeiqiaManager.getInstance().enterOnlineService(context,
                MySharedPreferenceUtil.getString(context, "userid", ""));
    }
}
