package me.dordalio.shengwudashi.nav.bean;

import java.io.Serializable;

/**
 * An element of nav.json "Class". No member of it is read anywhere.
 */
public class Myclass implements Serializable {
}
