/*
 * Declares an empty class with no fields or methods.
 */
package me.dordalio.shengwudashi.instance;

public class ConfigurationMessage {
}
