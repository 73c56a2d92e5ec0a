/*
 * Created once when the class loads, so every caller of provideTasksManager shares the same
 * repository.
 */
package pnv.pnv2.mk.data.source;

/** Hands out the one repository of MQTT push notices. */
public class Injection {

    private static final MqttPushTasksRepository TASKS = new MqttPushTasksRepository();

    public static MqttPushTasksRepository provideTasksManager() {
        return TASKS;
    }
}
