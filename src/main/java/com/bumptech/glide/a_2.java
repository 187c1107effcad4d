package com.bumptech.glide;

import androidx.lifecycle.j0_2;

import equality.Equality;

import keys.Key;

/**
 * Equality and hashing ignore instance state. Any two a_2 objects are equal and hash to
 * j0_2.r.hashCode().
 */
public final class a_2 implements Cloneable {
    public final int c() {
        return j0_2.r.hashCode();
    }

    @Override
    public final a_2 clone() {
        try {
            // Makes a shallow copy. The class implements Cloneable, so the catch is never reached.
            return (a_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final boolean b(Object obj) {
        if (!(obj instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) obj;
        Key key = j0_2.r;
        return Equality.equal(key, key);
    }

    @Override
    public final int hashCode() {
        return c();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof a_2) && b(obj);
    }
}
