/*
 * Extends Cloneable with cloneMe(), which returns a T instead of an Object.
 */
package com.alberio.entity;

public interface ICloneable<T> extends Cloneable {
    T cloneMe();
}
