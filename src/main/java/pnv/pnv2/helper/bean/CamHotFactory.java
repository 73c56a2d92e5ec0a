/*
 * A shared, stateless factory whose methods each build a new AddCamBean with a fixed model label.
 * Nothing is cached, so every call returns a fresh object, and the caller decides which entries
 * appear and in what order.
 */
package pnv.pnv2.helper.bean;

/**
 * 热销摄像机列表的各型号
 */
public class CamHotFactory {
    /**
     * Created eagerly when the class loads; the factory holds no fields, so all threads can share
     * it.
     */
    private static final CamHotFactory factory = new CamHotFactory();

    public static CamHotFactory l() {
        return factory;
    }

    public AddCamBean v_hot_C7824WIP_C24S() {
        return new AddCamBean("C7824WIP / C24S");
    }

    public AddCamBean v_hot_C37_C37S() {
        return new AddCamBean("C37 / C37S");
    }

    public AddCamBean v_hot_C26_C26S() {
        return new AddCamBean("C26 / C26S");
    }

    public AddCamBean v_hot_C38S() {
        return new AddCamBean("C38S");
    }

    public AddCamBean v_hot_C18S() {
        return new AddCamBean("C18S");
    }

    public AddCamBean v_hot_C7816WIP_C16S() {
        return new AddCamBean("C7816WIP / C16S");
    }

    public AddCamBean v_hot_C17_C17S() {
        return new AddCamBean("C17 / C17S");
    }

    public AddCamBean c_hot_C29_C29S_B() {
        return new AddCamBean("C29 / C29S-B");
    }

    public AddCamBean v_hot_C63S() {
        return new AddCamBean("C63S");
    }

    public AddCamBean v_hot_G43S() {
        return new AddCamBean("G43S");
    }

    public AddCamBean v_hot_C22S() {
        return new AddCamBean("C22S");
    }

    public AddCamBean v_hot_C61S() {
        return new AddCamBean("C61S");
    }
}
