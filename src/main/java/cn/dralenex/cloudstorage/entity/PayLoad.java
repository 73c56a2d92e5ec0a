/*
 * Holds one clip key; FaceListPresenter returns the group whose clip list contains an equal key.
 */
package cn.dralenex.cloudstorage.entity;

/**
 * Where a face sits in the cloud record: the key of its clip.
 */
public class PayLoad implements BaseEntity {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
