/*
 * Supplies data for the add-camera screens through a lazily created singleton. It returns an empty
 * camera-type list and a fixed list of twelve hot-selling camera entries built from CamHotFactory.
 */
package pnv.pnv2.helper;

import java.util.ArrayList;
import java.util.List;

import pnv.pnv2.BaseApplication;
import pnv.pnv2.helper.bean.AddCamBean;
import pnv.pnv2.helper.bean.CamHotFactory;

public class AddCameraDataHelper {
    public static AddCameraDataHelper l() {
        // Returns the single instance, created once when SingletonHolder is first loaded on the
        // first call.
        return SingletonHolder.helper;
    }
    private static class SingletonHolder {
        private static AddCameraDataHelper helper = new AddCameraDataHelper();
    }


    /**
     * 摄像头类型列表，目前返回空列表
     * @return
     */
    public List<String> getCamTypeList() {
        BaseApplication.getContext();
        // A new empty list is made on each call, so callers may add to it freely.
        return new ArrayList<>();
    }


    /**
     * 热销摄像头列表
     * @return
     */
    public List<AddCamBean> getHotSoldCamList() {
        // The list is rebuilt in this fixed order on every call, so changing one returned list
        // never affects a later one.
        List<AddCamBean> list = new ArrayList<>();
        list.add(CamHotFactory.l().v_hot_C7824WIP_C24S());
        list.add(CamHotFactory.l().v_hot_C37_C37S());
        list.add(CamHotFactory.l().v_hot_C26_C26S());
        list.add(CamHotFactory.l().v_hot_C38S());
        list.add(CamHotFactory.l().v_hot_C18S());
        list.add(CamHotFactory.l().v_hot_C7816WIP_C16S());
        list.add(CamHotFactory.l().v_hot_C17_C17S());
        list.add(CamHotFactory.l().c_hot_C29_C29S_B());
        list.add(CamHotFactory.l().v_hot_C63S());
        list.add(CamHotFactory.l().v_hot_G43S());
        list.add(CamHotFactory.l().v_hot_C22S());
        list.add(CamHotFactory.l().v_hot_C61S());
        return list;
    }



}
