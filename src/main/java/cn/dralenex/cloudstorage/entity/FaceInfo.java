/*
 * Holds one detected face as delivered by the face search response and orders faces newest first
 * by their numeric date.
 */
package cn.dralenex.cloudstorage.entity;

import java.util.List;

/**
 * One face seen in a cloud recording: when (epoch seconds as text), its picture, the clip it is in
 * (payload, PayLoad as JSON) and the IDs of the persons it matched. Sorted newest first.
 */
public class FaceInfo implements BaseEntity, Comparable<FaceInfo> {
    private String date;
    private String cover;
    private String payload;
    private List<String> persons;
    /**
     * Defaults to false; only setRead changes it.
     */
    private boolean read;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public List<String> getPersons() {
        return persons;
    }

    public void setPersons(List<String> persons) {
        this.persons = persons;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Parses date as epoch seconds; a null or non-numeric date counts as 0, so such faces sort
     * after every dated face.
     */
    private long time() {
        try {
            return Long.parseLong(date);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int compareTo(FaceInfo another) {
        // The arguments are swapped to sort in descending order: with dates "200" and "100", the
        // "200" face compares as -1 and comes first.
        return Long.compare(another.time(), time());
    }
}
