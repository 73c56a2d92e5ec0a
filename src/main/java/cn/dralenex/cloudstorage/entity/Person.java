/*
 * Bean for a known face; fastjson maps it from the "persons" array of the face list response.
 */
package cn.dralenex.cloudstorage.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A known face of the device. ID "0" stands for every unfamiliar face.
 */
public class Person implements BaseEntity {
    /**
     * The annotation on the field and on both accessors pins the JSON key to "id" for reading and
     * writing, whatever key the accessor names would give.
     */
    @JSONField(name = "id")
    private String ID;
    private String name;
    private String photo;

    /**
     * The no-argument constructor lets fastjson create instances.
     */
    public Person() {
    }

    public Person(String ID, String name, String photo) {
        this.ID = ID;
        this.name = name;
        this.photo = photo;
    }

    @JSONField(name = "id")
    public String getID() {
        return ID;
    }

    @JSONField(name = "id")
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
