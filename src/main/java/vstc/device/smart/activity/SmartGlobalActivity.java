package vstc.device.smart.activity;

import vstc.device.smart.utils.permissions.BasePermissionFragmentActivity;

/**
 * Base of the smart-device screens: the permission requests of BasePermissionFragmentActivity.
 */
public class SmartGlobalActivity extends BasePermissionFragmentActivity {
}
