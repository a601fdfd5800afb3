package com.zenteto.mp3cutter.ringtonemakerfree.merge.view;

/**
 * The row menu ReorderController drives. Every action ends by dismissing it.
 */
public interface MergeListView {

    /**
     * Satisfied by Dialog's own dismiss().
     */
    void dismiss();
}
