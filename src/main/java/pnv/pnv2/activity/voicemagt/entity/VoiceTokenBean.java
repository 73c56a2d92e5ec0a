/*
 * Read-only holder pairing an upload url with its access_token; no setters are declared.
 */
package pnv.pnv2.activity.voicemagt.entity;

/** 上传语音的凭证：上传地址和 access_token */
public class VoiceTokenBean {
    private String url;
    private String access_token;

    public String getUrl() {
        return url;
    }

    public String getAccess_token() {
        return access_token;
    }
}
