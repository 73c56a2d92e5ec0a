/*
 * Immutable holder of one display label for a camera model in the hot-sale list.
 */
package pnv.pnv2.helper.bean;

/**
 * 热销摄像机列表的一项：型号名称
 */
public class AddCamBean {
    private final String name;

    public AddCamBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
