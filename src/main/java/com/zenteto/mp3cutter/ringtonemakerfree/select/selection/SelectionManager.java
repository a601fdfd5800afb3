/*
 * Holds the merge selection as a lazily created singleton list. Pages add and remove items, the
 * selected panel reads them by position and reorders them, SelectPresenter.next takes a copy and
 * release clears it.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.select.selection;

import com.zenteto.mp3cutter.ringtonemakerfree.select.model.AudioItem;

import java.util.ArrayList;

/**
 * The merge selection shared by the selection screen's pages and its selected panel, kept in the
 * order the items were picked or moved to. Used from the main thread only.
 */
public class SelectionManager {
    private static SelectionManager instance;

    /**
     * May hold the same item more than once, since addItem does not check.
     */
    private ArrayList<AudioItem> items = new ArrayList<>();

    public static SelectionManager getInstance() {
        if (instance == null) {
            instance = new SelectionManager();
        }
        return instance;
    }

    public int getCount() {
        return items.size();
    }

    public AudioItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to count minus 1.
        return items.get(position);
    }

    /**
     * A copy in the current order, so clearing the selection later leaves the returned list intact.
     */
    public ArrayList<AudioItem> getItems() {
        return new ArrayList<>(items);
    }

    public void addItem(AudioItem item) {
        items.add(item);
    }

    public void removeItem(AudioItem item) {
        // Removes the first element equal to item, if any; an absent item leaves the list
        // unchanged.
        items.remove(item);
    }

    /**
     * Removes the item at fromPosition and inserts it at toPosition of the shortened list.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Example: [A, B, C] moved from 0 to 2 becomes [B, C] then [B, C, A]; from 2 to 0 it
        // becomes [A, B] then [C, A, B]. toPosition may be at most count minus 1.
        AudioItem item = items.remove(fromPosition);
        items.add(toPosition, item);
    }

    public void clear() {
        items.clear();
    }
}
