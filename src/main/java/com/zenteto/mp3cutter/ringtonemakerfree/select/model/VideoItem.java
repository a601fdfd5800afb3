package com.zenteto.mp3cutter.ringtonemakerfree.select.model;

/**
 * One video file: the same fields as an audio file (title, path, extension, duration in ms, size
 * in bytes and the list's play status).
 */
public class VideoItem extends AudioItem {
}
