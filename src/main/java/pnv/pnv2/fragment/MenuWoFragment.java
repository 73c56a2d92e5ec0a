/*
 * Shows the signed-in account, the device list's view mode and a new-version notice, all read from
 * MySharedPreferenceUtil. A MenuWoRedTipCallBack lets this tab report its red count and ask the
 * device list to switch mode. The personal entry gathers the account, the stored login token, the
 * user id and the nickname, then waits for the server's user info before opening the profile
 * screen.
 */
package pnv.pnv2.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.util.MySharedPreferenceUtil;

import pnv.pnv2.client.R;
import pnv.pnv2.db.LoginTokenDB;
import pnv.pnv2.mk.dualauthentication.crl.DualauthenticationUtils;
import pnv.pnv2.service.UpdateInterface;
import pnv.pnv2.utils.StringUtils;
import pnv.pnv2.utilss.UserInfo;

/**
 * "我"页 (home tab 2): the account, the device list's view mode, the personal page (sign-out) and
 * the new-version notice, whose count is the tab's red tip.
 */
public class MenuWoFragment extends Fragment implements View.OnClickListener {
    /** Written by the device list when the update check finds a newer version. */
    public static final String NEW_VERSION_KEY = "app_new_version";
    /** true: the device list shows a grid. */
    public static final String LIST_MODE_KEY = "index_list_mode";

    /**
     * May be null, since the host sets it; every use checks for that.
     */
    private MenuWoRedTipCallBack callBack;
    private TextView tvAccount;
    private TextView tvListMode;
    private TextView tvUpdate;

    public interface MenuWoRedTipCallBack {
        void showMenuWoRedNum(int num);

        /**
         * Called after LIST_MODE_KEY has been flipped, so the receiver reads the new mode.
         */
        void upteListViewmode();
    }

    public void setMenuWoRedTipCallBack(MenuWoRedTipCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu_wo, container, false);
        tvAccount = (TextView) view.findViewById(R.id.wo_account);
        tvListMode = (TextView) view.findViewById(R.id.wo_list_mode);
        tvUpdate = (TextView) view.findViewById(R.id.wo_update);
        tvListMode.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        view.findViewById(R.id.wo_private).setOnClickListener(this);
        // Both need the views just found, so they run after inflation.
        updateBalanceInfo();
        updateRedMsg();
        return view;
    }

    /** Counts what waits for the user here (a new version) and hands it to the tab's red tip. */
    public void updateRedMsg() {
        // While detached, neither the notice nor the red tip changes.
        if (getActivity() == null) {
            return;
        }
        boolean newVersion = MySharedPreferenceUtil.getBoolean(getActivity(), NEW_VERSION_KEY, false);
        if (tvUpdate != null) {
            tvUpdate.setVisibility(newVersion ? View.VISIBLE : View.GONE);
        }
        if (callBack != null) {
            callBack.showMenuWoRedNum(newVersion ? 1 : 0);
        }
    }

    public void updateBalanceInfo() {
        if (getActivity() == null || tvAccount == null) {
            return;
        }
        // With no stored account the text is empty.
        tvAccount.setText(MySharedPreferenceUtil.getString(getActivity(), "accountname", ""));
        boolean grid = MySharedPreferenceUtil.getBoolean(getActivity(), LIST_MODE_KEY, false);
        tvListMode.setText(grid ? R.string.wo_list_mode_grid : R.string.wo_list_mode_list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wo_list_mode) {
            // Flips the stored mode; for example, false (list) becomes true (grid). The callback
            // fires only after the write, because MenuIndexFragment.updateListViewMode reads this
            // key.
            boolean grid = MySharedPreferenceUtil.getBoolean(getActivity(), LIST_MODE_KEY, false);
            MySharedPreferenceUtil.putBoolean(getActivity(), LIST_MODE_KEY, !grid);
            updateBalanceInfo();
            if (callBack != null) {
                callBack.upteListViewmode();
            }
        } else if (id == R.id.wo_private) {
            // PrivateInfoActivity reads the account from its extras
            String account = MySharedPreferenceUtil.getString(getActivity(), "accountname", "");
            LoginTokenDB loginDB = new LoginTokenDB(getActivity());
            loginDB.open();
            // Reads the last token stored for this account under "dralenex"; the database is
            // opened only around this read.
            String authkey = loginDB.getLastLoginToken("dralenex", account);
            loginDB.close();
            String userid = MySharedPreferenceUtil.getString(getActivity(), "userid", "");
            // the nickname the nickname screen stored; "userInfo" lets the profile open that screen
            String realname = MySharedPreferenceUtil.getString(getActivity(), "realname" + userid, "");
            // and the avatar the server keeps (none when it has none or cannot be reached)
            DualauthenticationUtils.getUserInfo(userid, (name, avatar) -> {
                if (getActivity() == null) {
                    return;
                }
                startActivity(new Intent().setClassName(getActivity(), "pnv.pnv2.activity.user.PrivateInfoActivity")
                        .putExtra("userid", userid).putExtra("realname", realname)
                        .putExtra("userInfo", new UserInfo(userid, realname))
                        .putExtra("authkey", authkey).putExtra("accountName", account)
                        .putExtra("avatar", StringUtils.isEmpty(avatar) ? null : avatar)
                        .putExtra("loginType", getActivity().getSharedPreferences("login_type", 0).getString("login_type", "")));
            });
        } else if (id == R.id.wo_update && getActivity() instanceof UpdateInterface) {
            ((UpdateInterface) getActivity()).ation();
        }
    }
}
