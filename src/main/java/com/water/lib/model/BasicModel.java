/*
 * Observable that marks itself changed before each notifyObservers(arg), so every call reaches the
 * registered observers.
 */
package com.water.lib.model;

import java.util.Observable;

public class BasicModel extends Observable {
    @Override
    public void notifyObservers(Object arg) {
        setChanged();
        super.notifyObservers(arg);
    }
}
