/*
 * Flat holder of alarm settings: int fields plus one did string, each int with a getter and setter
 * that store and return the value unchanged. Ints start at 0 and did starts at null. Nothing here
 * checks ranges or relates one field to another, so every rule about values lives with the code
 * that reads them.
 */
package pnv.pnv2.bean;

/**
 * No constructor is declared, so a fresh instance returns 0 from every int getter.
 */
public class AlermBean {

    /**
     * Names are used as spelled, alermpresetsit included. Accessors repeat the field name with its
     * first letter capitalized, so a rename must touch the field, the getter and the setter
     * together.
     */
    private int alarm_audio;
    private int alermpresetsit;
    /**
     * There are 21 defense_plan fields numbered 1 to 21, declared in string order (1, 10 to 19, 2,
     * 20, 21, 3 to 9) rather than numeric order. Find a plan by its number, not by its position in
     * the declaration.
     */
    private int defense_plan1;
    private int defense_plan10;
    private int defense_plan11;
    private int defense_plan12;
    private int defense_plan13;
    private int defense_plan14;
    private int defense_plan15;
    private int defense_plan16;
    private int defense_plan17;
    private int defense_plan18;
    private int defense_plan19;
    private int defense_plan2;
    private int defense_plan20;
    private int defense_plan21;
    private int defense_plan3;
    private int defense_plan4;
    private int defense_plan5;
    private int defense_plan6;
    private int defense_plan7;
    private int defense_plan8;
    private int defense_plan9;
    /**
     * None of these is a boolean. Fields such as input_armed and motion_armed are ints, so any int
     * is stored, not just 0 or 1.
     */
    private int input_armed;
    private int ioin_level;
    private int iolinkage;
    private int ioout_level;
    private int mail;
    private int motion_armed;
    private int motion_sensitivity;
    private int record;
    /**
     * schedule_enable is a separate field; setting it changes none of the per-day schedule fields.
     */
    private int schedule_enable;
    /**
     * There are 21 schedule fields, three per weekday with suffixes 0 to 2. Days run
     * alphabetically (fri, mon, sat, sun, thu, tue, wed), not in calendar order.
     */
    private int schedule_fri_0;
    private int schedule_fri_1;
    private int schedule_fri_2;
    private int schedule_mon_0;
    private int schedule_mon_1;
    private int schedule_mon_2;
    private int schedule_sat_0;
    private int schedule_sat_1;
    private int schedule_sat_2;
    private int schedule_sun_0;
    private int schedule_sun_1;
    private int schedule_sun_2;
    private int schedule_thu_0;
    private int schedule_thu_1;
    private int schedule_thu_2;
    private int schedule_tue_0;
    private int schedule_tue_1;
    private int schedule_tue_2;
    private int schedule_wed_0;
    private int schedule_wed_1;
    private int schedule_wed_2;
    /**
     * snapshot and upload_interval are plain ints with no unit stated here, and both default to 0.
     */
    private int snapshot;
    private int upload_interval;
    /**
     * The only String field; it stays null until setDid is called.
     */
    private String did;

    public int getAlarm_audio() {
        return alarm_audio;
    }

    public void setAlarm_audio(int alarm_audio) {
        this.alarm_audio = alarm_audio;
    }

    public int getAlermpresetsit() {
        return alermpresetsit;
    }

    public void setAlermpresetsit(int alermpresetsit) {
        this.alermpresetsit = alermpresetsit;
    }

    /**
     * Each plan has its own field and accessor pair, with no shared array. setDefense_plan1(5)
     * followed by getDefense_plan1() returns 5 and leaves every other plan untouched.
     */
    public int getDefense_plan1() {
        return defense_plan1;
    }

    public void setDefense_plan1(int defense_plan1) {
        this.defense_plan1 = defense_plan1;
    }

    /**
     * Accessors follow the declaration order, so plan 10's pair comes right after plan 1's.
     */
    public int getDefense_plan10() {
        return defense_plan10;
    }

    public void setDefense_plan10(int defense_plan10) {
        this.defense_plan10 = defense_plan10;
    }

    public int getDefense_plan11() {
        return defense_plan11;
    }

    public void setDefense_plan11(int defense_plan11) {
        this.defense_plan11 = defense_plan11;
    }

    public int getDefense_plan12() {
        return defense_plan12;
    }

    public void setDefense_plan12(int defense_plan12) {
        this.defense_plan12 = defense_plan12;
    }

    public int getDefense_plan13() {
        return defense_plan13;
    }

    public void setDefense_plan13(int defense_plan13) {
        this.defense_plan13 = defense_plan13;
    }

    public int getDefense_plan14() {
        return defense_plan14;
    }

    public void setDefense_plan14(int defense_plan14) {
        this.defense_plan14 = defense_plan14;
    }

    public int getDefense_plan15() {
        return defense_plan15;
    }

    public void setDefense_plan15(int defense_plan15) {
        this.defense_plan15 = defense_plan15;
    }

    public int getDefense_plan16() {
        return defense_plan16;
    }

    public void setDefense_plan16(int defense_plan16) {
        this.defense_plan16 = defense_plan16;
    }

    public int getDefense_plan17() {
        return defense_plan17;
    }

    public void setDefense_plan17(int defense_plan17) {
        this.defense_plan17 = defense_plan17;
    }

    public int getDefense_plan18() {
        return defense_plan18;
    }

    public void setDefense_plan18(int defense_plan18) {
        this.defense_plan18 = defense_plan18;
    }

    public int getDefense_plan19() {
        return defense_plan19;
    }

    public void setDefense_plan19(int defense_plan19) {
        this.defense_plan19 = defense_plan19;
    }

    /**
     * Plan 2's accessors appear only after plan 19's, for the same string-order reason.
     */
    public int getDefense_plan2() {
        return defense_plan2;
    }

    public void setDefense_plan2(int defense_plan2) {
        this.defense_plan2 = defense_plan2;
    }

    public int getDefense_plan20() {
        return defense_plan20;
    }

    public void setDefense_plan20(int defense_plan20) {
        this.defense_plan20 = defense_plan20;
    }

    /**
     * Plan 21 is the highest number; there is no field or accessor for 22.
     */
    public int getDefense_plan21() {
        return defense_plan21;
    }

    public void setDefense_plan21(int defense_plan21) {
        this.defense_plan21 = defense_plan21;
    }

    public int getDefense_plan3() {
        return defense_plan3;
    }

    public void setDefense_plan3(int defense_plan3) {
        this.defense_plan3 = defense_plan3;
    }

    public int getDefense_plan4() {
        return defense_plan4;
    }

    public void setDefense_plan4(int defense_plan4) {
        this.defense_plan4 = defense_plan4;
    }

    public int getDefense_plan5() {
        return defense_plan5;
    }

    public void setDefense_plan5(int defense_plan5) {
        this.defense_plan5 = defense_plan5;
    }

    public int getDefense_plan6() {
        return defense_plan6;
    }

    public void setDefense_plan6(int defense_plan6) {
        this.defense_plan6 = defense_plan6;
    }

    public int getDefense_plan7() {
        return defense_plan7;
    }

    public void setDefense_plan7(int defense_plan7) {
        this.defense_plan7 = defense_plan7;
    }

    public int getDefense_plan8() {
        return defense_plan8;
    }

    public void setDefense_plan8(int defense_plan8) {
        this.defense_plan8 = defense_plan8;
    }

    public int getDefense_plan9() {
        return defense_plan9;
    }

    public void setDefense_plan9(int defense_plan9) {
        this.defense_plan9 = defense_plan9;
    }

    /**
     * Returns whatever int was last set, including negatives, or 0 when nothing was set.
     */
    public int getInput_armed() {
        return input_armed;
    }

    public void setInput_armed(int input_armed) {
        this.input_armed = input_armed;
    }

    public int getIoin_level() {
        return ioin_level;
    }

    public void setIoin_level(int ioin_level) {
        this.ioin_level = ioin_level;
    }

    public int getIolinkage() {
        return iolinkage;
    }

    public void setIolinkage(int iolinkage) {
        this.iolinkage = iolinkage;
    }

    public int getIoout_level() {
        return ioout_level;
    }

    public void setIoout_level(int ioout_level) {
        this.ioout_level = ioout_level;
    }

    public int getMail() {
        return mail;
    }

    public void setMail(int mail) {
        this.mail = mail;
    }

    public int getMotion_armed() {
        return motion_armed;
    }

    public void setMotion_armed(int motion_armed) {
        this.motion_armed = motion_armed;
    }

    public int getMotion_sensitivity() {
        return motion_sensitivity;
    }

    public void setMotion_sensitivity(int motion_sensitivity) {
        this.motion_sensitivity = motion_sensitivity;
    }

    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    /**
     * Reads only schedule_enable; it is not derived from the day fields.
     */
    public int getSchedule_enable() {
        return schedule_enable;
    }

    public void setSchedule_enable(int schedule_enable) {
        this.schedule_enable = schedule_enable;
    }

    /**
     * Schedule accessors start with Friday because they follow the alphabetical day order.
     */
    public int getSchedule_fri_0() {
        return schedule_fri_0;
    }

    public void setSchedule_fri_0(int schedule_fri_0) {
        this.schedule_fri_0 = schedule_fri_0;
    }

    public int getSchedule_fri_1() {
        return schedule_fri_1;
    }

    public void setSchedule_fri_1(int schedule_fri_1) {
        this.schedule_fri_1 = schedule_fri_1;
    }

    public int getSchedule_fri_2() {
        return schedule_fri_2;
    }

    public void setSchedule_fri_2(int schedule_fri_2) {
        this.schedule_fri_2 = schedule_fri_2;
    }

    /**
     * Monday's three values are independent fields; changing one suffix never affects the others.
     */
    public int getSchedule_mon_0() {
        return schedule_mon_0;
    }

    public void setSchedule_mon_0(int schedule_mon_0) {
        this.schedule_mon_0 = schedule_mon_0;
    }

    public int getSchedule_mon_1() {
        return schedule_mon_1;
    }

    public void setSchedule_mon_1(int schedule_mon_1) {
        this.schedule_mon_1 = schedule_mon_1;
    }

    public int getSchedule_mon_2() {
        return schedule_mon_2;
    }

    public void setSchedule_mon_2(int schedule_mon_2) {
        this.schedule_mon_2 = schedule_mon_2;
    }

    public int getSchedule_sat_0() {
        return schedule_sat_0;
    }

    public void setSchedule_sat_0(int schedule_sat_0) {
        this.schedule_sat_0 = schedule_sat_0;
    }

    public int getSchedule_sat_1() {
        return schedule_sat_1;
    }

    public void setSchedule_sat_1(int schedule_sat_1) {
        this.schedule_sat_1 = schedule_sat_1;
    }

    public int getSchedule_sat_2() {
        return schedule_sat_2;
    }

    public void setSchedule_sat_2(int schedule_sat_2) {
        this.schedule_sat_2 = schedule_sat_2;
    }

    /**
     * Sunday sits between Saturday and Thursday in this alphabetical order.
     */
    public int getSchedule_sun_0() {
        return schedule_sun_0;
    }

    public void setSchedule_sun_0(int schedule_sun_0) {
        this.schedule_sun_0 = schedule_sun_0;
    }

    public int getSchedule_sun_1() {
        return schedule_sun_1;
    }

    public void setSchedule_sun_1(int schedule_sun_1) {
        this.schedule_sun_1 = schedule_sun_1;
    }

    public int getSchedule_sun_2() {
        return schedule_sun_2;
    }

    public void setSchedule_sun_2(int schedule_sun_2) {
        this.schedule_sun_2 = schedule_sun_2;
    }

    public int getSchedule_thu_0() {
        return schedule_thu_0;
    }

    public void setSchedule_thu_0(int schedule_thu_0) {
        this.schedule_thu_0 = schedule_thu_0;
    }

    public int getSchedule_thu_1() {
        return schedule_thu_1;
    }

    public void setSchedule_thu_1(int schedule_thu_1) {
        this.schedule_thu_1 = schedule_thu_1;
    }

    public int getSchedule_thu_2() {
        return schedule_thu_2;
    }

    public void setSchedule_thu_2(int schedule_thu_2) {
        this.schedule_thu_2 = schedule_thu_2;
    }

    public int getSchedule_tue_0() {
        return schedule_tue_0;
    }

    public void setSchedule_tue_0(int schedule_tue_0) {
        this.schedule_tue_0 = schedule_tue_0;
    }

    public int getSchedule_tue_1() {
        return schedule_tue_1;
    }

    public void setSchedule_tue_1(int schedule_tue_1) {
        this.schedule_tue_1 = schedule_tue_1;
    }

    public int getSchedule_tue_2() {
        return schedule_tue_2;
    }

    public void setSchedule_tue_2(int schedule_tue_2) {
        this.schedule_tue_2 = schedule_tue_2;
    }

    /**
     * Wednesday is last in alphabetical order, so its pairs close the schedule block.
     */
    public int getSchedule_wed_0() {
        return schedule_wed_0;
    }

    public void setSchedule_wed_0(int schedule_wed_0) {
        this.schedule_wed_0 = schedule_wed_0;
    }

    public int getSchedule_wed_1() {
        return schedule_wed_1;
    }

    public void setSchedule_wed_1(int schedule_wed_1) {
        this.schedule_wed_1 = schedule_wed_1;
    }

    public int getSchedule_wed_2() {
        return schedule_wed_2;
    }

    public void setSchedule_wed_2(int schedule_wed_2) {
        this.schedule_wed_2 = schedule_wed_2;
    }

    /**
     * Returns the stored snapshot int unchanged, 0 by default.
     */
    public int getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(int snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * Returns upload_interval unchanged, with no scaling or bounds applied.
     */
    public int getUpload_interval() {
        return upload_interval;
    }

    public void setUpload_interval(int upload_interval) {
        this.upload_interval = upload_interval;
    }

    /**
     * There is no getDid in this class, so the value is stored but has no accessor here to read it
     * back.
     */
    public void setDid(String did) {
        this.did = did;
    }
}
