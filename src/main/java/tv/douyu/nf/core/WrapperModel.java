/*
 * An immutable row that pairs an item view type with its data.
 */
package tv.douyu.nf.core;

/**
 * One row of a DYRvAdapter list: the view type of the item that draws it and the data object.
 */
public class WrapperModel {
    public final int type;
    public final Object object;

    public WrapperModel(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    /**
     * Returns the same value as the public type field.
     */
    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
