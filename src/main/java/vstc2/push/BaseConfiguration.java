/*
 * Each push channel implements these three calls, so callers can register, remove or test any
 * channel the same way.
 */
package vstc2.push;

import android.content.Context;

/**
 * 一种推送通道的注册、注销和检查
 */
public interface BaseConfiguration {

    void registerPush(Context context);

    void unRegisterPush(Context context);

    /** 通道可用（已注册） */
    boolean checkPush(Context context);
}
