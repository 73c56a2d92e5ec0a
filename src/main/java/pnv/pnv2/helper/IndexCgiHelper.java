/*
 * Keeps track of which detection area is being edited and uses it to pick the Native_CGI request
 * code for reading or writing that area's points, and the key prefix for parsing the reply.
 * drawType is the shared state. Set it first, then call getO18devieDrawPlan or
 * setO18deviceDrawPlan, and pass the reply to moveDataDarw while the same type is still set, so
 * the parsed keys match. Parsed values reach the caller only through the registered
 * MoveAreaInterface.
 */
package pnv.pnv2.helper;

import java.util.List;

import pnv.pnv2.utils.MyStringUtils;

import vstc2.nativecaller.Native_CGI;

/**
 * 处理移动侦测、有人经过、离岗侦测、面部侦测、面部识别区域的通用数据和接口。
 */

public class IndexCgiHelper {
    /**
     * Single shared instance, so drawType and the listener are shared by everyone who uses it.
     */
    public static IndexCgiHelper L() {
        return SingletonHolder.helper;
    }
    private static class SingletonHolder {
        private static IndexCgiHelper helper = new IndexCgiHelper();
    }


    /**
     * For drawType 0 to 4 the set code is 2×type and the get code is 2×type+1, e.g. type 2 sets
     * with 4 and reads with 5.
     */
    public static final int MOVE_SET = 0;     //'0 代表移动侦测设置参数成功
    public static final int MOVE_GET = 1;     //'1 代表移动侦测获取参数成功
    public static final int PEOPLE_SET = 2;   //'2 设置有人经过参数成功
    public static final int PEOPLE_GET = 3;   //'3 获取有人经过参数成功
    public static final int OFF_WORK_SET = 4; //'4 设置离岗侦测成功
    public static final int OFF_WORK_GET = 5; //'5 获取离岗侦测参数成功
    public static final int FACE_DETECT_SET = 6;  //'6 设置面部侦测成功
    public static final int FACE_DETECT_GET = 7;  //'7 获取面部侦测参数成功
    public static final int FACE_IDENTIFY_SET = 8;  //'8 设置面部识别参数成功
    public static final int FACE_IDENTIFY_GET = 9;  //'9 获取面部识别参数成功

    /**
     * 当前绘制区域类型
     * 0 移动侦测（默认），1 有人经过，2 离岗侦测，3 面部侦测，4 面部识别
     */
    private int drawType = 0;
    public int getDrawType() {
        return drawType;
    }
    /**
     * There is no range check: outside 0 to 4 the get and set methods send nothing, while
     * moveDataDarw treats the value as motion.
     */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }



    /**
     * 按当前绘制类型获取区域参数
     *
     * @param uuid
     * @param pwd
     */
    public void getO18devieDrawPlan(String uuid, String pwd) {
        if (getDrawType() == 0) {//get move area
            Native_CGI.getO18devieDrawPlan(uuid, pwd, MOVE_GET);
        } else if (getDrawType() == 1) {
            Native_CGI.getO18devieDrawPlan(uuid, pwd, PEOPLE_GET);
        } else if (getDrawType() == 2) {
            Native_CGI.getO18devieDrawPlan(uuid, pwd, OFF_WORK_GET);
        } else if (getDrawType() == 3) {
            Native_CGI.getO18devieDrawPlan(uuid, pwd, FACE_DETECT_GET);
        } else if (getDrawType() == 4) {
            Native_CGI.getO18devieDrawPlan(uuid, pwd, FACE_IDENTIFY_GET);
        }
    }

    /**
     *
     * @param uuid
     * @param pwd
     * @param data 需要处理的坐标点数据
     */
    public void setO18deviceDrawPlan (String uuid, String pwd, List<Integer> data) {
        if (getDrawType() == 0) {//set move area
            Native_CGI.setO18DrawPlan(uuid, pwd, MOVE_SET, data);
        } else if (getDrawType() == 1) {
            Native_CGI.setO18DrawPlan(uuid, pwd, PEOPLE_SET, data);
        } else if (getDrawType() == 2) {
            Native_CGI.setO18DrawPlan(uuid, pwd, OFF_WORK_SET, data);
        } else if (getDrawType() == 3) {
            Native_CGI.setO18DrawPlan(uuid, pwd, FACE_DETECT_SET, data);
        } else if (getDrawType() == 4) {
            Native_CGI.setO18DrawPlan(uuid, pwd, FACE_IDENTIFY_SET, data);
        }
    }

    /**
     * Picks the key prefix from drawType, reads command and the 18 values prefix0= to prefix17=,
     * and passes them to the listener in that order; e.g. type 3 reads face_detect_reign0= to
     * face_detect_reign17=.
     */
    public void moveDataDarw(String cgiResult) {
        /*------------------------------------处理移动侦测、人形识别、离岗侦测、脸部识别------------------------------*/
        String command = MyStringUtils.spitValue(cgiResult, "command=");
        MyStringUtils.spitValue(cgiResult, "mask=");
        String head = "";
        if (getDrawType() == 1) {//has people area
            head = "pd_reign";
        } else if (getDrawType() == 2) {
            head = "depart_reign";
        } else if (getDrawType() == 3) {
            head = "face_detect_reign";
        } else if (getDrawType() == 4) {
            head = "face_recognition_reign";
        } else {
            // Type 0 and any unrecognised type use the motion prefix.
            head = "md_reign";//move area
        }

        /*------------------------------------处理移动侦测、人形识别、离岗侦测、脸部识别------------------------------*/
        String md_reign0 = MyStringUtils.spitValue(cgiResult, head + "0=");
        String md_reign1 = MyStringUtils.spitValue(cgiResult, head + "1=");
        String md_reign2 = MyStringUtils.spitValue(cgiResult, head + "2=");
        String md_reign3 = MyStringUtils.spitValue(cgiResult, head + "3=");
        String md_reign4 = MyStringUtils.spitValue(cgiResult, head + "4=");
        String md_reign5 = MyStringUtils.spitValue(cgiResult, head + "5=");
        String md_reign6 = MyStringUtils.spitValue(cgiResult, head + "6=");
        String md_reign7 = MyStringUtils.spitValue(cgiResult, head + "7=");
        String md_reign8 = MyStringUtils.spitValue(cgiResult, head + "8=");
        String md_reign9 = MyStringUtils.spitValue(cgiResult, head + "9=");
        String md_reign10 = MyStringUtils.spitValue(cgiResult, head + "10=");
        String md_reign11 = MyStringUtils.spitValue(cgiResult, head + "11=");
        String md_reign12 = MyStringUtils.spitValue(cgiResult, head + "12=");
        String md_reign13 = MyStringUtils.spitValue(cgiResult, head + "13=");
        String md_reign14 = MyStringUtils.spitValue(cgiResult, head + "14=");
        String md_reign15 = MyStringUtils.spitValue(cgiResult, head + "15=");
        String md_reign16 = MyStringUtils.spitValue(cgiResult, head + "16=");
        String md_reign17 = MyStringUtils.spitValue(cgiResult, head + "17=");

        /*--------------------------------------------赋值处理---------------------------------------------*/
        if (moveAreaInterface != null) {
            // Without a registered listener the parsed values are dropped.
            moveAreaInterface.paramCall(md_reign0, md_reign1, md_reign2, md_reign3, md_reign4, md_reign5, md_reign6, md_reign7, md_reign8, md_reign9, md_reign10, md_reign11, md_reign12, md_reign13, md_reign14, md_reign15, md_reign16, md_reign17, command);
        }
    }

    private MoveAreaInterface moveAreaInterface;

    /**
     * Holds one listener: a new call replaces the old one, and null stops delivery.
     */
    public void setMoveAreaInterface(MoveAreaInterface moveAreaInterface) {
        this.moveAreaInterface = moveAreaInterface;
    }
}
