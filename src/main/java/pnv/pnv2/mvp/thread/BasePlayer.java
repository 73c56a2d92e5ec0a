/*
 * Empty base type shared by RtmpPlayer and VideoPlayer.
 */
package pnv.pnv2.mvp.thread;

public class BasePlayer {
}
