/*
 * Single-method listener called with each camera reply message.
 */
package pnv.pnv2.mk.ai.able;

import pnv.pnv2.mk.ai.data.NotifyAiBean;

/**
 * AiRequest 的监听：摄像机的每条回复都通知给还在等待的请求（在通知线程上）
 */
public interface AiDealNotify {
    void notify(NotifyAiBean msg);
}
