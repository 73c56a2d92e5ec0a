/*
 * Models a device's push settings as a list of PushConfig entries, one per alarm key, each with
 * channel switches and a list of per-face overrides. Both lookup methods create and append a
 * default entry when the key or face ID is missing, so reading a setting also adds it to the list
 * that will later be serialized. Field defaults (app on, tone "0", channel "default", other
 * channels off) apply to anything the stored JSON omits, because the parser starts from a newly
 * constructed object.
 */
package com.common.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一台设备的报警推送设置（JSON：{"push_config":[...]}，fastjson 读写）。
 * 每个报警类型（key）一项；人脸报警（key "43"）另按人脸分别设置（app_faceID）。
 */
public class InfoBean implements Serializable {

    /**
     * Starts as an empty list so a fresh object can be filled through getPushConfigForId; the
     * getter returns this same list, not a copy.
     */
    private List<PushConfig> push_config = new ArrayList<>();

    public List<PushConfig> getPush_config() {
        return push_config;
    }

    public void setPush_config(List<PushConfig> push_config) {
        this.push_config = push_config;
    }

    /** key 对应的设置，没有时新建一项加入 */
    public PushConfig getPushConfigForId(String key) {
        // The first entry with an equal key wins, so a later duplicate from stored JSON is never
        // returned. For example, asking for "43" on an empty list appends a PushConfig with key
        // "43" and default switches.
        for (PushConfig pc : push_config) {
            if (key.equals(pc.getKey())) {
                return pc;
            }
        }
        PushConfig pc = new PushConfig();
        pc.setKey(key);
        push_config.add(pc);
        return pc;
    }

    public static class PushConfig implements Serializable {
        private String key;
        /** 手机通知 */
        private boolean app = true;
        /** 通知提示音文件名，"0" 跟随系统 */
        private String app_beep = "0";
        private String channelId = "default";
        private boolean email;
        private boolean wechat;
        private boolean voice;
        private boolean sms;
        /**
         * Starts empty and is filled through getAppFaceID.
         */
        private List<app_faceID> app_faceID = new ArrayList<>();

        /** faceID 对应的人脸设置，没有时新建一项加入 */
        public app_faceID getAppFaceID(String faceID) {
            // Same find-or-append rule as getPushConfigForId, keyed by faceID.
            for (app_faceID f : app_faceID) {
                if (faceID.equals(f.getFaceID())) {
                    return f;
                }
            }
            app_faceID f = new app_faceID();
            f.setFaceID(faceID);
            app_faceID.add(f);
            return f;
        }

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public boolean isApp() { return app; }
        public void setApp(boolean app) { this.app = app; }
        public String getApp_beep() { return app_beep; }
        public void setApp_beep(String app_beep) { this.app_beep = app_beep; }
        public String getChannelId() { return channelId; }
        public void setChannelId(String channelId) { this.channelId = channelId; }
        public boolean isEmail() { return email; }
        public void setEmail(boolean email) { this.email = email; }
        public boolean isWechat() { return wechat; }
        public void setWechat(boolean wechat) { this.wechat = wechat; }
        public boolean isVoice() { return voice; }
        public void setVoice(boolean voice) { this.voice = voice; }
        public boolean isSms() { return sms; }
        public void setSms(boolean sms) { this.sms = sms; }
        public List<app_faceID> getApp_faceID() { return app_faceID; }
        public void setApp_faceID(List<app_faceID> app_faceID) { this.app_faceID = app_faceID; }

        /**
         * Per-face copy of the channel switches with the same defaults; its tone field is
         * app_voice rather than app_beep.
         */
        public static class app_faceID implements Serializable {
            private String faceID;
            private boolean app = true;
            private String app_voice = "0";
            private String channelId = "default";
            private boolean email;
            private boolean wechat;
            private boolean voice;
            private boolean sms;

            public String getFaceID() { return faceID; }
            public void setFaceID(String faceID) { this.faceID = faceID; }
            public boolean isApp() { return app; }
            public void setApp(boolean app) { this.app = app; }
            public String getApp_voice() { return app_voice; }
            public void setApp_voice(String app_voice) { this.app_voice = app_voice; }
            public String getChannelId() { return channelId; }
            public void setChannelId(String channelId) { this.channelId = channelId; }
            public boolean isEmail() { return email; }
            public void setEmail(boolean email) { this.email = email; }
            public boolean isWechat() { return wechat; }
            public void setWechat(boolean wechat) { this.wechat = wechat; }
            public boolean isVoice() { return voice; }
            public void setVoice(boolean voice) { this.voice = voice; }
            public boolean isSms() { return sms; }
            public void setSms(boolean sms) { this.sms = sms; }
        }
    }
}
