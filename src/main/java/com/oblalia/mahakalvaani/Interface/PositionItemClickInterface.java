package com.oblalia.mahakalvaani.Interface;

/**
 *  Interface for handling item click events.
 * This interface allows a listener to be notified of the position of a clicked item.
 */

public interface PositionItemClickInterface {
    /**
     * Nothing here checks the range; the caller decides what position indexes.
     */
    void onItemClick(int position);
}
