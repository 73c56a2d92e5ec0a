/*
 * Drives AddSceneActivity under Robolectric to check that socket steps chosen by checkbox clicks
 * are stored per scene through SceneDao. Each screen starts with a scene name, device mac and
 * device name as intent extras, and clicking the add button stores the checked action and finishes
 * the screen. Each test then reads the stored rows back by scene name and checks action, order
 * index and device fields.
 */
package pnv.pnv2.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.example.smartlife.dao.SceneDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import pnv.pnv2.bean.SceneBean;
import pnv.pnv2.client.R;

@RunWith(RobolectricTestRunner.class)
public class SocketSceneStepTest {

    /**
     * Runs the activity through create, start and resume with a fixed mac and device name, so only
     * the scene name varies between calls.
     */
    private static AddSceneActivity open(String sceneName) {
        Intent start = new Intent().putExtra("sceneName", sceneName).putExtra("mac", "A1B2").putExtra("devname", "Plug");
        return Robolectric.buildActivity(AddSceneActivity.class, start).setup().get();
    }

    @Test
    public void socketStepsAreAddedToTheSceneInOrder() {
        AddSceneActivity first = open("Evening");
        first.findViewById(R.id.checkbox_open_socket).performClick();
        first.findViewById(R.id.add_scene_add).performClick();
        assertTrue(first.isFinishing());

        AddSceneActivity second = open("Evening");
        second.findViewById(R.id.checkbox_open_socket).performClick();
        second.findViewById(R.id.checkbox_delay_socket).performClick();
        // the two choices exclude each other
        assertFalse(((CheckBox) second.findViewById(R.id.checkbox_open_socket)).isChecked());
        second.findViewById(R.id.add_scene_add).performClick();

        // nothing chosen: nothing stored; no scene name: the step goes to "demo"
        open("Evening").findViewById(R.id.add_scene_add).performClick();
        AddSceneActivity unnamed = open(null);
        unnamed.findViewById(R.id.checkbox_open_socket).performClick();
        unnamed.findViewById(R.id.add_scene_add).performClick();

        SceneDao dao = new SceneDao(RuntimeEnvironment.getApplication());
        List<SceneBean> steps = dao.queryScene("Evening");
        // Only two Evening rows exist because the third run has no box checked and stores nothing.
        assertEquals(2, steps.size());
        assertEquals("socket", steps.get(0).getDevType());
        assertEquals("open", steps.get(0).getAction());
        // The sort index follows insertion order within a scene: 0 for the first stored step, then
        // 1.
        assertEquals(0, steps.get(0).getSort());
        // The delay checkbox is expected to be stored with the action "close".
        assertEquals("close", steps.get(1).getAction());
        assertEquals(1, steps.get(1).getSort());
        assertEquals("A1B2", steps.get(1).getMac());
        assertEquals("Plug", steps.get(1).getDevName());
        assertEquals(1, dao.queryScene("demo").size());
        // Counts across all scenes: two Evening rows plus one demo row give 3.
        assertEquals(3, dao.getAll(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void aStepChosenAfterTheScreenIsRebuiltGoesToItsScene() {
        Intent start = new Intent().putExtra("sceneName", "Night").putExtra("mac", "C3D4").putExtra("devname", "Lamp");
        // recreate() destroys and rebuilds the activity, so this checks that the intent's scene
        // name and mac still reach the stored step.
        AddSceneActivity rebuilt = Robolectric.buildActivity(AddSceneActivity.class, start).setup().recreate().get();
        rebuilt.findViewById(R.id.checkbox_open_socket).performClick();
        rebuilt.findViewById(R.id.add_scene_add).performClick();

        List<SceneBean> steps = new SceneDao(RuntimeEnvironment.getApplication()).queryScene("Night");
        assertEquals(1, steps.size());
        assertEquals("C3D4", steps.get(0).getMac());
    }
}
