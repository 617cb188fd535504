/*
 * Overrides each listed ArrayList operation with a synchronized call to the same ArrayList method,
 * so these single steps all lock the list object itself and exclude one another. Other sequences,
 * such as walking the list or reading size and then calling get, must hold that same lock with
 * synchronized (list) throughout. Otherwise another thread can change the list between two locked
 * calls.
 */
package com.lannorix.lib.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList whose single operations are synchronized on the list itself, so several threads can
 * add and remove safely. Iterating still needs synchronized (list) around the loop.
 */
public class SyncArrayList<E> extends ArrayList<E> {

    /**
     * Set because ArrayList is Serializable; the subclass adds no fields of its own.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public synchronized boolean add(E e) {
        return super.add(e);
    }

    @Override
    public synchronized void add(int index, E e) {
        super.add(index, e);
    }

    @Override
    public synchronized boolean addAll(Collection<? extends E> c) {
        return super.addAll(c);
    }

    @Override
    public synchronized boolean addAll(int index, Collection<? extends E> c) {
        return super.addAll(index, c);
    }

    @Override
    public synchronized E get(int index) {
        return super.get(index);
    }

    @Override
    public synchronized E set(int index, E e) {
        return super.set(index, e);
    }

    @Override
    public synchronized E remove(int index) {
        return super.remove(index);
    }

    @Override
    public synchronized boolean remove(Object o) {
        return super.remove(o);
    }

    @Override
    public synchronized boolean removeAll(Collection<?> c) {
        return super.removeAll(c);
    }

    @Override
    public synchronized boolean contains(Object o) {
        return super.contains(o);
    }

    @Override
    public synchronized int indexOf(Object o) {
        return super.indexOf(o);
    }

    /**
     * The size is a snapshot: another thread may add or remove items before the caller's next
     * call.
     */
    @Override
    public synchronized int size() {
        return super.size();
    }

    @Override
    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}
