package me.dordalio.shengwudashi.nav.bean;

/**
 * An element of nav.json "Class". No member of it is read anywhere.
 */
public class Myclass {
}
