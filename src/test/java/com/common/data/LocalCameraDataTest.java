/*
 * Exercises the static camera list in LocalCameraData in the order the home, add, edit and scene
 * screens use it. Every test starts from an emptied list, adds cameras with AddCamera or
 * newAddCamera, and checks lookups, status updates and removals against listItems. The list and
 * the link-camera callbacks are static, so state would carry from one test to the next without the
 * clearAllData call in setUp. For the same reason the last test detaches its callback at the end.
 */
package com.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.bean.SmartZoneBean;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class LocalCameraDataTest {

    @Before
    public void setUp() {
        // A null callback is accepted here; the end of the first test shows that a non-null one
        // receives one call per remaining camera.
        LocalCameraData.clearAllData(null);
    }

    @Test
    public void homeScreenAddsUpdatesAndDeletesCameras() {
        // cameras read from the local database at start
        LocalCameraData.AddCamera("Door", "VSTA000001", "admin", "pwd1", "0", "0");
        // The same id is added twice on purpose: the size check below shows one entry per id, so
        // three calls give 2 entries.
        LocalCameraData.AddCamera("Door", "VSTA000001", "admin", "pwd1", "0", "0");
        LocalCameraData.AddCamera("Yard", "VSTA000002", "admin", "pwd2", "0", "0");
        assertEquals(2, LocalCameraData.listItems.size());
        // CheckCameraInfo answers true only for an id not yet in the list.
        assertFalse(LocalCameraData.CheckCameraInfo("VSTA000001"));
        assertTrue(LocalCameraData.CheckCameraInfo("VSTA000003"));

        // a P2P notification marks it online
        LocalCameraData.upDateCameraStatus("VSTA000001", 2);
        assertEquals(2, LocalCameraData.getCameraStatus("VSTA000001"));
        // The status is written into the map entry under pppp_status. Entry 0 is still VSTA000001
        // because AddCamera appends.
        assertEquals(2, LocalCameraData.listItems.get(0).get("pppp_status"));

        // a camera added through the add flow goes first
        LocalCameraData.newAddCamera("Hall", "VSTA000003", "admin", "pwd3");
        // newAddCamera inserts at index 0, unlike AddCamera.
        assertEquals("VSTA000003", LocalCameraData.listItems.get(0).get("cameraid"));
        assertTrue(LocalCameraData.getCameraSameName("Hall"));

        // edit screen: new id and password
        assertTrue(LocalCameraData.UpdateCamera("VSTA000002", "Garden", "VSTA000004", "admin", "new"));
        // The repeated update returns false because the first call renamed VSTA000002 to
        // VSTA000004, so the old id no longer exists.
        assertFalse(LocalCameraData.UpdateCamera("VSTA000002", "Garden", "VSTA000004", "admin", "new"));
        assertEquals("Garden", LocalCameraData.getCameraParams("VSTA000004").getName());
        assertEquals("new", LocalCameraData.getCameraPwd("VSTA000004"));

        // After deletion, CheckCameraID answers true for the absent id. getCameraParams still
        // returns an object, with a null password, while getCameraPwd turns that into an empty
        // string.
        LocalCameraData.delCamera("VSTA000001");
        assertTrue(LocalCameraData.CheckCameraID("VSTA000001"));
        assertNull(LocalCameraData.getCameraParams("VSTA000001").getPwd());
        assertEquals("", LocalCameraData.getCameraPwd("VSTA000001"));
        // an empty four-view tile
        assertEquals("Camera", LocalCameraData.getCameraName("0"));
        // Three cameras minus the deleted one leaves two.
        assertEquals(2, LocalCameraData.listItems.size());

        List<String> stopped = new ArrayList<>();
        // clearAllData hands one string per remaining camera to the callback before emptying the
        // list, so two are collected.
        LocalCameraData.clearAllData(stopped::add);
        assertEquals(2, stopped.size());
        assertEquals(0, LocalCameraData.listItems.size());
    }

    @Test
    public void nvsCamerasAreAddedUpdatedOrReconnected() {
        // sourceIsFromNVS returns 2 for an unknown id, 1 when a known camera's name changes and 0
        // when its password changes. Each call also stores the new value, as the name and password
        // reads show.
        assertEquals(2, LocalCameraData.sourceIsFromNVS("VSTA000005", "Nvs", "p"));
        LocalCameraData.AddCamera("Nvs", "VSTA000005", "admin", "p", "0", "1");
        assertEquals(1, LocalCameraData.sourceIsFromNVS("VSTA000005", "Nvs 2", "p"));
        assertEquals("Nvs 2", LocalCameraData.getCameraName("VSTA000005"));
        assertEquals(0, LocalCameraData.sourceIsFromNVS("VSTA000005", "Nvs 2", "q"));
        assertEquals("q", LocalCameraData.getCameraPwd("VSTA000005"));
    }

    @Test
    public void linkedCamerasReachTheSceneScreen() {
        LocalCameraData.AddCamera("Door", "VSTA000001", "admin", "p", "0", "0");
        LocalCameraData.AddCamera("Yard", "VSTA000002", "admin", "p", "0", "0");
        // Marks VSTA000001 as linked, so getLinkCamera reports only that camera to the zone
        // callback.
        LocalCameraData.getCurrentLinkCamera("VSTA000001");
        List<SmartZoneBean> zones = new ArrayList<>();
        List<String> changes = new ArrayList<>();
        LocalCameraData.setLinkCameraDataInterface(zones::add);
        LocalCameraData.setLinkCameraStatusChangeInterfece((did, status) -> changes.add(did + ":" + status));
        LocalCameraData.getLinkCamera();
        assertEquals(1, zones.size());
        assertEquals("VSTA000001", zones.get(0).getId());

        // Only the linked camera's sensor change reaches the status callback, so the VSTA000002
        // call adds nothing.
        LocalCameraData.UpdataSensorStatus("VSTA000001", 1);
        LocalCameraData.UpdataSensorStatus("VSTA000002", 1);
        assertEquals(1, changes.size());
        assertEquals("VSTA000001:1", changes.get(0));
        // Detaches the static callback so later tests do not append into this test's lists.
        LocalCameraData.setLinkCameraDataInterfaceToNull();
    }
}
