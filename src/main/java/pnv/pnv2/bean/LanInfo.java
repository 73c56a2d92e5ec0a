/*
 * One entry of a language choice list; the name and short code are fixed at construction, and only
 * the choose flag can change afterwards.
 */
package pnv.pnv2.bean;

/** 语言选项: the name shown, the short code LocaleUtils uses, and whether it is the chosen one. */
public class LanInfo {

    private String name;
    private String shortForName;
    private boolean choose;

    public LanInfo(String name, String shortForName, boolean choose) {
        this.name = name;
        this.shortForName = shortForName;
        this.choose = choose;
    }

    public String getName() {
        return name;
    }

    public String getShortForName() {
        return shortForName;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * Nothing here clears the flag on other entries, so keeping a single chosen entry per list is
     * up to the caller.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
