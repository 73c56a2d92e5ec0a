package pnv.pnv2.utilss;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;

import java.util.List;

/** 手势密码存取: a pattern as the text "0,1,2,5" (cell indexes), kept under "lock_pwd". */
public class LockPatternUtils {

    private final Context context;

    public LockPatternUtils(Context context) {
        this.context = context;
    }

    public String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell c : pattern) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(c.index());
        }
        return sb.toString();
    }

    public void saveLockPattern(List<LockPatternView.Cell> pattern) {
        MySharedPreferenceUtil.putString(context, "lock_pwd", patternToString(pattern));
    }

    /** The saved pattern, null when none is set. */
    public String getLockPaternString() {
        return MySharedPreferenceUtil.getString(context, "lock_pwd", null);
    }
}
