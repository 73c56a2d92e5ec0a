package pnv.pnv2.activity;

/**
 * 手动添加 4G 摄像机（同手动添加：UID、名称、密码）
 */
public class AHandAdd4GDeviceActivity extends AHandAddCameraActivity {
}
