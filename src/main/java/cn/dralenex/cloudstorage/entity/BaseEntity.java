package cn.dralenex.cloudstorage.entity;

import java.io.Serializable;

/**
 * Entities travel in Intents, so they are Serializable.
 */
public interface BaseEntity extends Serializable {
}
