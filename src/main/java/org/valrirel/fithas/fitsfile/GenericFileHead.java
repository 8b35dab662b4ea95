/*
 * Wraps the caller's Hashtable by reference, so entries put through add are also visible to the
 * caller. Hashtable rejects null keys and values, so add throws NullPointerException on either.
 */
package org.valrirel.fithas.fitsfile;

import java.io.Serializable;
import java.util.Hashtable;

public class GenericFileHead implements Serializable{
    private Hashtable hhtable;
    private String[] field;
    private String[] value;

    public GenericFileHead(Hashtable htable) {

        this.hhtable=htable;
    }

    public void add(Object fn,Object vl){
        hhtable.put(fn,vl);

    }

    public Hashtable getHhtable() {
        return hhtable;
    }

    public void setHhtable(Hashtable htable) {
        this.hhtable = htable;
    }

    public static void main(String[] args) {

    }

}
