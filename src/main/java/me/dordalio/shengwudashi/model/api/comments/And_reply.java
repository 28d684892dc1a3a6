package me.dordalio.shengwudashi.model.api.comments;

/**
 * The reply to comment/reply; nothing of it is read.
 */
public class And_reply {
}
