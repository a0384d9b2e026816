// Stand-in for Crystal Range Seekbar (com.crystal.crystalrangeseekbar): hears the value of a
// CrystalSeekbar change.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnSeekbarChangeListener {

    void valueChanged(Number value);
}
