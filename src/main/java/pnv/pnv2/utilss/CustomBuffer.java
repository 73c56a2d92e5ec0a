package pnv.pnv2.utilss;

import java.util.LinkedList;

/** 音频缓冲队列: packets added by the receiving thread and taken in order by the player. */
public class CustomBuffer {

    /** Which recording the queued packets belong to (the player reports it when it runs dry). */
    public int id;

    private final LinkedList<CustomBufferData> list = new LinkedList<>();

    public void setId(int id) {
        this.id = id;
    }

    public synchronized boolean addData(CustomBufferData data) {
        return list.add(data);
    }

    /** The oldest packet, or null when the queue is empty. */
    public synchronized CustomBufferData RemoveData() {
        return list.isEmpty() ? null : list.removeFirst();
    }

    public synchronized int getSize() {
        return list.size();
    }

    public synchronized void ClearAll() {
        list.clear();
    }
}
