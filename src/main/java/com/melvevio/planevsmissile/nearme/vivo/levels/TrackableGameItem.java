/*
 * Base for level items that can be linked to an on-screen Pointer; it only stores the pointer,
 * while Pointer holds the reverse link to its item.
 */
package com.melvevio.planevsmissile.nearme.vivo.levels;

import com.melvevio.planevsmissile.nearme.vivo.GameItem;
import com.melvevio.planevsmissile.nearme.vivo.levels.ui.Pointer;

public abstract class TrackableGameItem extends GameItem {

    private Pointer pointer;

    public TrackableGameItem(Level level) {
        super(level);
    }

    public void setPointer(Pointer pointer) {
        this.pointer = pointer;
    }

    public Pointer getPointer() {
        return pointer;
    }
}
