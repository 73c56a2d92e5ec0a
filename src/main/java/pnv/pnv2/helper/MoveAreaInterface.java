/*
 * Callback for one detection-area reply. It receives rows positionally: row n arrives as
 * md_reignN, and the command comes last.
 */
package pnv.pnv2.helper;

/**
 * 侦测区域回调: the 18 area rows of a detection-area reply (one bit mask text each) and the reply's
 * command code, as IndexCgiHelper parses them.
 */
public interface MoveAreaInterface {
    void paramCall(String md_reign0, String md_reign1, String md_reign2, String md_reign3, String md_reign4,
                   String md_reign5, String md_reign6, String md_reign7, String md_reign8, String md_reign9,
                   String md_reign10, String md_reign11, String md_reign12, String md_reign13, String md_reign14,
                   String md_reign15, String md_reign16, String md_reign17, String command);
}
