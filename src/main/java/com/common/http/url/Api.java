package com.common.http.url;

/**
 * 私有资源（自定义报警语音）接口
 */
public class Api {
    /** 上传语音的令牌 */
    public static final String VOICE_PRIVATE_TOKEN = "https://api.camera-cloud.example/resources/private/token";
    /** 已上传的语音列表 */
    public static final String VOICE_PRIVATE_LIST = "https://api.camera-cloud.example/resources/private/list";
    /** 删除语音 */
    public static final String VOICE_PRIVATE_DEL = "https://api.camera-cloud.example/resources/private/delete";
}
