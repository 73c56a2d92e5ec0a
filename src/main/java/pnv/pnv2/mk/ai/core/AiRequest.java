/*
 * Carries one command for the AI manager as a set of public final fields, filled in only through
 * the nested Builder. A caller chains the Builder's setters for the fields its command needs and
 * then calls build. build passes the builder to the private constructor, which copies every field
 * once. Fields that are never set keep Java defaults: null for the strings, the command, the
 * listener and the list, 0 for delayMsExe, and false for the flags.
 */
package pnv.pnv2.mk.ai.core;

import java.util.List;

import pnv.pnv2.mk.ai.able.AiDealNotify;

/**
 * 发给 AiManager 的一条命令（由 Builder 建）
 */
public class AiRequest {
    public final boolean isSurport;
    public final AiConfig.AI_CMD cmd;
    public final String uid;
    public final String pwd;
    public final AiDealNotify listen;
    public final String nameId;
    public final String name;
    public final String identity;
    public final String audioName;
    public final String pathImage;
    public final String pathImageSample;
    public final List<Integer> deleteSampleList;
    public final int delayMsExe;
    public final boolean whiteAble;
    public final boolean strangeAble;

    /**
     * Only Builder.build reaches this constructor; because each value is copied here, changing the
     * builder afterwards leaves this request as it was.
     */
    private AiRequest(Builder b) {
        isSurport = b.isSurport;
        cmd = b.cmd;
        uid = b.uid;
        pwd = b.pwd;
        listen = b.listen;
        nameId = b.nameId;
        name = b.name;
        identity = b.identity;
        audioName = b.audioName;
        pathImage = b.pathImage;
        pathImageSample = b.pathImageSample;
        deleteSampleList = b.deleteSampleList;
        delayMsExe = b.delayMsExe;
        whiteAble = b.whiteAble;
        strangeAble = b.strangeAble;
    }

    /**
     * Each setter returns the builder itself so calls can chain; build may be called more than
     * once, and each result holds the values set up to that moment.
     */
    public static class Builder {
        private boolean isSurport;
        private AiConfig.AI_CMD cmd;
        private String uid;
        private String pwd;
        private AiDealNotify listen;
        private String nameId;
        private String name;
        private String identity;
        private String audioName;
        private String pathImage;
        private String pathImageSample;
        private List<Integer> deleteSampleList;
        private int delayMsExe;
        private boolean whiteAble;
        private boolean strangeAble;

        public Builder setSurport(boolean surport) {
            isSurport = surport;
            return this;
        }

        public Builder setCmd(AiConfig.AI_CMD cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        public Builder setListen(AiDealNotify listen) {
            this.listen = listen;
            return this;
        }

        public Builder setNameId(String nameId) {
            this.nameId = nameId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIdentity(String identity) {
            this.identity = identity;
            return this;
        }

        public Builder setAudioName(String audioName) {
            this.audioName = audioName;
            return this;
        }

        public Builder setPathImage(String pathImage) {
            this.pathImage = pathImage;
            return this;
        }

        public Builder setPathImageSample(String pathImageSample) {
            this.pathImageSample = pathImageSample;
            return this;
        }

        /**
         * The list reference is stored as given, not copied, so the builder, the built request and
         * the caller share one list object.
         */
        public Builder setDeleteSampleList(List<Integer> deleteSampleList) {
            this.deleteSampleList = deleteSampleList;
            return this;
        }

        public Builder setDelayMsExe(int delayMsExe) {
            this.delayMsExe = delayMsExe;
            return this;
        }

        public Builder setWhiteAble(boolean whiteAble) {
            this.whiteAble = whiteAble;
            return this;
        }

        public Builder setStrangeAble(boolean strangeAble) {
            this.strangeAble = strangeAble;
            return this;
        }

        /**
         * No field is checked here; a builder that never had setCmd called yields a request whose
         * cmd is null.
         */
        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
