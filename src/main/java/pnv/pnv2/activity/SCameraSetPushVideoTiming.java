/*
 * Reuses the plan editor unchanged and swaps only its three result codes; they are assigned before
 * super.onCreate, so every result the editor sets carries them.
 */
package pnv.pnv2.activity;

import android.os.Bundle;

/**
 * 隐私遮蔽时段的添加/修改: the same plan editor as the timed defense, answering with the push
 * video codes the privacy settings read (2011 add, 2012 edit, 2013 delete).
 */
public class SCameraSetPushVideoTiming extends STimingDefenseAddModifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        resultAdd = 2011;
        resultEdit = 2012;
        resultDelete = 2013;
        super.onCreate(savedInstanceState);
    }
}
