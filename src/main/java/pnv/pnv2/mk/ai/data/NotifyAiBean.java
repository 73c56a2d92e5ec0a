/*
 * Holds one reply passed to an AiDealNotify listener: the command that was sent, the camera's
 * reply type, whether it succeeded, the camera uid, and the data that kind of reply carries. Each
 * of the three constructors fills a different subset of fields. Fields a constructor doesn't take
 * stay null, 0 or false.
 */
package pnv.pnv2.mk.ai.data;

import pnv.pnv2.mk.ai.core.AiConfig;

/**
 * 通知给 AiDealNotify 的一条回复：请求的命令 cmd，摄像机回复的类型 action，成功与否及其数据
 */
public class NotifyAiBean {
    private final AiConfig.AI_CMD cmd;
    private final int action;
    private final boolean success;
    private final String uid;
    private String nameId;
    private int param;
    private String path;
    private boolean whiteSwitchStatus;
    private boolean strangeSwitchStatus;

    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean success, String uid, String nameId, int param) {
        this.cmd = cmd;
        this.action = action;
        this.success = success;
        this.uid = uid;
        this.nameId = nameId;
        this.param = param;
    }

    /**
     * Used where a reply also names a file path; the other constructors leave path null.
     */
    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean success, String uid, String nameId, int param, String path) {
        this(cmd, action, success, uid, nameId, param);
        this.path = path;
    }

    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean success, String uid, boolean whiteSwitchStatus, boolean strangeSwitchStatus) {
        // Switch-status replies carry no face, so nameId is null and param is 0.
        this(cmd, action, success, uid, null, 0);
        this.whiteSwitchStatus = whiteSwitchStatus;
        this.strangeSwitchStatus = strangeSwitchStatus;
    }

    public AiConfig.AI_CMD getCmd() {
        return cmd;
    }

    public int getAction() {
        return action;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUid() {
        return uid;
    }

    public String getNameId() {
        return nameId;
    }

    public int getParam() {
        return param;
    }

    public String getPath() {
        return path;
    }

    public boolean isWhiteSwitchStatus() {
        return whiteSwitchStatus;
    }

    public boolean isStrangeSwitchStatus() {
        return strangeSwitchStatus;
    }
}
